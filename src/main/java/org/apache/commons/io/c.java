/*
 * An IntPredicate that tests an int against the target object it holds, and kind decides how. Kind
 * 0 treats the target as a FileSystem and asks the static FileSystem.b. Any other value treats it
 * as a Set and asks CharacterSetFilterReader.b. The and, negate and or methods use the j$ default
 * combinators whatever the kind, so composed predicates still call test here.
 */
package org.apache.commons.io;

import j$.util.function.IntPredicate$_CC;

import java.util.Set;
import java.util.function.IntPredicate;

import org.apache.commons.io.input.CharacterSetFilterReader;

public final class c implements IntPredicate {
    public final int a;
    public final Object b;

    public c(Object target, int kind) {
        this.a = kind;
        this.b = target;
    }

    public final IntPredicate and(IntPredicate other) {
        int kind = this.a;
        return IntPredicate$_CC.$default$and(this, other);
    }

    public final IntPredicate negate() {
        int kind = this.a;
        return IntPredicate$_CC.$default$negate(this);
    }

    public final IntPredicate or(IntPredicate other) {
        int kind = this.a;
        return IntPredicate$_CC.$default$or(this, other);
    }

    @Override
    public final boolean test(int value) {
        int kind = this.a;
        switch (kind) {
            case 0:
                // The target's type is checked only here, when test runs. A target of the wrong
                // type fails with ClassCastException then, not at construction.
                FileSystem fileSystem = (FileSystem) this.b;
                boolean result = FileSystem.b(fileSystem, value);
                return result;
            default:
                return CharacterSetFilterReader.b((Set) this.b, value);
        }
    }
}
