package cn.edu.garmero.listen.bean.sync;

import cn.edu.garmero.listen.bean.BaseBean;

/**
 * 同步返回. upload true: the server took the data sent (nothing to apply locally); false: the
 * server's copy is newer and comes back gzip-compressed in adata (articles) or wdata (words).
 * time is the server time, vc the server's change count after this sync.
 */
public class SyncBean extends BaseBean {
    /**
     * Check this first: adata and wdata only carry data when it is false.
     */
    private boolean upload;
    private long time;
    private int vc;
    /**
     * Gzip-compressed text, so it must be decompressed before its content is parsed.
     */
    private String adata;
    private String wdata;

    public boolean isUpload() {
        return upload;
    }

    public long getTime() {
        return time;
    }

    public int getVc() {
        return vc;
    }

    public String getAdata() {
        return adata;
    }

    public String getWdata() {
        return wdata;
    }
}
