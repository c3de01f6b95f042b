/*
 * Shows an image campaign item in an AppCompatImageView and fetches its picture. Construction runs
 * showView, which takes the passed view or creates one and makes it visible on the main thread.
 * loadImage downloads the "src" URL, decodes it into a rounded drawable and reports the outcome to
 * a weakly held ResourceCallback, but leaves it to the caller to put the drawable into the view.
 * render then applies the "st" scale type and, after the next layout pass, the "cr" corner radius.
 */
package com.webengage.personalization

import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.webengage.personalization.data.WECampaignContent
import com.webengage.sdk.android.Logger
import com.webengage.sdk.android.utils.http.RequestMethod
import com.webengage.sdk.android.utils.http.RequestObject
import com.webengage.sdk.android.utils.http.WENetworkUtil
import java.io.InputStream
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InlineImageLayout(
    campaignId: String?,
    context: Context,
    content: WECampaignContent,
    private val imageView: AppCompatImageView? = null,
) : CampaignView(campaignId, context, content) {


    /**
     * The view must exist before any other member runs, because loadImage and the apply methods
     * all read view.
     */
    init {
        showView()
    }

    /**
     * The response is read as soon as makeRequest returns, so the download happens on the calling
     * thread. Returns null when src is missing or blank (no callback is made), when there is no
     * data, or when decoding throws (failure is reported).
     */
    fun loadImage(resourceFetchCallback: WeakReference<ResourceCallback>): RoundedBitmapDrawable? {
        val url: String = campaignData.properties["src"]?.toString() ?: ""
        if (url.isNotBlank()) {

            val headers = mutableMapOf<String, String>()
            headers["accept"] = "image/webp"

            val request = RequestObject.Builder(url, RequestMethod.GET, context)
                .setHeaders(headers)
                .setCachePolicy(2)
                .build()
            val response = WENetworkUtil.makeRequest(
                context,
                request,
                true,
                true
            )
            Logger.d("WebEngage-Inline", "loadResource: $response")
            // The response is a map; its "data" entry is treated as the image byte stream.
            val inputStream = response["data"]

            try {
                if (inputStream != null) {
                    val bitmap = BitmapFactory.decodeStream(inputStream as InputStream)
                    // view.resources is available because init has already called setView.
                    val drawable = RoundedBitmapDrawableFactory.create(getView().resources, bitmap)
                    // Success is reported before the stream is closed and before the drawable is
                    // returned.
                    resourceFetchCallback.get()?.onResourceLoaded(url)
                    inputStream.close()
                    return drawable
                } else {
                    resourceFetchCallback.get()?.onResourceFailed(url)
                }
            } catch (ex: Exception) {
                (inputStream as? InputStream)?.close()
                resourceFetchCallback.get()?.onResourceFailed(url)
            }
        }
        return null
    }

    override fun render() {
        super.render()
        applyScaleType()
        applyCornerRadius()
    }

    fun applyCornerRadius() {
        val cornerRadius: String? = campaignData.properties["cr"] as? String
        if (!cornerRadius.isNullOrBlank()) {
            // The radius may depend on the laid-out height, so it is applied in the first global
            // layout callback and not right away.
            getView().viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {

                var dimen = cornerRadius
                override fun onGlobalLayout() {
                    // Removing the listener first makes the radius apply only once, on the first
                    // layout.
                    getView().viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // "h/2" stands for half of the laid out view height
                    val cornerRadius = if (dimen == "h/2") {
                        // The laid out height is already in pixels, so a view 120 tall gives a
                        // radius of 60 pixels.
                        (getView().height / 2).toFloat()
                    } else {
                        DimensionParser.parseDimen(context, dimen, 0).toFloat()
                    }
                    val drawable = (getView() as ImageView).drawable
                    // Only a drawable from loadImage can be rounded; any other drawable, or none,
                    // leaves the view unchanged.
                    if (drawable !is RoundedBitmapDrawable) {
                        return
                    }
                    drawable.setCornerRadius(cornerRadius)
                }
            })
        }
    }

    fun applyScaleType() {
        // A missing value, or a name not matched below, keeps the view's current scale type.
        val scaleType = (campaignData.properties["st"]) as? String ?: return
        val type = when (scaleType) {
            "centerInside" -> ImageView.ScaleType.CENTER_INSIDE
            "centerCrop" -> ImageView.ScaleType.CENTER_CROP
            "center" -> ImageView.ScaleType.CENTER
            "fitXY" -> ImageView.ScaleType.FIT_XY
            else -> return
        }
        (getView() as AppCompatImageView).scaleType = type
    }

    fun showView() {
        // A passed-in view is reused so an existing layout slot can host the campaign.
        val appCompatImageView = if (imageView != null) imageView else AppCompatImageView(context)
        setView(appCompatImageView)
        CoroutineScope(Dispatchers.Main).launch {
            getView().visibility = View.VISIBLE
        }
    }
}
