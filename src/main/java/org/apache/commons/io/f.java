/*
 * A Function that converts a Path by kind. Kind 0 gives a File, 1 gives its toString text, 2 goes
 * through PathUtils.a, and any other value goes through the j$ Objects.toString.
 */
package org.apache.commons.io;

import j$.util.Objects;
import j$.util.function.Function$_CC;

import java.nio.file.Path;
import java.util.function.Function;

import org.apache.commons.io.file.PathUtils;

public final class f implements Function {
    public final int b;

    public f(int kind) {
        this.b = kind;
    }

    @Override // java.util.function.Function
    public final Object apply(Object input) {
        int kind = this.b;
        switch (kind) {
            case 0:
                return ((Path) input).toFile();
            case 1:
                return ((Path) input).toString();
            case 2:
                return PathUtils.a((Path) input);
            default:
                // Unlike case 1, a null input yields the text "null" here instead of throwing
                // NullPointerException.
                return Objects.toString((Path) input);
        }
    }

    /**
     * andThen and compose use the j$ defaults, so kind plays no part in them.
     */
    @Override
    public final Function andThen(Function after) {
        int kind = this.b;
        return Function$_CC.$default$andThen(this, after);
    }

    public final Function compose(Function before) {
        int kind = this.b;
        return Function$_CC.$default$compose(this, before);
    }
}
