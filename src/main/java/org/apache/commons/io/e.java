/*
 * An IOFunction over File that calls one of two static FileUtils methods with two stored
 * IOFileFilters and the input file. Kind 0 calls s, and any other value calls u, with both filters
 * passed in the same order. The compose, andThen and asFunction methods ignore kind and pass this
 * object to static helpers in x, so a chained function still routes through apply here.
 */
package org.apache.commons.io;

import java.io.File;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.function.x;

public final class e implements IOFunction {
    /**
     * Only 0 is singled out, so every other value, negative included, selects FileUtils.u.
     */
    public final int b;
    /**
     * Always passed ahead of d in both branches, so swapping the constructor arguments changes the
     * call.
     */
    public final IOFileFilter c;
    public final IOFileFilter d;

    public e(IOFileFilter first, IOFileFilter second, int kind) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    /**
     * There are two andThen overloads, one taking a plain Consumer and one an IOConsumer; the
     * argument's static type picks which one runs.
     */
    @Override
    public final IOConsumer andThen(Consumer after) {
        int kind = this.b;
        return x.a(this, after);
    }

    @Override
    public final Object apply(Object input) {
        int kind = this.b;
        // The cast comes before the switch, so a non-File input fails with ClassCastException in
        // either branch before any filter is used.
        File file = (File) input;
        switch (kind) {
            case 0:
                return FileUtils.s(this.c, this.d, file);
            default:
                return FileUtils.u(this.c, this.d, file);
        }
    }

    /**
     * Both branches build the same Function, so the result does not depend on kind.
     */
    @Override
    public final Function asFunction() {
        Function function;
        int kind = this.b;
        switch (kind) {
            case 0:
                function = x.e(this);
                return function;
            default:
                function = x.e(this);
                return function;
        }
    }

    @Override
    public final IOFunction compose(Function before) {
        int kind = this.b;
        return x.f(this, before);
    }

    @Override
    public final IOConsumer andThen(IOConsumer after) {
        int kind = this.b;
        return x.b(this, after);
    }

    @Override
    public final IOFunction compose(IOFunction before) {
        int kind = this.b;
        return x.g(this, before);
    }

    @Override
    public final IOFunction andThen(Function after) {
        int kind = this.b;
        return x.c(this, after);
    }

    /**
     * The result is an IOSupplier rather than an IOFunction, because a Supplier composed in front
     * leaves no input to take.
     */
    @Override
    public final IOSupplier compose(Supplier before) {
        int kind = this.b;
        return x.h(this, before);
    }

    @Override
    public final IOFunction andThen(IOFunction after) {
        int kind = this.b;
        return x.d(this, after);
    }

    @Override
    public final IOSupplier compose(IOSupplier before) {
        int kind = this.b;
        return x.i(this, before);
    }
}
