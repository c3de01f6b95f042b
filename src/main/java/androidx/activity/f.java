/*
 * Packs a target object, an int and a second object into a Runnable, so that one later call can be
 * posted to an executor or handler. The operation code chosen at construction decides which static
 * method receives them in run. Both constructors fill the same four fields and differ only in the
 * order of the int and object arguments. The casts in run assume the stored objects match the
 * chosen code, so a mismatched pairing fails with ClassCastException only when the task runs.
 */
package androidx.activity;

import android.content.IntentSender;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;
import androidx.work.multiprocess.IWorkManagerImplCallback;
import androidx.work.multiprocess.ListenableWorkerImpl;
import androidx.work.multiprocess.RemoteWorkerWrapper;

import com.instabug.library.sessionreplay.monitoring.l_2;

import delivery.borabora.data.source.local.SharedPrefManager;

import io.gallero.sdk.ui.camera.JPEGImageSaver;
import io.unico.internal.component17;
import io.unico.internal.getABConfigForKey;

import java.util.concurrent.CopyOnWriteArraySet;

/** Runnable that dispatches to one of several static targets selected by an operation code. */
public final class f implements Runnable {
    /**
     * Operation code read by the switch in run; values 0 through 8 select a fixed call, and every
     * other value falls to the default branch.
     */
    public final int b;
    public final Object c;
    /**
     * Integer passed along with the target; its role depends on the code, for example the request
     * code for codes 0 and 1 or the value saved for code 7.
     */
    public final int d;
    public final Object e;

    /**
     * Argument order is (target, int, object, code); the second constructor takes (target, object,
     * int, code) and stores the same fields.
     */
    public f(Object target, int intArg, Object objArg, int opCode) {
        this.b = opCode;
        this.c = target;
        this.d = intArg;
        this.e = objArg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                ActivityResultContract.SynchronousResult input = (ActivityResultContract.SynchronousResult) this.e;
                int requestCode = this.d;
                ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1) this.c, requestCode, input);
                break;
            case 1:
                IntentSender.SendIntentException e = (IntentSender.SendIntentException) this.e;
                int failedRequestCode = this.d;
                ComponentActivity$activityResultRegistry$1.b((ComponentActivity$activityResultRegistry$1) this.c, failedRequestCode, e);
                break;
            case 2:
                ListenerSet.a((CopyOnWriteArraySet) this.c, this.d, (ListenerSet.Event) this.e);
                break;
            case 3:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.c, (DrmSessionEventListener) this.e, this.d);
                break;
            case 4:
                DeviceProfileWriter.a((DeviceProfileWriter) this.c, this.d, this.e);
                break;
            case 5:
                ListenableWorkerImpl.a((RemoteWorkerWrapper) this.c, this.d, (IWorkManagerImplCallback) this.e);
                break;
            case 6:
                l_2.k((l_2) this.c, (com.instabug.library.sessionreplay.model.a_2) this.e, this.d);
                break;
            case 7:
                SharedPrefManager sharedPrefManager = (SharedPrefManager) this.c;
                String key = (String) this.e;
                int value = this.d;
                SharedPrefManager.saveInt(sharedPrefManager, key, value);
                break;
            case 8:
                JPEGImageSaver imageSaver = (JPEGImageSaver) this.c;
                byte[] jpegBytes = (byte[]) this.e;
                int imageValue = this.d;
                JPEGImageSaver.a(imageSaver, jpegBytes, imageValue);
                break;
            // Any code outside 0 to 8, including a negative one, ends up here, with c cast to
            // getABConfigForKey and e to component17.
            default:
                component17 component = (component17) this.e;
                int componentValue = this.d;
                component17.D((getABConfigForKey) this.c, component, componentValue);
                break;
        }
    }

    public f(Object target, Object objArg, int intArg, int opCode) {
        this.b = opCode;
        this.c = target;
        this.e = objArg;
        this.d = intArg;
    }
}
