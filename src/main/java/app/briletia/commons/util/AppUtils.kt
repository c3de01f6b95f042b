/*
 * Builds and launches intents that bring the app forward, open the new-order dialog activity or
 * restart the app at its main activity. Target classes are looked up by fully qualified name
 * through Class.forName, so every builder depends on those classes existing at runtime. The
 * builders chain: the new-task variants start from getDialogNewOrderActivityIntent or
 * getMainActivityIntent and then set flags and extras. restartApp funnels into
 * restartAppWithIntent.
 */
package app.briletia.commons.util

import android.content.Context
import android.content.Intent
import delivery.borabora.data.model.Pedido
import delivery.borabora.data.model.PedidoAgrupamento
import delivery.borabora.helpers.ConstantsPedido
import delivery.borabora.helpers.Helpers

object AppUtils {
    /**
     * These paths are resolved by reflection, and Class.forName throws ClassNotFoundException if a
     * path names no loadable class.
     */
    val MAIN_ACTIVITY_CLASS_PATH: String = "br.com.briletia.ui.MainActivity"
    val DIALOG_NEW_ORDER_ACTIVITY_CLASS_PATH: String = "br.com.briletia.ui.dialog.DialogNewOrderActivity"
    val SERVICE_CLASS_PATH: String = "br.com.briletia.ForegroundService"

    fun bringAppToForeground(context: Context) {
        // When the package has no launch intent, the ?.apply block is skipped and nothing starts.
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

            context.startActivity(this)

        }
    }

    fun bringAppToForegroundIntent(context: Context): Intent {
        // Unlike bringAppToForeground, a missing launch intent falls back to the main activity
        // intent, so an intent is returned unless the class lookup throws.
        val intent = (
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: getMainActivityIntent(context)
            ).apply {
            addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        }
        return intent
    }

    fun getDialogNewOrderActivityClass(): Class<*> {
        return Class.forName(DIALOG_NEW_ORDER_ACTIVITY_CLASS_PATH)
    }

    fun getDialogNewOrderActivityIntent(context: Context): Intent {
        val intent = Intent(context.applicationContext, getDialogNewOrderActivityClass())
        return intent
    }

    fun getDialogNewOrderActivityIntentNewTask(
        context: Context,
        order: Pedido?,
        timeInSecondsToShow: Int,
        notificationId: String?,
        poolingEventName: String?,
        orderGrouping: PedidoAgrupamento? = null
    ): Intent {
        val intent = getDialogNewOrderActivityIntent(context)
        intent.apply {
            // Assigning flags replaces any earlier ones, so this assignment must come before
            // addFlags, which ORs the layout flags in.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            addFlags(Helpers.flagsLayoutParams)
            putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO, order)
            putExtra(ConstantsPedido.KEY_PARCEL_PEDIDO_AGRUPAMENTO, orderGrouping)
            // The receiving activity must read these extras with exactly the literal keys SECONDS,
            // NOTIFICATION_ID and PULLING_EVENT_NAME.
            putExtra("SECONDS", timeInSecondsToShow)
            putExtra("NOTIFICATION_ID", notificationId)
            putExtra("PULLING_EVENT_NAME", poolingEventName)
        }
        return intent
    }

    val foregroundServiceClass: Class<*>
        get() = Class.forName(SERVICE_CLASS_PATH)

    val mainActivityClass: Class<*>
        get() = Class.forName(MAIN_ACTIVITY_CLASS_PATH)

    fun getMainActivityIntent(context: Context): Intent {
        return Intent(context.applicationContext, mainActivityClass).apply {
            action = Intent.ACTION_MAIN
        }
    }

    fun getMainActivityIntentNewTask(context: Context): Intent {
        return getMainActivityIntent(context).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        }
    }

    fun restartApp(context: Context) {
        val intent = Intent(context.applicationContext, mainActivityClass)
        restartAppWithIntent(context, intent)
    }

    fun restartAppWithIntent(context: Context, intent: Intent) {
        val newActivityFlags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.addFlags(newActivityFlags)
        // restartApp always passes an explicit component, so this branch always runs for it, while
        // intents without a component keep their own action.
        if (intent.component != null) {
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        context.startActivity(intent)
    }
}
