/*
 * Shows a push template: the template layout with the push's title and text, posted on the
 * "webengage_templates" channel. The end of a timer or bar comes from the custom data key "future_time"
 * (epoch milliseconds); a push without a usable one is not rendered.
 */
package com.webengage.pushtemplates.templates

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import com.webengage.pushtemplates.R
import com.webengage.sdk.android.actions.render.PushNotificationData

internal object TemplateNotifier {
    const val CHANNEL = "webengage_templates"

    fun futureTime(data: PushNotificationData): Long? =
        data.customData.getString("future_time")?.toLongOrNull()?.takeIf { it > System.currentTimeMillis() }

    fun views(context: Context, data: PushNotificationData, layout: Int) = RemoteViews(context.packageName, layout).apply {
        setTextViewText(R.id.we_notification_title, data.title)
        setTextViewText(R.id.we_notification_description, data.contentText)
    }

    fun notify(context: Context, data: PushNotificationData, views: RemoteViews, timeoutAfter: Long): Boolean {
        val manager = context.getSystemService(NotificationManager::class.java)!!
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "WebEngage", NotificationManager.IMPORTANCE_DEFAULT))
        val notification = Notification.Builder(context, CHANNEL)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(data.title)
            .setContentText(data.contentText)
            .setCustomContentView(views)
            .setTimeoutAfter(timeoutAfter)
            .build()
        manager.notify(data.customData.getString("id")?.hashCode() ?: data.hashCode(), notification)
        return true
    }
}
