/*
 * Static helper, never instantiated, that empties collections in place.
 */
package com.seldetia.application.util;

import java.util.Collection;

public final class RecycleUtils {

    // Clears every non-null collection passed in.
    public static void recycleCollection(Collection... collections) {
        // A null varargs array, as from an explicit null argument, is ignored.
        if (collections == null) {
            return;
        }
        for (Collection collection : collections) {
            if (collection == null) {
                continue;
            }
            collection.clear();
        }
    }

    private RecycleUtils() {
    }
}
