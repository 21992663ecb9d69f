/*
 * Two final values of any types; instances compare by identity, since equals is not overridden.
 */
package cn.edu.garmero.listen.utils.tuple;

/**
 * 两个值的组合，字段只读。
 */
public class Pair<F, S> {

    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
