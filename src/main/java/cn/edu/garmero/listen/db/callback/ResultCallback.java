package cn.edu.garmero.listen.db.callback;

/**
 * 用于通知操作结果
 */
public interface ResultCallback {

    /**
     * 操作成功
     */
    void onSuccess();

    /**
     * 处理过程中出现错误
     * @param e 错误信息
     */
    void onError(Exception e);
}
