/*
 * Shrinker-outlined helpers that the app's classes call under this name (R8 put them in this package).
 * Add a member here when another caller needs one.
 */
package androidx.core.graphics;

import java.util.HashMap;

public final class a_2 {
    private a_2() {
    }

    /** A map holding the one given entry. */
    public static HashMap r(String key, Object value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }
}
