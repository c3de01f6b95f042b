/*
 * Dispatches bus actions to their handlers. An incoming action can show an overlay dialog,
 * schedule an order overlay worker, refresh remote config and offer a restart, or be copied into
 * an explicit intent for the foreground service class and fired through a PendingIntent. The
 * companion object keeps one dynamically registered instance, so a second `register` call is
 * ignored until `unRegister` clears it. Static helpers send intents to the receiver, either
 * addressed by component or, for location updates, by action alone. Extension functions at the end
 * read an action string from a JSON object or a string map by key priority.
 */
package delivery.borabora.broadcast

import app.briletia.core.extensions.toMap
import org.json.JSONObject
import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import app.briletia.commons.util.AppUtils
import app.briletia.core.MApp
import app.briletia.core.extensions.isAtLeastApi31
import app.briletia.core.extensions.isAtLeastApi33
import com.google.gson.reflect.TypeToken
import delivery.borabora.R
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.common.extensions.JsonExt
import delivery.borabora.common.types.PullingDialogType
import delivery.borabora.data.model.PullingDialogModel
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.FirebaseUtil
import delivery.borabora.helpers.Helpers
import delivery.borabora.helpers.SessionManager
import delivery.borabora.workers.WorkerNotificationOverlay

/**
 * Receiver que controla os IO dos Serviços e conexões
 *
 */
class IOBusReceiver : BroadcastReceiver() {
    object NetworkProvider {
        const val gps = "gps"
        const val internet = "internet"
        const val hub = "hub"
    }

    /**
     * Intent extra keys. In this file only `LOCATION` and `ACCESS_TOKEN` are written. `CMD`,
     * `CMD_ID`, `CMD_STATE` and `ACTION` have the same values as the literal keys that
     * `ioBusAction` checks.
     */
    object Extras {
        const val NETWORK_PROVIDER = "NETWORK_PROVIDER"
        const val NETWORK_STATE = "NETWORK_STATE"
        const val LOCATION = "delivery.borabora.location"
        const val CMD = "cmd"
        const val CMD_ID = "cmd_id"
        const val CMD_STATE = "cmd_state"
        const val ACCESS_TOKEN = "delivery.borabora.access_token"
        const val ACTION = "action"
    }

    /**
     * A null action does nothing. The branches are exclusive. Any action not matched explicitly,
     * such as `HUB_ORDER_ACCEPT` or `HUB_SERVICE_START`, falls through to the final branch, which
     * forwards it to the service.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != null) {
            if (action == IOBusActions.INACTIVE_USER_NOTIFY.action) {
                val dialogModel = PullingDialogModel(
                    context.getString(R.string.msg_inactive_user_title),
                    context.getString(R.string.msg_inactive_user_message),
                    PullingDialogType.None
                )
                // Prefers the current activity so the dialog attaches to the visible screen, and
                // falls back to the application context when there is none.
                val contextDialog: Context =
                    MApp.appConfig.currentActivity ?: context.applicationContext
                Helpers.showAlertWindowTimer(contextDialog, dialogModel)
                // The event name is the last dotted segment in lowercase, so
                // "delivery.borabora.action.INACTIVE_USER_NOTIFY" becomes "inactive_user_notify".
                val eventName =
                    action.split(".").last().lowercase()
                AnalyticsApp.log(eventName)
                return
            }

            if (action == IOBusActions.LOCATION_SERVICE_START.action) {
                val actionLoc = IOBusActions.LOCATION_SERVICE_START
                // Builds an explicit intent for the foreground service class. `replaceExtras`
                // copies every extra from the incoming intent onto it.
                val svc = Intent(context.applicationContext, AppUtils.foregroundServiceClass)
                svc.action = actionLoc.action
                //Replicar as Actions e Extras
                intent.action = actionLoc.action
                svc.data = intent.data
                svc.flags = intent.flags
                svc.replaceExtras(intent)

                svc.flags = if (isAtLeastApi31())
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                else PendingIntent.FLAG_UPDATE_CURRENT
                // On API 31 and above a PendingIntent must declare its mutability, so
                // `FLAG_IMMUTABLE` is added there.
                val flag =
                    if (isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                // Request code 0 with `FLAG_UPDATE_CURRENT` reuses any matching PendingIntent for
                // the same service and action, so the extras of the latest call replace earlier
                // ones.
                val pendingIntent = PendingIntent.getService(
                    context.applicationContext, 0, svc, flag
                )
                // Fires the service intent immediately, with result code 0.
                pendingIntent.send(0)
            } else if (action == IOBusActions.LOCATION_SERVICE_STOP.action) {
                // Mirrors the start branch with the stop action.
                val actionLoc = IOBusActions.LOCATION_SERVICE_STOP
                val svc = Intent(context.applicationContext, AppUtils.foregroundServiceClass)
                svc.action = actionLoc.action
                //Replicar as Actions e Extras
                intent.action = actionLoc.action
                svc.data = intent.data
                svc.flags = intent.flags
                svc.replaceExtras(intent)

                svc.flags = if (isAtLeastApi31())
                    PendingIntent.FLAG_IMMUTABLE or Intent.FLAG_ACTIVITY_NEW_TASK
                else Intent.FLAG_ACTIVITY_NEW_TASK
                val flag =
                    if (isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                val pendingIntent = PendingIntent.getService(
                    context.applicationContext, 0, svc, flag
                )
                pendingIntent.send(0)
            } else if (action == IOBusActions.HUB_ORDER_NEW.action) {
                // Falls back to the popup display time when there are no extras or the "SECONDS"
                // key is absent.
                val seconds = intent.extras?.getInt("SECONDS", ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME) ?: ConstantsPedido.Popup.POPUP_NEW_ORDER_SHOW_TIME
                val idNotification = intent.extras?.getString("NOTIFICATION_ID")
                // The overlay worker is scheduled only when the order payload string is present.
                // Without it this action does nothing.
                intent.extras?.getString(ConstantsPedido.KEY_PARCEL_PEDIDO)?.let {
                    WorkerNotificationOverlay.run(
                        context,
                        pedido = it,
                        pedidoKey = ConstantsPedido.KEY_PARCEL_PEDIDO,
                        seconds = seconds,
                        idNotification = idNotification,
                        action = IOBusActions.HUB_ORDER_NEW.action,
                    )
                }
            } else if (action == IOBusActions.BB_CONFIG_UPDATE.action) {
                // The dialog appears only after remote config is fetched and activated. Confirming
                // it restarts the app from its launcher activity.
                FirebaseUtil.fetchAndActivate {
                    val dialogTitle = context.getString(R.string.msg_remote_update_title)
                    Helpers.showAlertWindow(context, dialogTitle,
                        context.getString(R.string.msg_remote_update_message)) {
                        // Reinicia o app a partir da Activity de entrada
                        val mStartActivity = context.packageManager.getLaunchIntentForPackage(
                            context.packageName
                        )
                        // `makeRestartActivityTask` starts the entry activity in a cleared task
                        // before the process exits. If the package has no launch intent, nothing
                        // restarts and the process keeps running.
                        if (mStartActivity != null) {
                            context.startActivity(Intent.makeRestartActivityTask(mStartActivity.component))
                            Runtime.getRuntime().exit(0)
                        }
                    }
                }
            } else if (action == IOBusActions.HUB_NOTIFY_MESSAGE.action) {
                val extras = intent.extras
                if (extras != null) {
                    // Two payload forms are accepted: a full dialog as JSON under the model's
                    // class name, or a plain text message under "mensagemAlerta". The JSON form
                    // wins when both keys are present, and a payload that parses to null shows
                    // nothing.
                    if (extras.containsKey(PullingDialogModel::class.java.name)) {
                        val dialogJson: String? =
                            extras.getString(PullingDialogModel::class.java.name)
                        val dialogModel: PullingDialogModel? =
                            if (dialogJson != null) JsonExt.gson.fromJson(
                                dialogJson.trim(), object : TypeToken<PullingDialogModel?>() {}.type
                            ) else null
                        if (dialogModel != null) {
                            Helpers.showAlertWindowDefault(context, dialogModel)
                        }
                    } else if (extras.containsKey("mensagemAlerta")) {
                        val dialogModel = PullingDialogModel(
                            message = extras.getString("mensagemAlerta"),
                            dialogType = PullingDialogType.Warning
                        )
                        Helpers.showAlertWindowDefault(context, dialogModel)
                    }
                }
            } else {
                // Forwards the action unchanged to the service, using the same copy, flag and send
                // steps as the start branch.
                val svc = Intent(context.applicationContext, AppUtils.foregroundServiceClass)
                svc.action = action
                //Replicar as Actions e Extras
                intent.action = action
                svc.data = intent.data
                svc.flags = intent.flags
                svc.replaceExtras(intent)
                val flag =
                    if (isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
                val pendingIntent = PendingIntent.getService(
                    context.applicationContext, 0, svc,
                    flag
                )
                pendingIntent.send(0)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "IOBusReceiver"

        /**
         * Holds the single instance registered by `register`. A non-null value means the receiver
         * is currently registered.
         */
        @SuppressLint("StaticFieldLeak")
        private var mReceiver: IOBusReceiver? = null

        /*
     *  Factory IOBus New PendingIntent
     */
        fun newPendingIntent(
            context: Context,
            requestCode: Int = 0,
            flags: Int,
            intentBuilder: (Intent.() -> Unit)
        ): PendingIntent {
            // The intent is addressed to this receiver class. The builder lambda then sets its
            // action and extras before the PendingIntent wraps it, and the caller supplies the
            // flags, including any mutability flag.
            val intent = Intent(context, IOBusReceiver::class.java)
            intent.intentBuilder()
            return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                flags
            )
        }

        /**
         * Execute uma Action ou Broadcast para o IOBusReceiver
         *
         * @param context
         * @param action
         * @param data
         */
        fun sendBroadcast(context: Context, action: IOBusActions, data: Bundle? = null) {
            // Sends the enum's action string through the string overload.
            sendBroadcast(context, action.action, data)
        }

        fun sendBroadcast(context: Context, action: String, data: Bundle? = null) {
            // Addressed to this receiver class by component. Extras are copied only when a bundle
            // is given.
            val ioIntent = Intent(context, IOBusReceiver::class.java)
            ioIntent.action = action
            if (data != null) {
                ioIntent.putExtras(data)
            }
            context.sendBroadcast(ioIntent)
        }

        /**
         * Envio broadcast adicionando o [Extras.ACCESS_TOKEN]
         */
        fun sendBroadcast(context: Context, intent: Intent, data: Bundle? = null) {
            // Mutates the caller's intent. The token is written after the bundle, so it overrides
            // any `ACCESS_TOKEN` value already in `data`.
            if (data != null) {
                intent.putExtras(data)
            }
            intent.putExtra(Extras.ACCESS_TOKEN, SessionManager.token)
            context.sendBroadcast(intent)
        }

        /**
         * Envia uma Localização do FusedLocation do Google
         *
         * @param context
         * @param location
         */
        fun sendNewLocation(context: Context, location: Location) {
            val flag =
                if (isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            // This intent carries only an action, unlike the other helpers, so any receiver whose
            // filter includes `LOCATION_SERVICE_UPDATE` can get the location under
            // `Extras.LOCATION`.
            val intent: Intent = Intent(IOBusActions.LOCATION_SERVICE_UPDATE.action)
            intent.flags = flag
            intent.action = IOBusActions.LOCATION_SERVICE_UPDATE.action
            intent.putExtra(Extras.LOCATION, location)
            context.sendBroadcast(intent)
        }

        /**
         * Obtem um pending Intent de uma Action para localidade do servico
         *
         * @param context
         */
        fun sendNewLocationPendingIntent(context: Context): PendingIntent {
            val flag = if (isAtLeastApi31()) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            val intent: Intent = Intent(IOBusActions.LOCATION_SERVICE_PROCESS.action)
            intent.flags = flag
            intent.action = IOBusActions.LOCATION_SERVICE_PROCESS.action
            // Request code 0 with a fixed action yields the same PendingIntent on every call,
            // updated in place rather than duplicated.
            return PendingIntent.getBroadcast(context, 0, intent, flag)
        }

        fun register(context: Context) {
            // Guards against registering twice, which would deliver every action to two receivers.
            if (mReceiver != null) {
                Log.d(LOG_TAG, "IOBusReceiver já foi iniciado!!!")
                return
            }
            val intentFilter = IntentFilter()
            // Only actions that are not debug-only enter the filter.
            IOBusActions.valuesByEnv.forEach {
                intentFilter.addAction(it.action)
            }

            val receiver: IOBusReceiver = IOBusReceiver()
            // Both paths register the receiver as not exported. API 33 and above use the platform
            // overload, and earlier levels go through `ContextCompat`.
            when {
                isAtLeastApi33() -> {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
                }
                else -> {
                    ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
                }
            }

            // Stored only after registration returns, so a failed registration leaves the guard
            // open for another try.
            mReceiver = receiver
        }

        fun unRegister(context: Context) {
            if (mReceiver != null) {
                // Unregisters only when an instance exists, then clears the field in either case
                // so a later `register` starts fresh.
                context.unregisterReceiver(mReceiver)
            }
            mReceiver = null
        }
    }
}

/*
 * Extracts an action string from a JSON object or string map; the first key present among cmd,
 * cmd_id, cmd_state and action wins.
 */
fun JSONObject?.ioBusAction(): String? {
    // A null JSON object returns null, and otherwise its map goes through the same key priority as
    // the map overload.
    return this?.toMap()?.ioBusAction()
}

fun Map<String, String>?.ioBusAction(): String? {
    // A null or empty map returns null before any key is checked.
    return if (this.isNullOrEmpty()) {
        null
    } else if (containsKey("cmd")) {
        get("cmd")
    } else if (containsKey("cmd_id")) {
        get("cmd_id")
    } else if (containsKey("cmd_state")) {
        get("cmd_state")
    } else if (containsKey("action")) {
        // Unknown action values yield null.
        IOBusActions.findByAction(get("action"))?.action
    } else {
        null
    }
}
