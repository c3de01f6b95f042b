/*
 * Base of a campaign template that builds its own view tree: getView gives the root, renderRoot binds
 * the content into it.
 */
package com.webengage.personalization

import android.view.View

internal abstract class CampaignComponent {
    abstract fun getView(): View?
    abstract suspend fun renderRoot()
}
