/*
 * Builds explicit intents for a reified Activity type and finds an activity's content root view.
 */
package delivery.borabora.common.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View

inline fun <reified T : Activity> Context.createIntent(): Intent {
    return Intent(this, T::class.java)
}

fun Activity.rootView(): View = window.decorView.findViewById<View>(android.R.id.content)!!
