package resolver;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the hidden-string class loader HavenHSE resolves its worker class through: decodes nothing.
// The method cache starts empty (nothing resolved); resolving a class needs the hidden name table, so it throws.
public final class ClassResolver {
    public static final Map<Object, Object> METHOD_CACHE = new HashMap<>();

    private ClassResolver() {
    }

    public static Object resolveClass(int index, char key, int length) {
        throw new UnsupportedOperationException("hidden strings: method table not decoded");
    }
}
