/*
 * Hands thread creation to one of four library thread factories, so that one class can be passed
 * wherever a ThreadFactory is needed. Kinds 0, 1 and 2 each name a factory, and any other value,
 * for example 3, uses Tailer.Builder.b. The runnable is passed through, and the returned thread is
 * given back as is.
 */
package thread.factories;

import io.gallero.sdk.camera.CameraView;

import java.util.concurrent.ThreadFactory;

import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.commons.io.input.Tailer;
import org.apache.tika.concurrent.SimpleThreadPoolExecutor;

public final class DelegatingThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        switch (kind) {
            case 1: {
                return CameraView.a_2.a(runnable);
            }
            case 2: {
                return ReadAheadInputStream.b(runnable);
            }
            default: {
                return Tailer.Builder.b(runnable);
            }
            case 0: {
                return SimpleThreadPoolExecutor.a(runnable);
            }
        }
    }

    // Selects which library factory creates the thread.
    public final int kind;

    public DelegatingThreadFactory(int kind) {
        this.kind = kind;
    }

}
