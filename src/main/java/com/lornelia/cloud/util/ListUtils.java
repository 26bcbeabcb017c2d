/*
 * Null-safe check: a null list, or one with no elements, counts as empty.
 */
package com.lornelia.cloud.util;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list){ // 列表是否为空
        return list == null || list.size() <= 0;
    }
}
