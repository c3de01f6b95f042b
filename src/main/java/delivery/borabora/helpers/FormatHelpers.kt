/*
 * Turns numbers into display strings for durations, currency, distances and decimals. Currency
 * follows getLocaleAvailable, which keeps the device locale only for Portuguese or Spanish. The
 * distance helpers build on formatDecimal_0_WithSymbol and the shared one-decimal DecimalFormat,
 * and formatDistancia picks kilometres or metres from the size of its input.
 */
package delivery.borabora.helpers

import app.briletia.core.MApp

import delivery.borabora.R

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import kotlin.math.roundToInt

object FormatHelpers {
    /**
     * Divides by 60 twice and picks a format by size: 90061 s gives 1501 min and 1 s, then 25 h
     * and 1 min, and since 25 ≥ 24 the day format gets 1, 1, 1, 1; under an hour only minutes and
     * seconds appear.
     */
    fun durationBySeconds(sec: Long): String {
        val offset: Long = 60
        val resto: Long = sec % offset
        val minutos: Long = sec / offset
        val horas: Long

        if (minutos >= offset) {
            horas = minutos / offset
            val resto2: Long = minutos % offset
            if (horas >= 24) {
                val dias: Long = horas / 24
                return String.format(MApp.appContext.getString(R.string.time_format_out_d_hh_mm_ss), dias, horas % 24, resto2, resto)
            }
            return String.format(MApp.appContext.getString(R.string.time_format_out_hh_mm_ss), horas, resto2, resto)
        }
        return String.format(MApp.appContext.getString(R.string.time_format_out_00_mm_ss), minutos, resto)
    }

    /**
     * Null or blank affixes are skipped; present ones are joined to the amount with a single
     * space.
     */
    fun formatCurrency(num: Double?, charBefore: String? = null, charAfter: String? = null): String {
        var rtn = formatCurrency(num)

        if (!charBefore.isNullOrBlank())
            rtn = "$charBefore $rtn"

        if (!charAfter.isNullOrBlank())
            rtn = "$rtn $charAfter"

        return rtn
    }

    fun formatCurrency(num: Double?): String =
            NumberFormat.getCurrencyInstance(getLocaleAvailable()).run {
                // A null amount is shown as zero rather than as an empty string.
                if (num == null) format(0.0)
                else format(num)
            }


    fun formatDecimal_0(d: Double?): String = if (d != null) decimalFormat_0.format(d).toString() else ""
    fun formatDecimal_0(d: Float?): String = if (d != null) decimalFormat_0.format(d).toString() else ""
    fun formatDecimal_0(d: Int?): String = if (d != null) decimalFormat_0.format(d).toString() else ""
    /**
     * Keeps at most one fraction digit and drops it when zero, so 12.0 prints as 12 and 2.46 as
     * 2.5.
     */
    val decimalFormat_0 = DecimalFormat("###.#")

    fun formatDecimal_0_WithSymbol(d: Int?, symbol: String? = null): String {
        if (d == null) return ""
        val s = formatDecimal_0(d)

        // The symbol is appended with no space, so 5 with "Km" gives 5Km.
        return if (symbol == null) s else "$s$symbol"
    }

    fun formatDecimal_0_WithSymbol(d: Double?, symbol: String? = null): String {
        if (d == null) return ""
        val s = formatDecimal_0(d)

        return if (symbol == null) s else "$s$symbol"
    }

    fun formatKm(d: Int?) = if (d != null) formatDecimal_0_WithSymbol(d, "Km") else ""
    fun formatKm(d: Double?) = if (d != null) formatDecimal_0_WithSymbol(d, "Km") else ""


    /**
     * Zero, negative and null distances all give an empty string.
     */
    fun formatKmNomZero(d: Double?): String {
        return if (d != null && d > 0) {
            formatDecimal_0_WithSymbol(d, "Km")
        } else ""
    }

    fun formatM(d: Int?) = if (d != null) formatDecimal_0_WithSymbol(d, "m") else ""
    fun formatM(d: Double?) = if (d != null) formatDecimal_0_WithSymbol(d, "m") else ""

    fun formatMNomZero(d: Double?): String {
        return if (d != null && d > 0) {
           formatDecimal_0_WithSymbol(d, "m")
        } else ""
    }

    fun formatDistancia(distancia: Double?): String {
        if (distancia == null) return ""

        // 1534.0 becomes 1.534 km and prints as 1.5Km, while below 1000 the value is rounded to
        // whole metres, so 999.6 prints as 1000m.
        val valR = if (distancia >= 1000) {
            distancia.toStringKm()
        } else {
            distancia.toStringMeters()
        }
        return valR
    }

    val availableLanguages = listOf("pt", "es")

    fun getLocaleAvailable(): Locale {
        val local: Locale = Locale.getDefault()
        // A locale whose language is pt or es keeps its own country; any other language falls back
        // to Country.BR.
        if (availableLanguages.indexOf(local.language) < 0)
            return Locale(Country.BR.language, Country.BR.code)


        return local
    }

    fun getLocaleAvailableISO(): String {
        val local = getLocaleAvailable()
        return "${local.language}-${local.country}"
    }

    fun getLocaleAvailablePhoneCode(): Int {
        // Countries other than BR and MX get the BR area code.
        return when (getLocaleAvailable().country) {
            Country.BR.code -> Country.BR.areaCode
            Country.MX.code -> Country.MX.areaCode
            else -> Country.BR.areaCode
        }
    }

    fun toMetersToKm(valor: Double): Double = valor.div(1000)

    fun Double.toStringKm(): String = formatKm(toMetersToKm(this))
    fun Double.toStringMeters(): String = formatM(roundToInt())

}
