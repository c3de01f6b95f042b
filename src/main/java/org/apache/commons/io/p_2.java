/*
 * A Predicate that holds one String and tests values against it by kind. Kind 0 tests exact
 * equality, kind 1 goes through IOCase.a with the value as an IOCase, and any other value goes
 * through WildcardFilter.b. and, negate and or use the j$ default combinators whatever the kind.
 */
package org.apache.commons.io;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

import org.apache.commons.io.filefilter.WildcardFilter;

public final class p_2 implements Predicate {
    public final int a;
    public final String b;

    public p_2(String source, int kind) {
        this.a = kind;
        this.b = source;
    }

    public final Predicate and(Predicate other) {
        int kind = this.a;
        return Predicate$_CC.$default$and(this, other);
    }

    public final Predicate negate() {
        int kind = this.a;
        return Predicate$_CC.$default$negate(this);
    }

    public final Predicate or(Predicate other) {
        int kind = this.a;
        return Predicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(Object value) {
        int kind = this.a;
        switch (kind) {
            case 0:
                // Case-sensitive; a null value gives false because String.equals rejects null, but
                // a null b would throw NullPointerException.
                boolean equal = this.b.equals((String) value);
                return equal;
            case 1:
                // In this case the tested value is an IOCase, not a String, and the stored string
                // is passed along with it.
                boolean matches = IOCase.a(this.b, (IOCase) value);
                return matches;
            default:
                boolean wildcardMatches = WildcardFilter.b(this.b, (String) value);
                return wildcardMatches;
        }
    }
}
