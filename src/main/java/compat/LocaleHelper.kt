package compat

import android.os.LocaleList
import java.util.Locale

/** Locale lookups for configurations that hold a locale list (API 24+). */
object LocaleHelper {
    /** The first (primary) locale of [locales]. */
    @JvmStatic
    fun primaryLocale(locales: LocaleList): Locale = locales.get(0)
}
