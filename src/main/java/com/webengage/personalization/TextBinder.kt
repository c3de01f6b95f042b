/*
 * Binds a Text node into a template's text view: its "text" property, then the common styling and the
 * text style. A missing view binds nothing.
 */
package com.webengage.personalization

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import com.webengage.personalization.data.WECampaignContent

internal class TextBinder(
    campaignId: String?,
    context: Context,
    content: WECampaignContent,
    private val textView: AppCompatTextView?
) : CampaignView(campaignId, context, content) {

    override fun render() {
        val view = textView ?: return
        setView(view)
        view.text = campaignData.properties["text"]?.toString() ?: ""
        super.render()
        applyTextStyle()
    }
}
