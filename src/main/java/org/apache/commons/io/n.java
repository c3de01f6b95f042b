/*
 * An IOConsumer that applies one of nine actions to its argument by kind. It can schedule file
 * deletion, close, notify an observer, rethrow an exception, or close or flush a Writer. Every
 * action runs in one try block. Anything thrown, checked or not, leaves accept unwrapped through
 * sneakyRethrow, so callers can receive an IOException even though this accept declares none.
 */
package org.apache.commons.io;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.function.Consumer;

import org.apache.commons.io.function.Erase;
import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.t;
import org.apache.commons.io.input.ObservableInputStream;
import org.apache.commons.io.output.ThresholdingOutputStream;

public final class n implements IOConsumer {
    /**
     * Cases 0 to 7 are explicit; every other value, including negatives, flushes a Writer.
     */
    public final int a;

    public n(int kind) {
        this.a = kind;
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final void accept(Object item) {
        try {
            switch (this.a) {
                case 0:
                    // Registers the file for deletion when the JVM exits rather than deleting it
                    // now.
                    FileUtils.forceDeleteOnExit((File) item);
                    return;
                case 1:
                    FileUtils.e((File) item);
                    return;
                case 2:
                    IOUtils.close((Closeable) item);
                    return;
                case 3:
                    IOUtils.c((ThresholdingOutputStream) item);
                    return;
                case 4:
                    ((ObservableInputStream.Observer) item).finished();
                    return;
                case 5:
                    ((ObservableInputStream.Observer) item).closed();
                    return;
                case 6:
                    // Here the item is an IOException handed to Erase.rethrow, not an object to
                    // act on.
                    Erase.rethrow((IOException) item);
                    return;
                case 7:
                    ((Writer) item).close();
                    return;
                default:
                    ((Writer) item).flush();
                    return;
            }
        } catch (Throwable thrown) {
            // The throw keyword only satisfies the compiler; sneakyRethrow always throws, so no
            // RuntimeException is ever returned.
            throw sneakyRethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check runs at runtime and the original throwable
        // propagates with its own type.
        throw (T) thrown;
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final IOConsumer andThen(IOConsumer after) {
        int kind = this.a;
        // andThen and asConsumer pass this object to static helpers in t, whatever the kind.
        return t.a(this, after);
    }

    @Override // org.apache.commons.io.function.IOConsumer
    public final Consumer asConsumer() {
        int kind = this.a;
        return t.b(this);
    }
}
