/*
 * Progress bar push template: a notification with a progress bar (empty at the start) and a chronometer
 * counting down to the push's end time; it goes away when the time is up.
 */
package com.webengage.pushtemplates.templates

import android.content.Context
import android.os.SystemClock
import com.webengage.pushtemplates.R
import com.webengage.sdk.android.actions.render.PushNotificationData

class ProgressBarRenderer {

    fun onRender(context: Context?, pushNotificationData: PushNotificationData?): Boolean {
        if (context == null || pushNotificationData == null) return false
        val end = TemplateNotifier.futureTime(pushNotificationData) ?: return false
        val left = end - System.currentTimeMillis()
        val views = TemplateNotifier.views(context, pushNotificationData, R.layout.layout_progressbar_template)
        views.setProgressBar(R.id.we_notification_progressBar, 100, 0, false)
        views.setChronometer(R.id.we_notification_timer, SystemClock.elapsedRealtime() + left, null, true)
        views.setChronometerCountDown(R.id.we_notification_timer, true)
        return TemplateNotifier.notify(context, pushNotificationData, views, left)
    }
}
