/*
 * Null-tolerant list helpers: copy, toList and toIterable each return a new ArrayList, filter
 * copies only the non-null elements into a new list, and nonNull returns the list itself or an
 * empty one.
 */
package cn.edu.garmero.listen.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 列表的复制与判空。null 列表一律当作空列表。
 */
public class ListUtils {

    /** 浅拷贝，之后改动原列表不影响拷贝 */
    public static <T> List<T> copy(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<>(list);
    }

    /** 去掉 null 元素后的新列表 */
    public static <T> List<T> filter(List<T> list) {
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T> List<T> nonNull(List<T> list) {
        // The list from Collections.emptyList cannot be modified, and a non-null input comes back
        // as the same object, so any writes go into the caller's list.
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static <T> Iterable<T> toIterable(List<T> list) {
        return copy(list);
    }

    public static <T> List<T> toList(List<T> list) {
        return copy(list);
    }
}
