/*
 * Styles one Android view from a campaign content object: setView supplies the view, and each
 * apply method reads campaignData and writes view properties or layout params back onto it.
 * setView must run before render or any apply method, because only applyFont checks whether the
 * view is set. render applies margin, size, font, gravity, padding and background in that order,
 * then binds a click listener when campaignId is non-null. applyTextStyle is not part of render,
 * so a subclass must call it itself, and only on a TextView.
 */
package com.webengage.personalization

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import com.webengage.personalization.data.WECampaignContent
import kotlin.text.isBlank
import kotlin.text.equals
import kotlin.text.toBoolean

abstract class CampaignView(
    val campaignId: String?,
    val context: Context,
    val campaignData: WECampaignContent
) {
    private lateinit var mView: View
    val packageName = context.packageName

    /**
     * Applies the specified font from campaign data to the inflated view.
     * Looks for the font in res/raw first, then falls back to res/font.
     */
    fun applyFont() {
        val fontName = campaignData.fontName;
        if (fontName.isNullOrBlank()) return

        val resources = context.resources
        // getIdentifier returns 0 when nothing matches, so takeIf turns 0 into null and moves on
        // to the next lookup. For example, a name found only in res/font gives 0 from raw and then
        // the font id. A final 0 means neither folder has it.
        val fontResourceId: Int = resources.getIdentifier(fontName, "raw", packageName)
            .takeIf { it != 0 }
            ?: resources.getIdentifier(fontName, "font", packageName)
                .takeIf { it != 0 }
            ?: 0
        try {
            // With no resource id, the font name is treated as a system family name. Any exception
            // is swallowed and leaves the current typeface unchanged.
            val typeFace = if (fontResourceId != 0) {
                // Load from res/raw or res/font
                ResourcesCompat.getFont(context, fontResourceId)
            } else {
                // Fallback to system font
                Typeface.create(fontName, Typeface.NORMAL)
            }

            if (!::mView.isInitialized) {
                return
            }
            // Apply to TextView or its subclasses
            when (val view = mView) {
                is AppCompatButton -> view.typeface = typeFace
                is AppCompatTextView -> view.typeface = typeFace
            }
        } catch (_: Exception) {

        }
    }

    fun applyBackground() {
        // Handle background color
        try {
            val bgColor = campaignData.properties["bg"]

            // The value must be a non-blank String; a missing or non-string value means no change.
            if (bgColor !is String || bgColor.isBlank()) return

            // CardView is skipped. A parser result that is not an Int fails the cast, and the
            // catch swallows that.
            if (mView !is CardView) mView.setBackgroundColor(
                BackgroundColorParser.parseBackground(
                    campaignData.properties["bg"] as String
                ) as Int
            )
        } catch (_: Exception) {

        }
    }

    fun applyTextStyle() {
        // There is no catch here, so a view that is not a TextView throws ClassCastException.
        val textView = mView as TextView

        // Check for italic, bold and underlined text
        val isBold = campaignData.properties["isBold"].toString().toBoolean()
        val isUnderline = campaignData.properties["isUnderLine"].toString().toBoolean()
        val isApital = campaignData.properties["isItal"].toString().toBoolean()

        // For italic, one space is added after the text, and the spans below also cover that
        // space.
        val spannable = if (isApital) SpannableString("${textView.text} ") else SpannableString(
            textView.text
        )

        if (isApital) {
            spannable.setSpan(
                StyleSpan(Typeface.ITALIC), 0, spannable.length, 0
            )
        }
        if (isUnderline) {
            spannable.setSpan(
                UnderlineSpan(), 0, spannable.length, 0
            )
        }
        if (isBold) {
            spannable.setSpan(
                StyleSpan(Typeface.BOLD), 0, spannable.length, 0
            )
        }
        textView.text = spannable


    }

    fun applySize() {

        // WRAP_CONTENT is passed as the fallback for each dimension.
        val height = DimensionParser.parseDimen(
            context, campaignData.layoutHeight, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val width = DimensionParser.parseDimen(
            context, campaignData.layoutWidth, ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The view must already have layout params, or this throws. Reassigning them makes the new
        // size take effect.
        val params = mView.layoutParams
        params.height = height
        params.width = width
        mView.layoutParams = params

    }

    fun applyPadding() {
        val padding = campaignData.getLayoutPadding(context)
        // Padding applies only when start or end is positive, so top 8 with start 0 and end 0
        // changes nothing.
        if (padding.start > 0 || padding.end > 0) mView.setPaddingRelative(
            padding.start, padding.top, padding.end, padding.bottom
        )
    }

    fun applyGravity() {
        val params = if (::mView.isInitialized) mView.layoutParams else null
        // Apply gravity if specified
        val gravity = campaignData.gravity
        if (gravity != null) {
            val gravityFlags = GravityParser.parseGravity(gravity)

            // A result of 0 means no usable gravity, and the method returns before touching the
            // params.
            if (gravityFlags == 0) return


            // Only LinearLayout and FrameLayout params accept gravity; other params are reassigned
            // unchanged.
            if (mView.layoutParams is LinearLayout.LayoutParams) {
                (params as LinearLayout.LayoutParams).gravity = gravityFlags
            } else if (mView.layoutParams is FrameLayout.LayoutParams) {
                (params as FrameLayout.LayoutParams).gravity = gravityFlags
            }

        }

        mView.layoutParams = params
    }

    fun applyMargin() {

        val margin = campaignData.getLayoutMargin(context)

        // The cast throws unless the params support margins.
        val params = mView.layoutParams as ViewGroup.MarginLayoutParams
        params.setMarginStart(margin.start)
        params.setMarginEnd(margin.end)
        params.topMargin = margin.top
        params.bottomMargin = margin.bottom
        mView.layoutParams = params

    }

    open fun render() {
        applyMargin()
        applySize()
        applyFont()
        applyGravity()
        applyPadding()
        applyBackground()
        if (campaignId != null) bindClickListener()
    }

    fun bindClickListener() {
        // A missing, non-string or empty action URL, or the literal "null", falls back to
        // layoutType, and the method binds nothing when both are empty.
        var actionUrl = campaignData.properties["aUrl"] as? String
        //Fallback to default behaviour when there is a null url.
        if (actionUrl.isNullOrEmpty() || actionUrl.equals(
                "null", ignoreCase = true
            )
        ) {
            actionUrl = campaignData.layoutType
        }

        if (actionUrl.isNullOrEmpty()) {
            return
        }
        mView.setOnClickListener { view ->
            val callToActionId = campaignData.callToActionId
            // campaignId!! relies on the caller, as render does, calling this only when campaignId
            // is non-null. A null callToActionId is sent as an empty string.
            ClickTracker.trackClick(
                campaignId!!, actionUrl!!, callToActionId ?: ""
            )
        }
    }

    // Setter for mView
    fun setView(view: View) {
        mView = view
    }

    fun getView(): View = mView

}
