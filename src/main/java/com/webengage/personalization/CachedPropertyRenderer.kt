/*
 * Renders a cached property into its registered placeholder view as soon as it is made: the placeholder
 * gets the data, a "FrameLayout" root is built as cards (ActivityInlineCampaign), any other root as the
 * banner template (CampaignBannerView). The placeholder hears onRendered after the view is attached, and
 * the impression is tracked. With no placeholder registered yet nothing happens: WEInlineView.load
 * renders the property again once it registers.
 */
package com.webengage.personalization

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.webengage.personalization.data.WECampaignData
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class CachedPropertyRenderer(private val property: WEProperty) {

    init {
        render()
    }

    private fun render() {
        val data = property.campaignData ?: return
        val callback = PropertyRegistry.getPlaceholderCallback(property.id) ?: return
        val activity = property.context.get()
        val parent = callback as? ViewGroup
        val content = data.content
        if (activity == null || parent == null || content == null) {
            fail(data, "no placeholder view for ${property.id}")
            return
        }
        callback.onDataReceived(data)
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        scope.coroutineContext[Job]!!.invokeOnCompletion {
            if (it?.message == "RESOURCE_FETCHING_FAILED") fail(data, "RESOURCE_FETCHING_FAILED")
        }
        scope.launch {
            if (content.layoutType == "FrameLayout") {
                ActivityInlineCampaign(data.campaignId, WeakReference(activity), parent, content, scope).renderIfReady()
                rendered(data)
            } else {
                BannerCampaign(data, activity, scope, parent).renderIfReady()
                // queued behind the engine's attach on the main thread
                scope.launch(Dispatchers.Main) { rendered(data) }
            }
        }
    }

    private fun rendered(data: WECampaignData) {
        PropertyRegistry.getPlaceholderCallback(property.id)?.onRendered(data)
        if (property.isAutoTrackImpression) {
            PersonalizationTracker.trackEvent("app_personalization_view", property.id, data.campaignId, data.campaignId)
        }
        WEPersonalization.get().campaignCallback?.onCampaignShown(data)
    }

    private fun fail(data: WECampaignData, reason: String) {
        val error = Exception(reason)
        PersonalizationTracker.trackFailure(data.campaignId, data.campaignId, property.id, property.id, reason)
        PropertyRegistry.getPlaceholderCallback(property.id)?.onPlaceholderException(data.campaignId, property.id, error)
        WEPersonalization.get().campaignCallback?.onCampaignException(data.campaignId, property.id, error)
    }

    private class BannerCampaign(data: WECampaignData, activity: Activity, scope: CoroutineScope, parent: ViewGroup) :
        InlineRenderEngine(data.campaignId, WeakReference(activity), scope, parent) {
        private val banner = CampaignBannerView(data.campaignId, scope, activity, parent, data.content!!, this)
        override val placementName = "default"
        override fun createLayoutView(): View? = banner.getView()
        override fun cancelRendering() {}

        override suspend fun renderIfReady() {
            banner.renderRoot()
            super.renderIfReady()
        }
    }
}
