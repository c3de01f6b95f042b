/*
 * An IOBooleanSupplier over two Files. When asked, it calls FileUtils.r with them for kind 0 and
 * FileUtils.q for any other kind. Nothing is computed at construction, and each getAsBoolean call
 * runs the check again.
 */
package org.apache.commons.io;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.function.IOBooleanSupplier;

public final class j implements IOBooleanSupplier {
    public final int b;
    public final File c;
    public final File d;

    public j(File first, File second, int kind) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    /**
     * Both branches build the same BooleanSupplier through o_2.a, so kind has no effect here.
     */
    @Override
    public final BooleanSupplier asBooleanSupplier() {
        BooleanSupplier supplier;
        int kind = this.b;
        switch (kind) {
            case 0:
                supplier = org.apache.commons.io.function.o_2.a(this);
                break;
            default:
                supplier = org.apache.commons.io.function.o_2.a(this);
                break;
        }
        return supplier;
    }

    @Override
    public final boolean getAsBoolean() {
        int kind = this.b;
        switch (kind) {
            case 0:
                // The files go in their stored order, c first, so the constructor's argument order
                // matters.
                return FileUtils.r(this.c, this.d);
            default:
                return FileUtils.q(this.c, this.d);
        }
    }
}
