// Stand-in for Luban (top.zibin.luban), which Maven Central does not serve: no compression, get()
// returns the file it was given.
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Luban {
    private File file;

    private Luban() {
    }

    public static Luban with(Context context) {
        return new Luban();
    }

    public Luban load(File file) {
        this.file = file;
        return this;
    }

    public File get(String path) throws IOException {
        return file;
    }
}
