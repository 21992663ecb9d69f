package cn.edu.garmero.listen.bean;

/**
 * 新版本信息: version code and what it brings.
 */
public class NewVersion {
    /**
     * An int version code, not a versionName string like the one AppConfig reads.
     */
    private int version;
    private String description;

    public int getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }
}
