/*
 * Builders of platform intents.
 */
package app.briletia.commons.util

import android.content.Intent
import android.net.Uri

object IntentUtils {
    /** Opens the dialer with the number filled in; nothing is called. */
    fun openPhoneDial(number: String): Intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
}
