package com.jalvolia.sdk;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the hidden-string method loader of this package: decodes nothing. The cache starts empty (lookups
// answer null); loading a helper class would need the hidden table, so it throws.
final class ReflectionLookup {
    static final Map<Object, Object> methodCache = new HashMap<>();

    private ReflectionLookup() {
    }

    static Object loadClass(char marker, int offset, int length) {
        throw new UnsupportedOperationException("hidden strings: method table not decoded");
    }
}
