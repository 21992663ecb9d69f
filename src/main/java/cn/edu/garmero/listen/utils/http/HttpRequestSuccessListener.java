/*
 * Success callback whose fields setResponse fills on the main thread just before run is called.
 * Data wraps the parsed reply and answers a missing or mistyped field with null or 0 instead of
 * throwing.
 */
package cn.edu.garmero.listen.utils.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * HttpRequest 请求成功（服务器有应答）时在主线程运行。
 * 运行前填好 code（应答里的"code"，没有时为HTTP状态码）、data（应答的JSON）和原始应答 response。
 */
public abstract class HttpRequestSuccessListener implements Runnable {
	public int code;
	public Data data;
	public String response;

	void setResponse(int httpCode, String body) {
		response = body;
		data = Data.parse(body);
		// A body of {"code":1} gives code 1 even on HTTP 200; a body without code, or one that is
		// not a JSON object, gives the HTTP status, 200.
		code = data.has("code") ? data.getInt("code") : httpCode;
	}

	/**
	 * 应答的JSON对象，取不到的字段返回null或0
	 */
	public static class Data {
		private final JsonObject json;

		Data(JsonObject json) {
			this.json = json;
		}

		static Data parse(String body) {
			try {
				JsonElement element = new JsonParser().parse(body);
				if (element.isJsonObject()) {
					return new Data(element.getAsJsonObject());
				}
			} catch (RuntimeException e) {
				// 不是JSON：当作空对象
			}
			return new Data(new JsonObject());
		}

		public boolean has(String key) {
			return json.has(key) && !json.get(key).isJsonNull();
		}

		public String getString(String key) {
			if (!has(key)) {
				return null;
			}
			JsonElement e = json.get(key);
			// Nested objects and arrays come back as their JSON text rather than null.
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		public int getInt(String key) {
			try {
				return has(key) ? json.get(key).getAsInt() : 0;
			} catch (RuntimeException e) {
				return 0;
			}
		}
	}
}
