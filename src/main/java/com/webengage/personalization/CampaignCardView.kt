/*
 * Wraps a CardView as a campaign view and styles it from the campaign content's property map: "bg"
 * sets the background color, "cr" the corner radius and "shdw" the elevation. The constructor uses
 * a passed-in card or creates one, and makes it visible. render() runs the base render first and
 * then applies radius, elevation and color in that order. A radius of "h/2" is resolved only after
 * a layout pass, when the card's height is known.
 */
package com.webengage.personalization

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.cardview.widget.CardView
import com.webengage.personalization.data.WECampaignContent

internal class CampaignCardView(
    campaignId: String?,
     context: Context,
     data: WECampaignContent,
     view: CardView? = null
) :  CampaignView(campaignId, context, data), c {

    private val campaignContent: WECampaignContent = data

    private var cardView: CardView? = view

    init {
        // The base class holds the view, so reading it back keeps cardView pointing at whichever
        // instance setView stored.
        setView(cardView ?: CardView(context))
        cardView = getView() as CardView
        cardView!!.visibility = View.VISIBLE


        }

    private fun applyBackgroundColor() {
        // Only string values count; a missing, blank or non-string "bg" leaves the card's
        // background as it was.
        val bgColor = campaignContent.properties["bg"] as? String
        try {
            bgColor?.takeIf { it.isNotBlank() }?.let {
                // A color that parseColorOrNull rejects makes the !! throw, and the catch below
                // swallows it, so the background stays as it was.
                cardView!!.setCardBackgroundColor(ViewUtils2.run { it.parseColorOrNull() }!!)
            }
        } catch (e: java.lang.Exception) {
            // Invalid color strings are ignored
        }
    }

    override fun render() {
        super.render()

        // Apply corner radius, elevation and background color
        applyCornerRadius()
        applyElevation()
        applyBackgroundColor()

    }

    fun applyCornerRadius() {
        val radiusRaw = campaignContent.properties["cr"] as? String
        val radius = radiusRaw.takeIf { !it.isNullOrBlank() }

        if (radius != null) {
            // "h/2" is deferred because the card has no measured height before layout.
            if (radius == "h/2") {
                cardView!!.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // Remove listener to avoid repeated calls
                        getCardViewOrNull()!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        applyHalfHeightRadius()
                    }
                })
            } else {
                // Any other string goes straight to parseDimen; if its number can't be parsed, the
                // default 0 is converted in its place.
                val cornerRadiusPx = DimensionParser.parseDimen(context, radius, 0)
                cardView!!.radius = cornerRadiusPx.toFloat()
            }
        } else {
            // No radius info, fallback default radius (square corners)
            cardView!!.radius = 0f
        }
    }

    override fun applyHalfHeightRadius() {
        // Now view height is ready
        val radius = getCardViewOrNull()!!.height / 2f
        // The measured height is already in pixels, so it is used as is
        getCardViewOrNull()!!.radius = radius
    }

    fun applyElevation() {
        val shadowRaw = campaignContent.properties["shdw"] as? String
        val shadow = shadowRaw.takeIf { !it.isNullOrBlank() }

        if (shadow != null) {
            // Convert shadow string to pixels
            val elevationPx = DimensionParser.parseDimen(context, shadow, 10)
            cardView!!.cardElevation = elevationPx.toFloat()
        } else {
            // No shadow info, fallback default elevation (no shadow)
            cardView!!.cardElevation = 0f
        }
    }

    fun  getCardView() = cardView!!
    internal fun  getCardViewOrNull() = cardView


}
