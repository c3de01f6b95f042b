/*
 * Converts a "|"-separated gravity string into an android.view.Gravity bitmask, using a fixed
 * table that maps names to flags.
 */
package com.webengage.personalization

import android.annotation.SuppressLint
import android.view.Gravity

@SuppressLint("RtlHardcoded")
internal object GravityParser {

    private val gravityFlags: MutableMap<String, Int> = mutableMapOf()

    init {
        gravityFlags["center"] = Gravity.CENTER
        gravityFlags["left"] = Gravity.LEFT
        gravityFlags["right"] = Gravity.RIGHT
        gravityFlags["top"] = Gravity.TOP
        gravityFlags["bottom"] = Gravity.BOTTOM
        gravityFlags["start"] = Gravity.START
        gravityFlags["end"] = Gravity.END
    }

    /**
     * Parses "left|top|start" to bitmask.
     */
    fun parseGravity(value: String?): Int {
        var mask = 0
        // Unknown or padded parts are skipped: "center|foo" gives CENTER, " top" matches nothing,
        // and null returns 0.
        value?.split("|")?.forEach { part ->
            gravityFlags[part]?.let { flag -> mask = mask or flag }
        }
        return mask
    }
}
