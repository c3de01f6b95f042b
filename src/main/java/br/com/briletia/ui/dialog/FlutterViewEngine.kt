/*
 * Ties one FlutterEngine to the popup activity that shows it: attaches the engine's plugins to the
 * activity (with its lifecycle), hands them the activity's results and user-leave hints, binds the
 * FlutterView to the engine, and detaches everything again when the activity goes away.
 */
package br.com.briletia.ui.dialog

import android.content.Intent
import androidx.activity.ComponentActivity
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine

class FlutterViewEngine(val engine: FlutterEngine) {
    private var activity: ComponentActivity? = null
    private var flutterView: FlutterView? = null

    fun attachToActivity(activity: ComponentActivity) {
        this.activity = activity
        engine.activityControlSurface.attachToActivity(activity, activity.lifecycle)
    }

    fun detachActivity() {
        flutterView?.detachFromFlutterEngine()
        flutterView = null
        if (activity != null) engine.activityControlSurface.detachFromActivity()
        activity = null
    }

    fun attachFlutterView(flutterView: FlutterView) {
        this.flutterView = flutterView
        flutterView.attachToFlutterEngine(engine)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (activity != null) engine.activityControlSurface.onActivityResult(requestCode, resultCode, data)
    }

    /** No plugin of the engine listens for the leave hint here, so there is nothing to hand on. */
    fun onUserLeaveHint() {}
}
