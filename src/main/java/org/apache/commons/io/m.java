/*
 * An IOBooleanSupplier that checks a File against a j$ Instant when asked, calling FileUtils.j for
 * kind 0 and FileUtils.k for any other kind. Nothing is evaluated at construction, and every
 * getAsBoolean call repeats the check with the same stored file and instant.
 */
package org.apache.commons.io;

import j$.time.Instant;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.function.IOBooleanSupplier;

public final class m implements IOBooleanSupplier {
    public final int b;
    public final File c;
    public final Instant d;

    public m(File file, Instant instant, int kind) {
        this.b = kind;
        this.c = file;
        this.d = instant;
    }

    /**
     * Both branches build the same adapter through o_2.a, so kind does not change the result.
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
        boolean result;
        switch (this.b) {
            case 0:
                // The file is passed first and the instant second in both branches.
                result = FileUtils.j(this.c, this.d);
                break;
            default:
                // Any kind other than 0, negative included, uses FileUtils.k.
                result = FileUtils.k(this.c, this.d);
                break;
        }
        return result;
    }
}
