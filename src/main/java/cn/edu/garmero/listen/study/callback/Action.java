/*
 * Single no-argument callback invoked when an action should run.
 */
package cn.edu.garmero.listen.study.callback;

/**
 * 动作回调接口
 */
public interface Action {
    void perform();
}
