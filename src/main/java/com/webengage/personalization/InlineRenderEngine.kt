/*
 * Waits for campaign resources to download and then attaches a subclass-built layout view to a
 * parent, fading it in. Fetchers report through the ResourceCallback methods, which keep a per-URL
 * status map: rendering goes ahead only once the map is empty, and any failure clears it and
 * cancels the coroutine scope. renderLayout switches to the main thread, checks the activity, then
 * swaps the new view in for the previously tagged one. For the "default" placement the parent
 * height can also be animated to the new content height. Cancelling the scope stops any later
 * render or running fade.
 */
package com.webengage.personalization

import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import com.webengage.sdk.android.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal abstract class InlineRenderEngine(
    private val campaignId: String?,
    private val activityRef: WeakReference<Activity>,
    private val scope: CoroutineScope,
    val parentView: ViewGroup,
) : ResourceCallback {
    abstract fun createLayoutView(): View?
    abstract val placementName: String
    /**
     * URL to loaded flag. A non-empty map means some fetch is still pending. Requesting A and B
     * gives {A:false, B:false}; A loading gives {A:true, B:false}; B loading makes every entry
     * true, so the map is cleared and rendering may proceed.
     */
    private val resourceStatus = hashMapOf<String, Boolean>()

    /**
     * Also renders when no resource was ever requested, because the map then starts empty.
     */
    open suspend fun renderIfReady() {
        if(hasPendingResources().not()) {
            renderLayout()
        }
    }

    /**
     * Runs after each load. The map is cleared only when every entry is true.
     */
    fun clearIfAllLoaded() {
        if(resourceStatus.values.isNotEmpty()) {
            for(status in resourceStatus.values) {
                if(status.not()) {
                    return // some of the resources are not downloaded yet
                }
            }
        }

        // all of the resources are downloaded.
        resourceStatus.clear()
    }

    /**
     * The entry set here is removed at once by abortRendering, which empties the whole map.
     */
    override fun onResourceFailed(url: String) {
        Logger.d("WebEngage-Inline", "RenderEngine -> Resource fetching failed for $campaignId for url: $url, cancelling rendering now...")
        resourceStatus[url] = false
        abortRendering()
    }

    override fun onResourceRequested(url: String) {
        resourceStatus[url] = false
    }

    override fun onResourceLoaded(url: String) {
        resourceStatus[url] = true
        clearIfAllLoaded()
    }

    fun hasPendingResources() = resourceStatus.size > 0

    fun renderLayout() {
        Logger.d("WebEngage-Inline", "RenderEngine -> renderLayout, adding WE view to the parent for $campaignId.")
        try {
            // Once the scope has been cancelled, nothing is launched and no view is added.
            if (scope.isActive) {
                scope.launch(Dispatchers.Main) {
                    val activity = activityRef.get()
                    // If the activity has been collected, the launch does nothing and the scope
                    // stays active.
                    if (activity != null) {
                        val layoutView = createLayoutView()
                        if (activity.isFinishing.not() && layoutView != null) {
                            attachLayoutView(layoutView)
                            parentView.bringChildToFront(layoutView)
                        } else {
                            Logger.e("WebEngage-Inline", "RenderEngine -> renderLayout. in cancellation for $campaignId" +
                                    " is layoutView null? ${layoutView == null}" +
                                    " is activity finishing? ${activity.isFinishing}")
                            scope.cancel(CancellationException("Activity is finishing or layout is null $campaignId"))
                        }
                    }
                }

            }
        } catch (ex : Throwable) {
            ex.stackTrace
            scope.cancel(CancellationException(ex.message))
        }
    }

    private fun attachLayoutView(layoutView: View) {
        // A wrap-content parent is measured first so measuredHeight below is current.
        if (parentView.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            parentView.measure(widthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        }
        val parentHeight = parentView.measuredHeight

        // The lookup runs before the new view is tagged, so it finds the view being replaced, not
        // the new one.
        val existingPersonalizationView: View? = parentView.findViewWithTag("INLINE_PERSONALIZATION_TAG")
        layoutView.tag = "INLINE_PERSONALIZATION_TAG"

        // Dropping the view from this parent first prevents adding the same child twice when it is
        // already attached.
        parentView.removeView(layoutView)
        layoutView.alpha = 0f

        parentView.addView(layoutView)
        // A fixed-height parent uses its own layout height as the target, so the heights differ
        // only when it wraps content.
        val contentHeight = if(parentView.layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutView.measure(widthMeasureSpec(), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layoutView.measuredHeight
        } else {
            parentView.layoutParams.height
        }

        // fade the new layout in; the previous one is removed once the fade completes
        val contentAnim = layoutView.animate().alpha(1f)
        contentAnim.duration=500L

        // Only the "default" placement (case-insensitive) animates the parent from old to new
        // height. For example, 0 to 300 animates, and 300 to 300 takes the else branch.
        if (parentHeight != contentHeight && placementName.equals("default", true)) {
            ViewUtils2.animateHeight(parentView, layoutView, parentHeight, contentHeight)
        } else {
            layoutView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            parentView.visibility = View.VISIBLE
        }

        // The old view is removed only when the fade finishes, so both stay visible during the
        // crossfade.
        contentAnim.setUpdateListener { animator ->
            onAnimationUpdate(contentAnim, existingPersonalizationView, animator)
        }
    }

    private fun widthMeasureSpec(): Int = if (parentView.width > 0) {
        View.MeasureSpec.makeMeasureSpec(parentView.width, View.MeasureSpec.EXACTLY)
    } else {
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    }

    fun abortRendering() {
        cancelRendering()
        cancelPendingResources()
    }

    abstract fun cancelRendering()

    /**
     * After this cancel, scope.isActive is false, so later renderLayout calls and running fades
     * stop.
     */
    fun cancelPendingResources() {
        resourceStatus.clear()

        scope.cancel(CancellationException("RESOURCE_FETCHING_FAILED"))
    }

    private fun onAnimationUpdate(
        animator: ViewPropertyAnimator,
        existingPersonalizationView: View?,
        update: ValueAnimator,
    ) {
        // A scope cancelled during the fade stops the animation and lets the subclass undo its
        // rendering.
        if (scope.isActive.not()) {
            animator.cancel()
            cancelRendering()
        }

        val fraction = update.animatedValue as Float
        // animatedValue runs from 0 to 1; at 1 the fade is done and the replaced view can go.
        if (fraction >= 1f && existingPersonalizationView != null) {
            parentView.removeView(existingPersonalizationView)
        }
    }
}
