// Stand-in for the liveness vendor SDK's session screen (vendor SDK not served): launching a session starts this activity
// and keeps the processor; the face scan itself (camera and vendor model) is not rebuilt: a test hands the session's
// result with completeSession, which goes to the processor as the vendor SDK would hand it.
package com.jalvolia.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JalvoLiaSessionActivity extends Activity {
    // The extra's key is this stand-in's own (nothing in the tree names it).
    public static final String EXTRA_SESSION_TOKEN = "sessionToken";

    private static JalvoLiaFaceScanProcessor processor;
    private static Activity current;

    public static void createAndLaunchSession(Context context, JalvoLiaFaceScanProcessor faceScanProcessor,
            String sessionToken) {
        processor = faceScanProcessor;
        Intent intent = new Intent(context, JalvoLiaSessionActivity.class)
                .putExtra(EXTRA_SESSION_TOKEN, sessionToken);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Ends the running session with the given result: the processor decides whether to go on or cancel. */
    public static void completeSession(JalvoLiaSessionResult result) {
        JalvoLiaFaceScanProcessor target = processor;
        if (target == null) {
            throw new IllegalStateException("no session running");
        }
        target.processSessionWhileJalvoLiaSDKWaits(result, new JalvoLiaFaceScanResultCallback() {
            @Override
            public void proceedToNextStep(String scanResultBlob) {
                endSession();
            }

            @Override
            public void cancel() {
                endSession();
            }
        });
    }

    private static void endSession() {
        processor = null;
        if (current != null) {
            current.finish();
            current = null;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }
}
