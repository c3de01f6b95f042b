/*
 * A FrameLayout that acts as a named placeholder for personalized content. load tags the view with
 * an identifier and registers it as the placeholder callback under that tag. It then either passes
 * a cached property for the tag to CachedPropertyRenderer or removes a stale child tagged
 * INLINE_PERSONALIZATION_TAG. Data, render and exception callbacks are logged and then forwarded
 * to the listener given to load, so a listener only sees events that arrive after load has stored
 * it.
 */
package com.webengage.personalization

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.webengage.personalization.callbacks.WEPlaceholderCallback
import com.webengage.personalization.data.WECampaignData
import com.webengage.sdk.android.Logger

/**
 * This class would be the main entry point for the SDK to interact with the Mobile App Developer.
 * This view will render the contents fetched from the servers
 * inside itself.
 *
 */
class WEInlineView : FrameLayout, WEPlaceholderCallback {

    /**
     * Listener given to load. It is null until load runs, or when load is passed null; in that
     * case forwarded events are only logged.
     */
    private var placeholderCallback: WEPlaceholderCallback? = null
    /**
     * Resource entry name of the view's id, or empty when the lookup throws, as it does for a view
     * with no id set.
     */
    var viewId: String = ""

    private var attributes: AttributeSet? = null

    /**
     * Read from the shouldCache XML attribute in the inflating constructor, and copied onto a
     * cached property in load.
     */
    var shouldCache: Boolean = false // default set value

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        this.attributes = attrs
        val array = context.obtainStyledAttributes(attrs, R.styleable.WEInlineView)

        shouldCache = array.getBoolean(R.styleable.WEInlineView_shouldCache, false)
        array.recycle()

        viewId = try {
            resources.getResourceEntryName(this.id)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * This constructor is to be used in case where a WeInlineView is introduced programatically .
     */
    constructor(context: Context, identifier: String) : super(context) {
        // The identifier becomes the view's tag until a later call to load replaces it.
        setTag(identifier)
        viewId = try {
            resources.getResourceEntryName(this.id)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * This method adds a tag to the WEInlineView, it has a method callback of type @WEPlaceholderCallback
     * this callback can be used to track whenever personalized campaign data is handed over to SDK.
     * If a mapping in the personalized data already exist for this tag, it passes the instance of the cached property
     * on for rendering.
     */
    fun load(identifier: String, listener: WEPlaceholderCallback?) {
        Logger.d("WebEngage-Inline", "WEInlineView load called for $identifier")
        placeholderCallback = listener
        setTag(identifier)
        val weInlineCallback = WEPersonalization.get()
        // Registration uses the tag's string form, which is the identifier that was just set.
        weInlineCallback.registerWEPlaceholderCallback(tag.toString(), this)
        PropertyRegistry.getCachedProperty(tag.toString())?.let {

            // The view's shouldCache setting is applied to the cached property before it is
            // rendered.
            it.shouldCache = shouldCache
            CachedPropertyRenderer(it)
        } ?: kotlin.run {
            // check if any view exist with tag "INLINE_PERSONALIZATION_TAG" and remove

            if (findViewWithTag<View>("INLINE_PERSONALIZATION_TAG") != null) {
                Logger.d(
                    "WebEngage-Inline",
                    "WEInlineView: Inside load no cached property present for $identifier hence " +
                            "removing view INLINE_PERSONALIZATION_TAG"
                )
                // Only the first matching descendant found is removed.
                removeView(findViewWithTag<View>("INLINE_PERSONALIZATION_TAG"))
            } else {
                Logger.d(
                    "WebEngage-Inline",
                    "WEInlineView: Inside load no cached property present for $identifier " +
                            " view for tag  not found"
                )
            }
            Logger.d(
                "WebEngage-Inline",
                "WEInlineView: Inside load no cached property present for $identifier"
            )
        }
    }

    override fun onDataReceived(data: WECampaignData) {
        Logger.d(
            "WebEngage-Inline",
            "WEInlineView onDataReceived called for viewId:$viewId TAG: $tag with set Listener is $placeholderCallback"
        )
        placeholderCallback?.onDataReceived(data)

    }

    override fun onPlaceholderException(
        campaignId: String?,
        targetViewId: String,
        error: java.lang.Exception
    ) {
        Logger.d("WebEngage-Inline", "Exception occurred")
        placeholderCallback?.onPlaceholderException(campaignId, targetViewId, error)
    }

    override fun onRendered(data: WECampaignData) {
        Logger.d("WebEngage-Inline", "onRendered ${data.targetViewId}")
        placeholderCallback?.onRendered(data)

    }

}
