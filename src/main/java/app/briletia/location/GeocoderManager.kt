/*
 * Looks an address text up with the platform Geocoder, off the main thread.
 */
package app.briletia.location

import android.content.Context
import android.location.Address
import android.location.Geocoder
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class GeocoderManager(
    private val context: Context,
    private val locale: Locale,
    private val dispatcher: CoroutineDispatcher,
) {

    /** The first match of the name, or null when there is none or the lookup fails. */
    @Suppress("DEPRECATION")
    suspend fun getAddressFromLocationName(name: String, locale: Locale = this.locale): Address? = withContext(dispatcher) {
        if (!Geocoder.isPresent()) return@withContext null
        try {
            createGeocoder(context, locale).getFromLocationName(name, 1)?.firstOrNull()
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        fun createGeocoder(context: Context, locale: Locale): Geocoder = Geocoder(context, locale)
    }
}
