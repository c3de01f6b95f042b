/*
 * An IntFunction that builds an object from an int by kind. Kind 0 goes through FileUtils.m, 1
 * through CompositeFileComparator.b, and any other value through FileAlterationObserver.g.
 */
package org.apache.commons.io;

import java.util.function.IntFunction;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;

public final class l_2 implements IntFunction {
    /**
     * Fixed at construction; any value other than 0 and 1 picks the last branch.
     */
    public final int a;

    public l_2(int kind) {
        this.a = kind;
    }

    @Override // java.util.function.IntFunction
    public final Object apply(int value) {
        int kind = this.a;
        switch (kind) {
            case 0:
                return FileUtils.m(value);
            case 1:
                return CompositeFileComparator.b(value);
            default:
                return FileAlterationObserver.g(value);
        }
    }
}
