/*
 * Three final values of any types, set once in the constructor; instances compare by identity, not
 * by content.
 */
package cn.edu.garmero.listen.utils.tuple;

/**
 * 三个值的组合，字段只读。
 */
public class Triple<F, S, T> {

    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
