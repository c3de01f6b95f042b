/*
 * Supplies a value from one of four static methods when called, so a no-argument supplier can be
 * scheduled through Callable. Kinds 0, 1 and 2 have cases, and the result is returned unchanged.
 */
package async.tasks;

import com.instabug.bug.invocation.invoker.FloatingButtonInvoker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
    @Override
    public final Object call() {
        switch (kind) {
            case 1: {
                return com.instabug.library.diagnostics.nonfatals.c.e();
            }
            case 2: {
                return FloatingButtonInvoker.j();
            }
            case 0: {
                return com.instabug.library.diagnostics.nonfatals.c.d();
            }
        }
        // Reached for every kind except 0, 1 and 2, for example 3.
        return AndroidSchedulers.a();
    }

    // Selects which value supplier is called.
    public final int kind;

    public ValueCallable(int kind) {
        this.kind = kind;
    }

}
