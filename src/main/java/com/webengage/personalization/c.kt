/*
 * The name under which br.com.briletia.ui.GlobalLayoutDispatcher (a shrinker-merged layout listener)
 * reaches CampaignCardView's half-height ("h/2") corner radius step.
 */
package com.webengage.personalization

interface c {
    fun applyHalfHeightRadius()

    companion object {
        @JvmStatic
        fun b(target: c) = target.applyHalfHeightRadius()
    }
}
