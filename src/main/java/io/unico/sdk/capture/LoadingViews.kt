/*
 * Helpers for leaving a screen and for covering an activity with a full-screen loading layout.
 * finishThen finishes the activity and then runs the callback at once. postInvoke runs the
 * callback on the main looper after 100 ms. createLoadingView inflates the loading layout, applies
 * an optional style's colors and message, and attaches the layout over the current content.
 */
package io.unico.sdk.capture

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.privora.acessobio_android.R

fun finishThen(activity: Activity, function: () -> Unit) {
    activity.finish()
    function()
}

fun postInvoke(activity: Activity, function: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed({ runFunction(function) }, 100L)
}

private fun runFunction(function: () -> Unit) {
    function()
}

fun createLoadingView(
    activity: Activity,
    accessibility: LoadingStyle?
): View {
    val view = LayoutInflater.from(activity).inflate(R.layout.web_app_loading, null, false)

    // With a null style the layout keeps its default colors and text.
    if (accessibility != null) {
        view.findViewById<LinearLayout>(R.id.loadingBackground)?.setBackgroundColor(accessibility.backgroundColor())
        view.findViewById<TextView>(R.id.loadingText)?.setTextColor(accessibility.textColor())
        view.findViewById<ProgressBar>(R.id.loadingProgress)?.indeterminateTintList =
            ColorStateList.valueOf(accessibility.progressColor())
        view.findViewById<TextView>(R.id.loadingText)?.text =
            accessibility.message()
    }

    // addContentView layers the view over the existing content, filling the window, instead of
    // replacing that content.
    activity.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

    return view
}
