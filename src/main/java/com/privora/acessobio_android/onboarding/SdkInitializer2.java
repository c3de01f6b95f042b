/*
 * Implements the capture library's Injector so that one object can run any of five startup
 * routines against an application Context. The routine is chosen by an index fixed at
 * construction. The index and the context are public final fields, set once and read on each
 * inject call, and each call dispatches to exactly one routine.
 */
package com.privora.acessobio_android.onboarding;

import android.content.Context;

import com.privora.acessobio_android.onboarding.unicoSecuritySDK.UnicoSecuritySDK;

import io.unico.sdk.capture.CaptureInitializer;
import io.unico.sdk.capture.CaptureModule;
import io.unico.sdk.capture.CaptureModuleInitializer;
import io.unico.sdk.capture.Injector;

public final class SdkInitializer2 implements Injector {
    /**
     * Values 0 to 3 pick a specific initializer; any other value, negatives included, falls
     * through to listener registration.
     */
    public final int initIndex;
    public final Context appContext;

    public SdkInitializer2(Context context, int index) {
        this.initIndex = index;
        this.appContext = context;
    }

    // Runs the initializer selected by initIndex.
    @Override
    public final void inject() {
        switch (this.initIndex) {
            case 0:
                UnicoCheckLoader.initialize(this.appContext);
                return;
            case 1:
                UnicoSecuritySDK.initialize(this.appContext);
                return;
            case 2:
                CaptureModuleInitializer.initialize(this.appContext);
                return;
            case 3:
                CaptureInitializer.initialize(this.appContext);
                return;
            // Any index outside 0..3 lands here; for example, both 7 and -1 register the capture
            // listeners.
            default:
                CaptureModule.registerCaptureListeners(this.appContext);
                return;
        }
    }
}
