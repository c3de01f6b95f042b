/*
 * Packs one target object and a type index into a Runnable so that one of thirty deferred calls
 * can be handed off and run later. The constructor only stores both values. run reads type, casts
 * target to the class that branch expects, and either passes it to a static helper or calls an
 * instance method on it. Each branch returns right after its call, so exactly one task runs per
 * run. Running the same instance again repeats that task on the same target.
 */
package androidx.room;

import android.widget.EditText;

import androidx.core.util.Consumer;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;
import androidx.work.CoroutineWorker;
import androidx.work.multiprocess.RemoteCoroutineWorker;

import com.privora.acessobio_android.activities.SelfieXActivity;
import com.privora.acessobio_android.document.DocumentXActivity;
import com.adjust.sdk.ActivityHandler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.firebase.installations.FirebaseInstallations;
import com.instabug.apm.model.ExecutionTrace;
import com.instabug.apm.networkinterception.APMNetworkLogWrapper;
import com.instabug.bug.BugReporting;
import com.instabug.commons.caching.CrashesCacheDir;
import com.instabug.crash.CrashPlugin;

public final class b implements Runnable {

    /** Selects which task this instance runs on its target. */
    public final int type;
    /**
     * Held as Object so one class can serve every branch; the caller must pass an instance of the
     * class the chosen branch casts to, or run throws ClassCastException before the call is made.
     */
    public final Object target;

    /**
     * Arguments come target first and type second, while the fields are assigned in the reverse
     * order; the order makes no difference because nothing reads them until run.
     */
    public b(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Case numbers 0 to 28 each map to one call; any other value, whether negative or 29 and
        // up, reaches the default branch.
        switch (this.type) {
            // Cases 0, 13 and 24 call an instance method directly on the cast target, so a null
            // target fails at that call with NullPointerException; the other branches pass the
            // target to a static helper instead.
            case 0:
                ((InvalidationTracker) this.target).onAutoCloseCallback$room_runtime_release();
                return;
            case 1:
                WindowAreaControllerImpl.b((WindowAreaPresentationSessionCallback) this.target);
                return;
            case 2:
                WindowAreaControllerImpl.a((WindowAreaSessionCallback) this.target);
                return;
            case 3:
                WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) this.target);
                return;
            case 4:
                ExtensionWindowBackendApi0.a((Consumer) this.target);
                return;
            case 5:
                CoroutineWorker.a((CoroutineWorker) this.target);
                return;
            case 6:
                RemoteCoroutineWorker.b((RemoteCoroutineWorker) this.target);
                return;
            case 7:
                SelfieXActivity.o((SelfieXActivity) this.target);
                return;
            case 8:
                DocumentXActivity.m((DocumentXActivity) this.target);
                return;
            case 9:
                ActivityHandler.b((ActivityHandler) this.target);
                return;
            case 10:
                WorkInitializer.b((WorkInitializer) this.target);
                return;
            case 11:
                CarouselLayoutManager.a((CarouselLayoutManager) this.target);
                return;
            case 12:
                com.google.android.material.datepicker.c.b((EditText) this.target);
                return;
            case 13:
                ((MaterialBackOrchestrator) this.target).startListeningForBackCallbacksWithPriorityOverlay();
                return;
            case 14:
                FirebaseInstallations.d((FirebaseInstallations) this.target);
                return;
            case 15:
                com.instabug.anr.c.a((com.instabug.anr.c) this.target);
                return;
            case 16:
                com.instabug.apm.lifecycle.d_2.d((com.instabug.apm.lifecycle.d_2) this.target);
                return;
            case 17:
                ExecutionTrace.a((ExecutionTrace) this.target);
                return;
            case 18:
                APMNetworkLogWrapper.a((APMNetworkLogWrapper) this.target);
                return;
            // Here the target is an int array rather than an object of a named class; an Object
            // field can hold an array, and the cast to int[] checks this at run time.
            case 19:
                BugReporting.h((int[]) this.target);
                return;
            case 20:
                com.instabug.bug.network.b.c((com.instabug.bug.network.b) this.target);
                return;
            case 21:
                com.instabug.bug.onboardingbugreporting.utils.b.g((com.instabug.bug.onboardingbugreporting.utils.b) this.target);
                return;
            case 22:
                com.instabug.chat.ui.chats.d_2.f((com.instabug.chat.ui.chats.d_2) this.target);
                return;
            case 23:
                CrashesCacheDir.j((CrashesCacheDir) this.target);
                return;
            case 24:
                ((CrashPlugin) this.target).subscribeOnSDKEvents();
                return;
            case 25:
                com.instabug.crash.b.b((com.instabug.crash.b) this.target);
                return;
            case 26:
                com.instabug.early_crash.network.b.b((com.instabug.early_crash.network.b) this.target);
                return;
            case 27:
                com.instabug.early_crash.network.e.b((com.instabug.early_crash.network.e) this.target);
                return;
            case 28:
                com.instabug.fatalhangs.a_2.p((com.instabug.fatalhangs.a_2) this.target);
                return;
            // Reached for type 29 and for any value with no case of its own, for example type 40
            // or -1.
            default:
                com.instabug.fatalhangs.sync.c.c((com.instabug.fatalhangs.sync.c) this.target);
                return;
        }
    }
}
