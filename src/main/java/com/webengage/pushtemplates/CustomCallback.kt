/*
 * Sends a push payload to a template renderer based on the "template_type" entry in its custom
 * data, where "timer" goes to CountDownRenderer and "bar" goes to ProgressBarRenderer. Any other
 * type declines to render. Each renderer is created fresh for every call, so no state is kept
 * between pushes.
 */
package com.webengage.pushtemplates

import android.content.Context
import android.os.Bundle

import com.webengage.pushtemplates.templates.CountDownRenderer
import com.webengage.pushtemplates.templates.ProgressBarRenderer
import com.webengage.sdk.android.actions.render.PushNotificationData
import com.webengage.sdk.android.callbacks.CustomPushRender
import com.webengage.sdk.android.callbacks.CustomPushRerender

class CustomCallback : CustomPushRerender, CustomPushRender {
    /**
     * Re-render requests are never handled here, since this always returns false.
     */
    override fun onRerender(context: Context?, pushNotificationData: PushNotificationData?, extras: Bundle?): Boolean {
       return false
    }

    override fun onRender(context: Context?, pushNotificationData: PushNotificationData?): Boolean {

        // The non-null assertion throws if pushNotificationData is null. The type check is
        // case-sensitive, so "Timer" falls through to false.
        if (pushNotificationData!!.customData.containsKey("template_type")
            && pushNotificationData.customData.getString("template_type").equals("timer")
        ) {
            val countDownRenderer = CountDownRenderer()
            // The renderer's Boolean is returned unchanged as this method's result.
            return countDownRenderer.onRender(context, pushNotificationData)

        } else if (pushNotificationData.customData.containsKey("template_type")
            && pushNotificationData.customData.getString("template_type").equals("bar")
        ) {
            val progressBarRenderer = ProgressBarRenderer()
            return progressBarRenderer.onRender(context, pushNotificationData)
        } else {
            // A missing or unrecognised template type ends here.
            return false
        }
    }

}
