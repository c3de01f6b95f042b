/*
 * Builds a banner from a tree of campaign content by inflating one layout and filling its fixed
 * views from the tree's leaves. renderRoot walks the root's children, and View nodes are descended
 * recursively. Text, Button and Image leaves are bound to fixed view ids, then each View node's
 * card styling is applied after its descendants. All binders share the one lazily inflated
 * bannerView. Images come either from a drawable resource name or from a remote fetch on IO inside
 * campaignScope, and some failures cancel that scope with RESOURCE_FETCHING_FAILED.
 */
package com.webengage.personalization

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.webengage.personalization.data.WECampaignContent
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class CampaignBannerView(
    private val campaignId: String?,
    private val campaignScope: CoroutineScope,
    private val context: Context,
    private val parent: ViewGroup,
    private val data: WECampaignContent,
    private val resourceFetchCallback: ResourceCallback
) : CampaignComponent() {

    /**
     * Inflated once, on first access, with attachToRoot false so parent only supplies layout
     * params; every bind method looks up its views in this same instance.
     */
    private val bannerView: View? by lazy {
        val inflater = LayoutInflater.from(parent.context)
        // The comparison ignores case.
        val layoutId = if (data.layoutType.equals("2341ifb0", true)) {
            R.layout.we_banner_layout
        } else {
            R.layout.we_banner_layout
        }
        inflater?.inflate(
            layoutId,
            parent,
            false
        )
    }

    /**
     * The same instance is returned whether this is called before or after renderRoot, because the
     * lazy delegate inflates only once.
     */
    override fun getView(): View? {
        return bannerView
    }

    /**
     * The root's own type is never checked, and root children that are not View nodes are skipped
     * by renderChildren.
     */
    override suspend fun renderRoot() {
        val rootContent = data

        rootContent.children.forEach { campaignContent ->
            renderChildren(campaignContent)
        }
    }

    private suspend fun renderChildren(campaignContent: WECampaignContent) {
        if (campaignContent.layoutType != "View") {
            // Render only View types here
            return;
        }
        campaignContent.children.forEach { childCampaignContent ->
            val isContainerView = ViewUtils2.isContainerType(childCampaignContent.layoutType!!)
            if (isContainerView) {
                renderChildren(childCampaignContent)
            } else {
                renderChild(childCampaignContent)
            }
        }
        bindCard(campaignContent)
    }

    // Renders the components inside the View - Text, Button, Image

    private suspend fun renderChild(childCampaignContent: WECampaignContent) {
        // Types other than these three fall through with no effect.
        when (childCampaignContent.layoutType) {
            "Text" -> {
                bindText(childCampaignContent)
            }

            "Image" -> loadImage(childCampaignContent)
            "Button" -> {
                bindButton(childCampaignContent)
            }
        }
    }

    private fun bindText(childCampaignContent: WECampaignContent) {
        // Get resource depending on sub-layout type
        val subLayoutType = childCampaignContent.subLayoutType
        // Any other subLayoutType, including null, targets the title view, so two title nodes both
        // write to it and the last one wins.
        val textView = if (subLayoutType == "description") {
            bannerView?.findViewById<AppCompatTextView>(R.id.we_banner_description)
        } else {
            bannerView?.findViewById<AppCompatTextView>(R.id.we_banner_title)
        }
        TextBinder(campaignId, context, childCampaignContent, textView).render()
        // Hiding after binding means an empty result leaves no blank gap in the banner.
        if(textView?.text.isNullOrEmpty()){
            textView?.visibility = View.GONE
        }
    }

    private fun bindButton(childCampaignContent: WECampaignContent) {
        // There is one button id, so every Button node binds the same view.
        val buttonView = bannerView?.findViewById<AppCompatButton>(R.id.we_banner_btn1)
        ButtonBinder(campaignId, context, childCampaignContent, buttonView).render()
        if(buttonView?.text.isNullOrEmpty()) {
            buttonView?.visibility = View.GONE
        }
    }

    private suspend fun loadImage(childCampaignContent: WECampaignContent) {
        val imageView =
            bannerView?.findViewById<AppCompatImageView>(R.id.we_banner_iv_bg)

        val imageLayout = if (imageView != null) {
            InlineImageLayout(
                campaignId,
                context,
                childCampaignContent,
                imageView
            )
        } else {
            InlineImageLayout(campaignId, context, childCampaignContent)
        }
        // A missing src becomes an empty string through the elvis default.
        val src: String = childCampaignContent.properties["src"]?.toString() ?: ""

        if (src.isNullOrEmpty()) {
            // Hides the image view if the src is not present
            imageView?.visibility = View.GONE
            // For this layout type a missing image aborts the whole campaign; otherwise only the
            // image view is hidden.
            if (data.layoutType.equals("2341ifb0", true)) {
                campaignScope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
            }
            return
        }
        // Rendering runs before any load, so layout properties apply even if the load later fails.
        imageLayout.render()

        var imgDrawable: Drawable? = null
        // Any src not starting with "http" is treated as a resource name; for example "banner_bg"
        // is looked up as a drawable in the app package.
        if (!src.startsWith("http") && !src.startsWith("https")) {
            // src is not a url, so it is looked up as a drawable resource name
            imgDrawable = loadDrawable(src)
            if (imgDrawable != null) {
                CoroutineScope(Dispatchers.Main).launch {
                    imageView?.setImageDrawable(imgDrawable)
                }
            } else {
                // Close campaign
                campaignScope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
            }
            // Returning here keeps resource names from reaching the fetch callback.
            return
        } // Else its a http/https url

        resourceFetchCallback.onResourceRequested(src)
        // Running in campaignScope's context ties the load to that scope's Job, so cancelling the
        // campaign cancels the fetch.
        imgDrawable = withContext(campaignScope.coroutineContext + Dispatchers.IO) {
            imageLayout.loadImage(WeakReference(resourceFetchCallback))
        }
        // A null result leaves the view unchanged and, unlike the resource-name path, does not
        // cancel the campaign.
        if (imgDrawable != null) {
            CoroutineScope(Dispatchers.Main).launch {
                imageView?.setImageDrawable(imgDrawable)
            }
        }

    }

    private fun bindCard(childCampaignContent: WECampaignContent) {
        // Every View node finds the same card, so the outermost View, bound last, decides its
        // final styling.
        val cardView = bannerView?.findViewById<CardView>(R.id.we_parent_card_view)
        CampaignCardView(campaignId, context, childCampaignContent, cardView).render()
    }

    private fun loadDrawable(name: String): Drawable? {
        val resources: Resources = context.resources
        val resId = resources.getIdentifier(
            name,
            "drawable",
            context.applicationContext.packageName
        )

        // getIdentifier returns 0 when no drawable has that name.
        if (resId > 0) {
            return try {
                ContextCompat.getDrawable(context, resId)
            } catch (e: Exception) {
                // A failed lookup yields null, which the caller treats as a fetch failure and
                // cancels the campaign.
                null
            }
        }
        return null
    }
}
