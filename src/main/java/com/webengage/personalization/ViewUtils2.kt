/*
 * Gathers static helpers for Android views: unit conversion, map-to-JSON conversion, colour
 * parsing, a container-type check, an animated height reveal and an on-screen visibility test.
 * animateHeight starts a ValueAnimator and attaches onHeightAnimationUpdate, which resizes the
 * view and its parent on each frame.
 */
package com.webengage.personalization

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import org.json.JSONObject

internal class ViewUtils2 {

    companion object {
        /**
         * Scales by display density and truncates, e.g. 10dp at density 2.75 gives 27.5, returned
         * as 27.
         */
        fun dpToPx(context: Context, valueInDP: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDP, context.resources.displayMetrics).toInt()
        }

        /**
         * With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so this only truncates,
         * e.g. 12.7 gives 12.
         */
        fun toPx(context: Context, valueInPx: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, valueInPx, context.resources.displayMetrics).toInt()
        }

        /**
         * Nested maps become nested JSONObjects recursively; any other value, lists included, goes
         * to put as it is.
         */
        fun Map<String, Any>.toJsonObject(): JSONObject {
            val json = JSONObject()
            forEach { (key, value) ->
                var data = value
                if (value is Map<*, *>) {
                    data = (value as Map<String, Any>).toJsonObject()
                }
                json.put(key, data)
            }
            return json
        }

        /**
         * Color.parseColor throws on strings it cannot read, which become null here, while
         * "#FF0000" gives -65536.
         */
        fun String.parseColorOrNull(): Int? {
            return runCatching {
                Color.parseColor(this)
            }.getOrNull()
        }

        fun isContainerType(type: String): Boolean {
            if (type.equals("FrameLayout", ignoreCase = true) || type.equals("LinearLayout", ignoreCase = true) || type.equals("View", ignoreCase = true)) {
                return true
            }
            return false
        }

         fun animateHeight(parent: ViewGroup, view: View, currentHeight: Int, newHeight: Int) {
            // A zero start height becomes 1, so animating from 0 to 300 actually runs from 1 to
            // 300 over 500 ms.
            val from = if(currentHeight == 0) 1 else currentHeight
            val animationUnfoldDuration: Long = 500L

            val anim = ValueAnimator.ofInt(from, newHeight).setDuration(animationUnfoldDuration)

            view.measure(measureSpecFor(view.layoutParams.width, parent.width), measureSpecFor(view.layoutParams.height, parent.height))
            val repostHeight = view.measuredHeight

            val set = AnimatorSet()
            set.interpolator = AccelerateDecelerateInterpolator()
            set.play(anim)
            set.start()
            parent.layoutParams.height = 0
            parent.visibility = View.VISIBLE

             anim.addUpdateListener { onHeightAnimationUpdate(repostHeight, view, set, parent, newHeight, it) }
        }

        private fun measureSpecFor(size: Int, parentSize: Int): Int = when (size) {
            ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY)
            ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            else -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
        }

        /**
         * On each frame the view and parent take the animated height; reaching the target height,
         * or the view's measured height, hands the view back to WRAP_CONTENT, and the
         * measured-height case also cancels the set, leaving the parent at the previous frame's
         * height.
         */
        private fun onHeightAnimationUpdate(repostHeight: Int, view: View, set: AnimatorSet, parent: ViewGroup, height: Int, valueAnimator: ValueAnimator) {
            val animatedHeight = valueAnimator.animatedValue as Int
            if (animatedHeight == repostHeight) {
                view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                set.cancel()
            } else {
                view.layoutParams.height = animatedHeight
                parent.layoutParams.height = animatedHeight
                if (animatedHeight == height) view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view.requestLayout()
        }

        fun View.isVisibleOnScreen(): Boolean {
            val viewRec = Rect()
            // getGlobalVisibleRect is false when no part of the view is visible; intersect then
            // clips viewRec to the screen bounds and requires some overlap.
            val getGlobalVisibility = getGlobalVisibleRect(viewRec)
            val displayRec = Rect(0, 0, resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
            return getGlobalVisibility && viewRec.intersect(displayRec)
        }
    }
}
