/*
 * A stateless Consumer that performs one action on each item it accepts, chosen by kind. Kind 0
 * closes a Closeable quietly, 1 has a FileAlterationObserver check and notify, 2 passes a URL to
 * MimeTypesFactory.a, and 3 or any other value passes a Process to file.m.w.
 */
package org.apache.commons.io;

import j$.util.function.Consumer$_CC;

import java.io.Closeable;
import java.net.URL;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.tika.mime.MimeTypesFactory;

public final class q implements Consumer {
    public final int b;

    public q(int kind) {
        this.b = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object input) {
        int kind = this.b;
        switch (kind) {
            case 0:
                IOUtils.closeQuietly((Closeable) input);
                break;
            case 1:
                ((FileAlterationObserver) input).checkAndNotify();
                break;
            case 2:
                MimeTypesFactory.a((URL) input);
                break;
            // Case 3 and the default make the same call, so kind 3 and every other unlisted value
            // behave alike.
            case 3:
                org.apache.commons.io.file.m.w((Process) input);
                break;
            default:
                org.apache.commons.io.file.m.w((Process) input);
                break;
        }
    }

    public final Consumer andThen(Consumer after) {
        int kind = this.b;
        return Consumer$_CC.$default$andThen(this, after);
    }
}
