/*
 * One node of a campaign's content tree as CampaignContentParser builds it: layout type ("lt"),
 * sub-layout type ("slt"), children ("child"), custom key/values ("cstm") and every other key as a
 * property. Layout values are read from the properties by the keys in utils.Properties.
 */
package com.webengage.personalization.data

import android.content.Context
import com.webengage.personalization.DimensionParser
import com.webengage.personalization.utils.Properties

class WECampaignContent {
    var layoutType: String? = null
    var subLayoutType: String? = null
    val children: MutableList<WECampaignContent> = mutableListOf()
    val properties: MutableMap<String, Any> = mutableMapOf()
    var customData: HashMap<String, Any>? = null

    val layoutWidth: String? get() = value(Properties.Width)
    val layoutHeight: String? get() = value(Properties.Height)
    val gravity: String? get() = value(Properties.LayoutPosition)
    val fontName: String? get() = value(Properties.FONT_NAME)
    val callToActionId: String? get() = value("id")

    /** Sides in pixels. */
    class Sides(val start: Int, val top: Int, val end: Int, val bottom: Int)

    fun getLayoutPadding(context: Context) = sides(
        context, Properties.Padding, Properties.PaddingStart, Properties.PaddingLeft, Properties.PaddingTop,
        Properties.PaddingEnd, Properties.PaddingRight, Properties.PaddingBottom
    )

    fun getLayoutMargin(context: Context) = sides(
        context, Properties.Margin, Properties.MarginStart, Properties.MarginLeft, Properties.MarginTop,
        Properties.MarginEnd, Properties.MarginRight, Properties.MarginBottom
    )

    // A side key wins over the all-sides key; numbers (parsed as Double) count as dp.
    private fun sides(context: Context, all: String, start: String, left: String, top: String,
                      end: String, right: String, bottom: String): Sides {
        fun px(vararg keys: String) = DimensionParser.parseDimen(
            context, keys.firstNotNullOfOrNull { value(it) } ?: value(all), 0
        )
        return Sides(px(start, left), px(top), px(end, right), px(bottom))
    }

    private fun value(key: String): String? = when (val v = properties[key]) {
        null -> null
        is Double -> v.toInt().toString()
        else -> v.toString()
    }
}
