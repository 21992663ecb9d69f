/*
 * Removes duplicates while keeping the order of first appearance through a LinkedHashSet, so
 * [a,b,a,c] becomes [a,b,c]. dedupeList empties and refills the list it is given and returns that
 * same list, while dedupeArray leaves its input unchanged and returns a new array.
 */
package cn.edu.garmero.listen.utils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ListDeduper {
    public static List dedupeList(List aInputList) {
        Set noRepeatSet = new LinkedHashSet<>();
        noRepeatSet.addAll(aInputList);
        aInputList.clear();
        aInputList.addAll(noRepeatSet);
        return aInputList;
    }

    public static String[] dedupeArray(String[] array) {
        Set set = new LinkedHashSet<>();
        List list = new LinkedList<>(Arrays.asList(array));
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return (String[]) list.toArray(new String[0]);
    }
}
