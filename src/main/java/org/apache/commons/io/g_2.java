/*
 * A Consumer that captures a recursion flag, a result list, a filename filter, a directory and a
 * file list. It passes each accepted File, together with all five captured values, to FileUtils.g.
 * The lists are the caller's own objects, not copies, so anything done to them through this
 * consumer is visible to the caller.
 */
package org.apache.commons.io;

import j$.util.function.Consumer$_CC;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class g_2 implements Consumer {
    public final boolean b;
    public final ArrayList c;
    public final FilenameFilter d;
    public final File e;
    public final List f;

    public g_2(boolean recursive, ArrayList result, FilenameFilter filter, File directory, List files) {
        this.b = recursive;
        this.c = result;
        this.d = filter;
        this.e = directory;
        this.f = files;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object file) {
        // A non-File argument fails with ClassCastException before FileUtils.g runs.
        FileUtils.g(this.b, this.c, this.d, this.e, this.f, (File) file);
    }

    public final Consumer andThen(Consumer after) {
        return Consumer$_CC.$default$andThen(this, after);
    }
}
