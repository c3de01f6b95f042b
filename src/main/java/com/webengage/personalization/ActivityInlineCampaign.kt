/*
 * Renders an inline campaign's content tree into a parent ViewGroup of an activity. renderIfReady
 * gets the application context, builds the layout tree and then calls the base engine's step.
 * renderLayout turns each "FrameLayout" node into a styled CampaignCardView added to its parent.
 * It recurses into container children and passes leaf children to renderChild; other node types
 * produce no view.
 */
package com.webengage.personalization

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.webengage.personalization.data.WECampaignContent
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope

internal class ActivityInlineCampaign(
    campaignId: String?,
    weakReferenceActivity: WeakReference<Activity>,
    mParent: ViewGroup,
    campaignContent: WECampaignContent,
    campaignScope: CoroutineScope
) : InlineRenderEngine(campaignId, weakReferenceActivity, campaignScope, mParent) {


    private val campaignId = campaignId
    private val activityRef = weakReferenceActivity
    private val campaignContent: WECampaignContent = campaignContent


    override val placementName: String = "None"

    override suspend fun renderIfReady() {
        // The activity must still be reachable, because the weak reference is dereferenced with
        // !!; only its application context is used to build views.
        val context  = this@ActivityInlineCampaign.activityRef.get()!!.applicationContext
        this@ActivityInlineCampaign.renderLayout(context = context, parent = parentView , content = this@ActivityInlineCampaign.campaignContent)
        // The layout is built before the base step runs, so that step sees the finished views.
        super.renderIfReady()
    }

    override fun cancelRendering() {
    }

    override fun createLayoutView(): View? {
        // Returning null supplies no separate layout view; renderLayout adds views directly under
        // the parent.
        return null
    }


    fun renderChild(context: Context, _parent: ViewGroup, child: WECampaignContent) {
        // Image and Button children are currently not rendered
        when (child.layoutType) {
            "Image" -> {}

            "Button" -> {}

            else -> {}
        }
    }

    fun renderLayout(context: Context, parent: ViewGroup, content: WECampaignContent) {
        when (content.layoutType) {
            "FrameLayout" -> {
                // Create CampaignCardView inside parent
                val cardCampaign =
                    CampaignCardView(
                        campaignId,
                        context,
                        content
                    )

                (parent as ViewGroup).addView(cardCampaign.getCardView())

                // The card is added to its parent before render(), so styling is applied to a view
                // that is already attached.
                cardCampaign.render()

                val cardView = cardCampaign.getCardView()

                for (child in content.children) {
                    // Every child must have a layoutType, or this !! throws and the remaining
                    // children are not rendered.
                    val childLayoutType = (child.layoutType!!)
                    if (ViewUtils2.isContainerType(childLayoutType)) {
                        // Nested containers use the card as their parent, so a FrameLayout inside
                        // a FrameLayout becomes a card inside a card.
                        renderLayout(context = context, parent = cardView, content = child)
                    }else{
                        renderChild(context, cardView, child)
                    }
                }
            }

            else -> {
                // Ignore unknown layout types
            }
        }
    }


}
