/*
 * Builds, shows and removes the ongoing notification that keeps a location foreground service
 * running. createNotificationLocation assembles a builder, and creates the channel on API 26+. The
 * set methods restyle that builder with resource text and a color. startForegroundNotify then
 * builds it and promotes the service under one fixed notification id. hideNotify leaves the
 * foreground state and cancels that id, clearing the remembered notification that
 * startForegroundNotify stores.
 */
package delivery.borabora.helpers

import android.Manifest
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.content.res.Configuration
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import app.briletia.commons.util.AppUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.color
import app.briletia.core.extensions.getNotificationManager
import app.briletia.core.extensions.isAtLeastApi24
import app.briletia.core.extensions.isAtLeastApi26
import app.briletia.core.extensions.isAtLeastApi29
import app.briletia.core.extensions.isAtLeastApi31
import app.briletia.core.extensions.isAtLeastApi33
import delivery.borabora.R
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.broadcast.IOBusActions

object NotificationForegroundHelpers {

    const val GROUP_ID = "delivery.borabora.extra.GROUP_ID"
    const val CHANNEL_ID = "delivery.borabora.extra.CHANNEL_ID"

    private const val PACKAGE_NAME = "delivery.borabora"
    /**
     * One id serves as the startForeground id, the content PendingIntent request code and the
     * default cancel target, so each update replaces the same notification instead of adding
     * another.
     */
    private const val NOTIFICATION_ID = 797

    /**
     * Set only by startForegroundNotify and nulled by hideNotify.
     */
    private var mNotification: Notification? = null

    /**
     * Both branches drop the foreground state and also remove its notification.
     */
    private fun exitForeground(service: Service) {
        if (isAtLeastApi24()) service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
        else @Suppress("DEPRECATION") service.stopForeground(true)
    }


    /**
     * Synchronized on the object, like the public callers, so concurrent updates post one after
     * another; on API 29+ the service is started with the location foreground type.
     */
    @Synchronized
    private fun startForegroundNotify(service: Service, builder: NotificationCompat.Builder): Notification {

        val notification = builder.build()

        if (isAtLeastApi29())
            service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        else service.startForeground(NOTIFICATION_ID, notification)

        mNotification = notification

        return notification
    }

    /**
     * Returns the builder unbuilt so callers can restyle it before building. A null title or text
     * falls back to the fixed defaults below.
     */
    @WorkerThread
    fun createNotificationLocation(context: Context,
                                   titleText: String? = null,
                                   contentText: String? = null,
                                   isShowActions: Boolean = false,
                                   isSilent: Boolean = true
    ): NotificationCompat.Builder {

        val applicationContext = context.applicationContext
        val notificationManager = applicationContext.getNotificationManager()
        val appName = context.getString(R.string.app_name)
        val title = titleText ?: "Sincronização em segundo plano"
        val body = contentText ?: "Toque para abrir o app."

        // Channels exist only from API 26. Creating one with an existing id updates it rather than
        // adding a duplicate, so repeating this on every build is harmless.
        if (isAtLeastApi26()) {

            val channelName = context.getString(R.string.app_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, channelName, importance)
            channel.lightColor = context.color(R.color.colorSecondary)
            channel.enableLights(false)
            channel.enableVibration(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }

        // From API 31 a PendingIntent must state its mutability. FLAG_UPDATE_CURRENT reuses the
        // PendingIntent for the same request code and refreshes its extras.
        val flagIntent = if (isAtLeastApi31()) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_UPDATE_CURRENT

        val intent = Intent(context, AppUtils.mainActivityClass)
        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addNextIntent(intent)
        // TaskStackBuilder wraps the main activity intent with a back stack, so a tap opens the
        // app as a task.
        val pendingIntent = taskStackBuilder.getPendingIntent(NOTIFICATION_ID, flagIntent)

        val style = NotificationCompat.BigTextStyle().bigText(body).setBigContentTitle(title)


        // Picks the accent color from the night-mode bits of uiMode; an undefined mode gets the
        // same value as day mode.
        val color: Int = when(context.resources.configuration.uiMode
            .and(Configuration.UI_MODE_NIGHT_MASK)) {
            Configuration.UI_MODE_NIGHT_YES -> -0x1
            Configuration.UI_MODE_NIGHT_NO -> -0x100
            else -> -0x100
        }

        // Ongoing and not auto-cancelled, so the user cannot swipe it away. Alerting only once
        // keeps repeated updates under the same id from sounding again.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setStyle(style)
            .setContentTitle(title)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
            .setTicker(appName)
            .setColor(color)
            .setGroup(GROUP_ID)
            .setGroupSummary(true)
            .setOnlyAlertOnce(true)
            .setAutoCancel(false)
            .setOngoing(true)
            .setShowWhen(true)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(pendingIntent)

        // isSilent defaults to true, so every call in this object builds a silent notification.
        builder.setSilent(isSilent)

        // The stop action starts the foreground service class with the stop action. Request code 0
        // with FLAG_UPDATE_CURRENT means a later build refreshes the same PendingIntent.
        if (isShowActions) {
            val title = context.getString(R.string.action_stop_service)
            val actionIntent = Intent(context, AppUtils.foregroundServiceClass).apply {
                action = IOBusActions.LOCATION_SERVICE_STOP.action
                putExtra(IOBusActions.LOCATION_SERVICE_STOP.action, false)
                AnalyticsApp.Builder.setAction(this,true, "SERVICE_LOCATION", "STOP", title)
            }
            val actionPendingIntent = PendingIntent.getService(context, 0, actionIntent, flagIntent)
            builder.addAction(0, title, actionPendingIntent)
        }

        return builder
    }

    /**
     * Delegates with the fixed id, so it removes the notification this object posts.
     */
    fun hideNotify(service: Service) {
        hideNotify(service, NOTIFICATION_ID)
    }

    /**
     * Resolves both strings and builds without the stop action. It then colorizes with the given
     * color, which Android honors for foreground service notifications like this one.
     */
    @Synchronized
    fun setContentNotification(service: Service, @StringRes titleResId: Int, @StringRes contentResId: Int,
                               @ColorRes color: Int): Notification {
        val builder = createNotificationLocation(service, service.getString(titleResId),
            service.getString(contentResId), false)

        builder.setColor(service.color(color))
        builder.setColorized(true)

        return startForegroundNotify(service, builder)
    }

    @Synchronized
    fun setNotificationNoGPS(service: Service): Notification {
        // Shows the GPS-off warning in the yellow resource color.
        return setContentNotification(service, R.string.permission_gps_off,
            R.string.permission_gps_message, R.color.yellow_800)
    }

    @Synchronized
    fun setNotificationNoInternet(service: Service):  Notification {
        // Shows the no-connection warning in the red resource color.
        return setContentNotification(service, R.string.error_no_internet_title, R.string.error_no_internet_connection,
            R.color.red_800)
    }

    /**
     * Se versão Android >= 13
     * - showNotification() | if (PermissionHelpers.hasPermission() = OK)
     * - requestPermission() | if (PermissionHelpers.hasPermission() = Off)
     * Senão
     * - showNotification() | if (NotificationManagerCompat.areNotificationsEnabled() = OK)
     */
    @Synchronized
    fun showNotification(service: Service) {

        // From API 33, POST_NOTIFICATIONS is a runtime permission. Without it nothing is posted
        // and the service is not promoted; permission is requested with code 242 only when a
        // current activity exists. Once it is granted, a caller must call this method again.
        if (isAtLeastApi33()) {

            val permission = Manifest.permission.POST_NOTIFICATIONS
            val isAllowed = PermissionHelpers.run { service.applicationContext.hasPermission(permission) }

            if (isAllowed) startForegroundNotify(service, createNotificationLocation(service))
            else {
                val currentActivity = MApp.appConfig.currentActivity
                if (currentActivity != null)
                    PermissionHelpers.run { currentActivity.requestPermission(
                        permission, 242) }
            }
        }
        else {
            // Below API 33 there is no runtime permission. If the user disabled notifications,
            // nothing is posted and startForeground is never called.
            val notificationManager =
                NotificationManagerCompat.from(service.applicationContext)
            val showNotification = notificationManager.areNotificationsEnabled()

            if (showNotification) startForegroundNotify(service, createNotificationLocation(service))
        }

    }


    /**
     * Leaves the foreground state first, then cancels the given id. With the default id the exit
     * has already removed it, while other ids are cancelled only here.
     */
    fun hideNotify(service: Service, notificationID: Int = NOTIFICATION_ID) {

        exitForeground(service)

        val applicationContext = service.applicationContext
        applicationContext.getNotificationManager().cancel(notificationID)

        mNotification = null
    }

}
