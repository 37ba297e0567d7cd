// Stand-in for com.gj.base.lib.util.CollectionUtils of the project's com.gj.base.lib module, which no registry serves.
package com.gj.base.lib.util;

import java.util.Collection;

public class CollectionUtils {
    /** True for null or an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
