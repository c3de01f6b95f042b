/*
 * A Consumer that feeds each accepted item into a target captured at construction, with kind
 * deciding the target's type and the action. The item can become a suppressed exception on an
 * Exception or IOException, a filter added to an AndFileFilter or OrFileFilter, or an observer
 * added to a FileAlterationMonitor. Passing it to forEach attaches every element of a collection
 * to the one target.
 */
package org.apache.commons.io;

import j$.util.function.Consumer$_CC;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

public final class o_2 implements Consumer {
    public final int b;
    public final Object c;

    public o_2(Object target, int kind) {
        this.b = kind;
        this.c = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object input) {
        int kind = this.b;
        switch (kind) {
            case 0:
                Exception exception = (Exception) this.c;
                // addSuppressed throws IllegalArgumentException if input is the target itself, and
                // NullPointerException if input is null.
                exception.addSuppressed((Exception) input);
                break;
            case 1:
                // Differs from kind 0 only in casting the target to IOException, so a plain
                // Exception target fails with ClassCastException here.
                IOException ioException = (IOException) this.c;
                ioException.addSuppressed((Exception) input);
                break;
            case 2:
                ((AndFileFilter) this.c).addFileFilter((IOFileFilter) input);
                break;
            case 3:
                ((OrFileFilter) this.c).addFileFilter((IOFileFilter) input);
                break;
            // Every kind above 3, and any negative kind, reaches this monitor branch.
            default:
                ((FileAlterationMonitor) this.c).addObserver((FileAlterationObserver) input);
                break;
        }
    }

    public final Consumer andThen(Consumer after) {
        int kind = this.b;
        return Consumer$_CC.$default$andThen(this, after);
    }
}
