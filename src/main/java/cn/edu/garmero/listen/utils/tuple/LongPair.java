/*
 * Two final values of any types; equals is not overridden, so instances compare by identity.
 */
package cn.edu.garmero.listen.utils.tuple;

/**
 * 两个值的组合，字段只读（与 Pair 同形；调用方按各自的名字使用）。
 */
public class LongPair<F, S> {

    public final F first;
    public final S second;

    public LongPair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
