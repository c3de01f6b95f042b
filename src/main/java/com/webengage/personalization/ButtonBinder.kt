/*
 * Binds a Button node into a template's button: its "text" property, then the common styling (with the
 * click tracking of CampaignView) and the text style. A missing view binds nothing.
 */
package com.webengage.personalization

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import com.webengage.personalization.data.WECampaignContent

internal class ButtonBinder(
    campaignId: String?,
    context: Context,
    content: WECampaignContent,
    private val button: AppCompatButton?
) : CampaignView(campaignId, context, content) {

    override fun render() {
        val view = button ?: return
        setView(view)
        view.text = campaignData.properties["text"]?.toString() ?: ""
        super.render()
        applyTextStyle()
    }
}
