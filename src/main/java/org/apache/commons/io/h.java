/*
 * A Consumer holding two captured objects whose roles change with kind. For kind 0 the item is a
 * File, passed with a List and a FilenameFilter to FileUtils.n. For any other kind the item is a
 * FileAlterationListener, passed with a FileEntry and a File to FileAlterationObserver.d.
 */
package org.apache.commons.io;

import j$.util.function.Consumer$_CC;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationListener;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.io.monitor.FileEntry;

public final class h implements Consumer {
    public final int b;
    public final Object c;
    public final Object d;

    public h(Object first, Object second, int kind) {
        this.b = kind;
        this.c = first;
        this.d = second;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        int kind = this.b;
        switch (kind) {
            case 0:
                File file = (File) item;
                FileUtils.n((List) this.c, (FilenameFilter) this.d, file);
                break;
            default:
                // Here the consumed item is the listener, so running this consumer over a listener
                // collection applies the same entry and file to each listener.
                FileAlterationObserver.d((FileEntry) this.c, (File) this.d, (FileAlterationListener) item);
                break;
        }
    }

    /**
     * Uses the j$ default andThen, whatever the kind.
     */
    public final Consumer andThen(Consumer after) {
        int kind = this.b;
        return Consumer$_CC.$default$andThen(this, after);
    }
}
