/*
 * Wraps a view in a full-size FrameLayout that reports a supplied LifecycleOwner to view-tree
 * lookups. The child and its descendants get that lifecycle when they search up through their
 * parents.
 */
package io.gallero.sdk.flutter.utils

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R

class LifecycleOwnerWrapper<T: View>(context: Context, val view: T, private val customLifecycle: LifecycleOwner):  FrameLayout(context) {

    init {
        this.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    // Hands out the custom lifecycle owner to view tree lookups
    override fun getTag(key: Int): Any? {

        return when (key) {
            R.id.view_tree_lifecycle_owner -> {
                customLifecycle
            }
            else -> {
                // Every other tag key keeps normal View behavior.
                super.getTag(key)
            }
        }
    }
}
