/*
 * Defers one Kotlin no-argument function to one of thirteen static handlers, chosen by an integer
 * fixed at construction. Each run() call does one switch lookup and one handoff. Because both
 * fields are final, the same object can be posted again and again and always reaches the same
 * handler with the same function.
 */
package app.callbacks2;

import com.github.talratra.sweetalertdialog.internal.extensions.GlobalEextKt;
import com.instabug.bganr.g_2;
import com.instabug.early_crash.threading.b;
import com.instabug.library.datahub.f;
import com.instabug.library.sessionV3.ratingDialogDetection.k_2;
import com.instabug.terminations.m;

import io.gallero.sdk.ui.view.camera.DocumentScannerCameraView;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerCameraView;
import io.unico.sdk.capture.dispatchKeyEventPreIme;

import kotlin.jvm.functions.Function0;

public final class FunctionRunnable implements Runnable {
    // selects which target run() hands the function to
    public final int kind;
    /**
     * Passed unchanged to whichever handler the kind selects; run() never invokes it directly.
     */
    public final Function0 function;

    /**
     * Takes the function first and the kind second, the reverse of the field order.
     */
    public FunctionRunnable(Function0 function0, int i) {
        this.kind = i;
        this.function = function0;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 through 11 each map to their own handler; every other value, for example 12 or
        // -1, takes the default branch.
        switch (this.kind) {
            case 0:
                GlobalEextKt.a(this.function);
                return;
            case 1:
                g_2.c(this.function);
                return;
            case 2:
                com.instabug.early_crash.a_2.c(this.function);
                return;
            case 3:
                b.d(this.function);
                return;
            case 4:
                com.instabug.fatalhangs.b.c(this.function);
                return;
            case 5:
                f.e(this.function);
                return;
            case 6:
                com.instabug.library.networkDiagnostics.manager.b.k(this.function);
                return;
            case 7:
                k_2.f(this.function);
                return;
            case 8:
                com.instabug.library.visualusersteps.a_2.e(this.function);
                return;
            case 9:
                m.j(this.function);
                return;
            case 10:
                DocumentScannerCameraView.a(this.function);
                return;
            case 11:
                FinderDocumentScannerCameraView.c(this.function);
                return;
            default:
                dispatchKeyEventPreIme.a(this.function);
                return;
        }
    }
}
