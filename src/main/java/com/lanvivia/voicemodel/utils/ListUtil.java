/*
 * List helpers: a duplicate remover and a null-tolerant emptiness check.
 */
package com.lanvivia.voicemodel.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtil {

    /**
     * Keeps the first occurrence of each element by equals, preserving order; for example, [a, b,
     * a] gives [a, b].
     */
    public static ArrayList getList(List data) {
        ArrayList arrayList = new ArrayList();
        for (Object datum : data) {
            if (!arrayList.contains(datum)) {
                arrayList.add(datum);
            }
        }
        return arrayList;
    }

    /**
     * Null and size 0 both count as empty.
     */
    public static boolean isEmpty(List list) {
        return !(list != null && list.size() > 0);
    }

}
