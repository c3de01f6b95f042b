/*
 * Builds and launches intents that open external apps: a WhatsApp chat link, a driver app package,
 * or a Play Store page. It falls back to the store page when intentForPackage yields no intent for
 * the target package.
 */
package delivery.borabora.helpers

import android.app.Activity
import android.content.Intent
import app.briletia.commons.bi.EventContentType
import app.briletia.commons.bi.EventTrack
import delivery.borabora.bi.AnalyticsApp
import delivery.borabora.common.extensions.intentForPackage
import delivery.borabora.common.extensions.intentForPlayStore
import delivery.borabora.common.extensions.intentWeb

object WebKitHelpers {

    /**
     * The intentForPackage result is used only as a presence check. When it is non-null, the
     * returned intent opens uriString through intentWeb; otherwise it opens the WhatsApp store
     * page.
     */
    fun getWhatsappIntent(activity: Activity, uriString: String): Intent {
        val whatsIntent = activity.intentForPackage("com.whatsapp")
        return if (whatsIntent != null) activity.intentWeb(uriString) else activity.intentForPlayStore("com.whatsapp")
    }

    fun openAppMercadoFlex(activity: Activity) {
        // The event is logged before launch, so it is recorded whether the app or its store page
        // opens.
        AnalyticsApp.logEvent(EventTrack.OPEN_APP_MERCADO_FLEX, EventContentType.OPEN)
        val mercadoFlexApp = activity.intentForPackage("com.mercadoenvios.driver")
        activity.startActivity(mercadoFlexApp ?: activity.intentForPlayStore("com.mercadoenvios.driver"));
    }

    fun openChatWhatsapp(activity: Activity, phoneNumber: String) {
        // The number goes through MaskHelpers.removeMask before it is appended to the wa.me path.
        activity.startActivity(
            getWhatsappIntent(
                activity,
                "https://wa.me/${MaskHelpers.removeMask(phoneNumber)}"
            )
        )
    }

    fun openPlayStorePackage(activity: Activity, packageName: String) {
        activity.startActivity(activity.intentForPlayStore(packageName))
    }

}
