// Stand-in for Jolyglot's GsonSpeaker (io.victoralbertos.jolyglot), which Maven Central does not
// serve: hands each call on to Gson.
package io.victoralbertos.jolyglot;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonSpeaker {
    private final Gson gson;

    public GsonSpeaker() {
        this(new Gson());
    }

    public GsonSpeaker(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
