/*
 * Posts and withdraws the app's notifications for new delivery orders and registers the
 * notification channels they and background services use. Everything runs through this singleton:
 * init stores a context and a NotificationManagerCompat, then has Order and Service each create
 * the shared channel group and their own channel on API 26 and later. Order.showNew checks
 * notification permission, builds an inbox-style card from a Pedido, attaches open, reject and
 * accept intents, posts it under the order id and schedules its removal on the main looper. The
 * timer and the hide functions share the handlerCancel and handlerRunnable fields.
 */
package delivery.borabora.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable

import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationChannelGroupCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.HandlerCompat

import app.briletia.commons.bi.EventTrack
import app.briletia.commons.bi.ITrack
import app.briletia.commons.util.AppUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.isAtLeastApi26
import app.briletia.core.extensions.isAtLeastApi31
import app.briletia.core.extensions.isAtLeastApi33

import delivery.borabora.R
import delivery.borabora.broadcast.IOBusActions
import delivery.borabora.broadcast.IOBusReceiver
import delivery.borabora.common.lifecycle.NotificationChannels
import delivery.borabora.data.model.Pedido

/**
 * The lint warning is suppressed because a Context lives in a static object; init stores the
 * application context rather than the caller's, so a passed Activity is not the one kept.
 */
@SuppressLint("StaticFieldLeak")
object Notify {

    const val DEFAULT_GROUP_NAME = "Aplicação"
    const val DEFAULT_CHANNEL_NAME = "Entregix"
    const val DEFAULT_GROUP_DESCRIPTION = "Grupo de canais da aplicação"
    const val PACKAGE_BASE = "delivery.borabora.notify"
    /**
     * Order and Service repeat this same group id string, so both channels end up in one group;
     * Service.channelId also equals DEFAULT_CHANNEL_ID.
     */
    const val DEFAULT_GROUP_ID = "$PACKAGE_BASE.GROUP_ID"
    const val DEFAULT_CHANNEL_ID = "$PACKAGE_BASE.CHANNEL_ID"

    /**
     * Both are lateinit, so any member that reads them before init has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mNotifyManager: NotificationManagerCompat
    private lateinit var mContext: Context

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannelGroup(
        id: String,
        groupName: String,
        groupDescription: String,
    ) {
        // The group is built only when its id is absent, so when init calls this twice with the
        // same id, the second call does nothing.
        if (mNotifyManager.getNotificationChannelGroup(id) == null) {
            val groupChannel = NotificationChannelGroupCompat
                .Builder(id)
                .setName(groupName)
                .setDescription(groupDescription)
                .build()
            mNotifyManager.createNotificationChannelGroup(groupChannel)
        }
    }

    /**
     * Repeated calls keep the first context and manager, but channel creation runs every time and
     * relies on the existence checks to add nothing new.
     */
    fun init(context: Context) {
        if (!::mContext.isInitialized) {
            mContext = context.applicationContext
        }
        if (!::mNotifyManager.isInitialized) {
            mNotifyManager = NotificationManagerCompat.from(context)
        }
        // Both channels use the same group id, so whichever of these runs first creates the group.
        Order.createChannel()
        Service.createChannel()
    }

    object Service {

        const val groupId = "$PACKAGE_BASE.GROUP_ID"
        const val groupName = Notify.DEFAULT_GROUP_NAME
        const val groupDescription = Notify.DEFAULT_GROUP_DESCRIPTION
        const val channelId = "$PACKAGE_BASE.CHANNEL_ID"
        const val channelName = "Serviços"
        const val channelDescription = "Canal para notificação de processos em background"

        internal fun createChannel() {
            // Channel and group APIs exist only from API 26; below that nothing is registered
            // here.
            if (isAtLeastApi26()) {
                Notify.createChannelGroup(groupId, groupName, groupDescription)
                // The channel is configured only when it does not yet exist, so changing the
                // settings below has no effect on devices that already registered this channel id.
                if (Notify.mNotifyManager.getNotificationChannel(channelId) == null) {
                    val mChannel = NotificationChannels.createServiceChannel().apply {
                        NotificationChannels.setChannelGroup(this)
                        NotificationChannels.setBackgroundDescription(this)
                        NotificationChannels.setPublicLockscreenVisibility(this)
                        NotificationChannels.disableLights(this)
                        NotificationChannels.disableChannelVibration(this)
                    }
                    Notify.mNotifyManager.createNotificationChannel(mChannel)
                }
            }
        }
    }

    object Order {

        const val groupId = "$PACKAGE_BASE.GROUP_ID"
        const val groupName = Notify.DEFAULT_GROUP_NAME
        const val groupDescription = Notify.DEFAULT_GROUP_DESCRIPTION
        const val channelId = "$PACKAGE_BASE.CHANNEL_ORDER_ID"
        const val channelName = "Notificação de pedidos"
        const val channelDescription = "Canal das notificações do fluxo de pedido"
        /**
         * 9000 ms, so a new-order card is removed nine seconds after posting unless the caller
         * passes another delay.
         */
        const val AUTO_CANCEL_ORDER_NEW = 9000L

        /**
         * The collection distance is formatted once and reused in the title and the first inbox
         * line; the second line reuses the same message template with the total distance to the
         * last delivery, the third shows the courier payout, and the summary shows the delivery
         * count.
         */
        private fun newBuilderNewOrder(order: Pedido): NotificationCompat.Builder {
            val distCol = FormatHelpers.formatDistancia(order.coletaDistancia)
            val contentColetaFull = Notify.mContext.getString(R.string.notify_order_new_msg, distCol)
            val distUltimaEntrega = FormatHelpers.formatDistancia(order.distanciaTotalEntregadorAteEntrega)
            val contentEntregaFull = Notify.mContext.getString(R.string.notify_order_new_msg, distUltimaEntrega)
            val valorEntregador = FormatHelpers.formatCurrency(order.valorEntregador)
            val countEntregasSubTitle = Notify.mContext.getString(R.string.pedido_item_plural, order.countEntregas.toString())
            val orderTitleFull = Notify.mContext.getString(R.string.notify_order_new_title, distCol)
            val inboxStyleOrderNew = NotificationCompat.InboxStyle()
                .setSummaryText(countEntregasSubTitle)
                .setBigContentTitle(orderTitleFull)
                .addLine(
                    Notify.mContext.getString(
                        R.string.notify_order_collect_place,
                        order.bairroColeta,
                        contentColetaFull,
                    ),
                )
                .addLine(
                    Notify.mContext.getString(
                        R.string.notify_order_last_delivery,
                        order.bairroUltimaEntrega,
                        contentEntregaFull,
                    ),
                )
                .addLine(
                    Notify.mContext.getString(
                        R.string.notify_order_total_value_delivery,
                        valorEntregador,
                    ),
                )

            // The collapsed view gets the same title as the expanded inbox style; the content
            // intent and the two actions are added afterwards by showNew.
            return NotificationCompat.Builder(Notify.mContext, channelId)
                .setContentTitle(orderTitleFull)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setStyle(inboxStyleOrderNew)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setColor(ContextCompat.getColor(Notify.mContext, R.color.green_dark_600))
                .setColorized(true)
                .setOnlyAlertOnce(true) // Alert only the first time it is shown.
                .setAutoCancel(true) // Make the notification autoCancel.
                .setGroup(groupId)
        }

        /**
         * Set by startCancelDelayed and cleared by the runnable itself and by every hide function,
         * which only drop the references.
         */
        private var handlerCancel: Handler? = null
        private var handlerRunnable: Runnable? = null

        /**
         * A null order makes the timer call hideAll instead of hiding one card; the handler is
         * bound to the main looper, so the callback runs on the main thread even though showNew
         * runs on a worker thread, e.g. 9000 ms after posting.
         */
        @Synchronized
        private fun startCancelDelayed(millis: Long, order: Pedido? = null) {
            handlerRunnable?.let { handlerCancel?.removeCallbacks(it) }
            val runnable = Runnable {
                synchronized(Order) {
                    if (order != null) {
                        hide(order)
                    } else {
                        hideAll()
                    }
                    handlerCancel = null
                    handlerRunnable = null
                }
            }
            handlerRunnable = runnable
            handlerCancel = HandlerCompat.createAsync(Looper.getMainLooper()).also {
                it.postDelayed(runnable, millis)
            }
        }

        /**
         * Steps run in a fixed order: permission check, builder, intent flags, optional tap
         * intent, reject and accept actions, post, then timer; any early return skips both posting
         * and the timer.
         */
        @WorkerThread
        fun showNew(
            order: Pedido,
            notificationId: String?,
            timeInSecondsToShow: Int,
            isOnClickEnabled: Boolean = true,
            autoCancelInMillis: Long = AUTO_CANCEL_ORDER_NEW,
            analyticsEvent: ITrack = EventTrack.NEW_ORDER_NOTIFY_UNBLOCKED,
        ) {
            // On API 33 and later POST_NOTIFICATIONS is a runtime permission; when it is missing,
            // the permission is requested if an activity is current, and this notification is
            // dropped either way rather than posted after a grant.
            if (isAtLeastApi33()) {
                val granted = PermissionHelpers.run { mContext.hasPermission(Manifest.permission.POST_NOTIFICATIONS) }
                if (!granted) {
                    val activityLifecycleCurrentContext = MApp.appConfig.currentActivity
                    if (activityLifecycleCurrentContext != null) {
                        PermissionHelpers.run { activityLifecycleCurrentContext.requestPermission(
                            permission = Manifest.permission.POST_NOTIFICATIONS,
                            requestCode = 242,
                        ) }
                    }
                    return
                }
            } else {
                // Below API 33 there is no runtime permission, so only the user's app-level
                // notification switch is checked.
                val granted = NotificationManagerCompat.from(mContext).areNotificationsEnabled()
                if (!granted) {
                    return
                }
            }

            val mBuilder = newBuilderNewOrder(order)

            // From API 31 every PendingIntent must state its mutability, so FLAG_IMMUTABLE is
            // added there; FLAG_ONE_SHOT lets each intent be sent once.
            val pendingFlags = if (isAtLeastApi31()) {
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            } else PendingIntent.FLAG_ONE_SHOT

            // With the tap disabled, the body opens nothing, but the reject and accept buttons are
            // still added.
            if (isOnClickEnabled) {
                val resultIntent: Intent = AppUtils.getDialogNewOrderActivityIntentNewTask(
                    mContext,
                    order,
                    timeInSecondsToShow,
                    notificationId,
                    null,
                )

                val resultPendingIntent = PendingIntent.getActivity(
                    mContext,
                    order.id.toInt(),
                    resultIntent,
                    pendingFlags,
                )

                mBuilder.setContentIntent(resultPendingIntent)
            }
            // The whole Pedido travels as a Parcelable extra under KEY_PARCEL_PEDIDO, so the
            // receiver handling the reject action gets the full order, not just its id.
            val rejectAction = IOBusReceiver.newPendingIntent(
                context = mContext,
                requestCode = order.id.toInt(),
                flags = pendingFlags,
            ) { fillRejectIntent(order, this) }
            val rejectActionName = mContext.getString(R.string.action_reject)
            // An icon id of 0 adds the action with its label and no icon resource.
            mBuilder.addAction(0, rejectActionName, rejectAction)

            val acceptAction = IOBusReceiver.newPendingIntent(
                context = mContext,
                requestCode = order.id.toInt(),
                flags = pendingFlags,
            ) { fillAcceptIntent(order, this) }
            val acceptActionName = mContext.getString(R.string.action_accept)
            mBuilder.addAction(0, acceptActionName, acceptAction)

            // toInt keeps the low 32 bits of the Long id, e.g. 4294967297 becomes 1; the hide
            // functions use the same conversion, so they target the same card, and posting the
            // same order again replaces it without a second alert.
            mNotifyManager.notify(order.id.toInt(), mBuilder.build())

            // Removal is scheduled only after the notification has been posted, and targets this
            // order's card.
            startCancelDelayed(autoCancelInMillis, order)
        }

        @JvmStatic
        fun fillRejectIntent(order: Pedido, intent: Intent): Intent = intent.apply {
            action = IOBusActions.HUB_ORDER_REJECT.action
            putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO, order as Parcelable)
        }

        @JvmStatic
        fun fillAcceptIntent(order: Pedido, intent: Intent): Intent = intent.apply {
            action = IOBusActions.HUB_ORDER_ACCEPT.action
            putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO, order as Parcelable)
        }

        /**
         * Cancels by the same Int id that showNew used; clearing the fields drops the references
         * to a pending timer.
         */
        @Synchronized
        fun hide(order: Pedido) {
            handlerCancel = null
            handlerRunnable = null
            mNotifyManager.cancel(order.id.toInt())
        }

        /**
         * Same as hide(order) for callers that hold only the Long id, with the same toInt
         * conversion.
         */
        @Synchronized
        fun hide(orderId: Long) {
            handlerCancel = null
            handlerRunnable = null
            mNotifyManager.cancel(orderId.toInt())
        }

        /**
         * cancelAll removes every notification this app has posted, not only order cards.
         */
        @Synchronized
        fun hideAll() {
            handlerCancel = null
            handlerRunnable = null
            mNotifyManager.cancelAll()
        }

        /**
         * Follows the same check-then-create pattern as Service.createChannel, but the order
         * channel is set up with vibration and a light color instead of having them disabled.
         */
        internal fun createChannel() {
            if (isAtLeastApi26()) {
                Notify.createChannelGroup(groupId, groupName, groupDescription)
                val existChannelOrdersApp = Notify.mNotifyManager.getNotificationChannel(channelId) != null
                if (!existChannelOrdersApp) {
                    val mChannel = NotificationChannels.createOrderChannel().apply {
                        NotificationChannels.setChannelGroup(this)
                        NotificationChannels.setOrderDescription(this)
                        NotificationChannels.setBlueLightColor(this)
                        NotificationChannels.setPublicLockscreenVisibility(this)
                        NotificationChannels.enableChannelVibration(this)
                    }
                    Notify.mNotifyManager.createNotificationChannel(mChannel)
                }
            }
        }
    }
}
