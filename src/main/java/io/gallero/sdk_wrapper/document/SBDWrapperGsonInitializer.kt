/*
 * Builds the document module's Gson builder on top of SBWrapper.gsonBuilder. It adds an enum
 * adapter factory and adapters for the legacy page, its size and parametric filters. SBDWrapper
 * uses this object as its lazy initializer, so it runs at most once.
 */
package io.gallero.sdk_wrapper.document

import com.google.gson.GsonBuilder

import io.gallero.sdk.imagefilters.ParametricFilter
import io.gallero.sdk.persistence.page.legacy.Page
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.json_helpers.SBDGenericEnumTypeAdapterFactory
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageSizeTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDLegacyPageTypeAdapter
import io.gallero.sdk_wrapper.document.json_helpers.SBDParametricFilterTypeAdapter

internal object SBDWrapperGsonInitializer : () -> GsonBuilder {
    override fun invoke(): GsonBuilder {
        // The registrations below change the builder obtained here, and that same object is
        // returned; this method makes no copy.
        val gsonBuilder = SBWrapper.gsonBuilder

        gsonBuilder.registerTypeAdapterFactory(SBDGenericEnumTypeAdapterFactory())

        gsonBuilder.registerTypeAdapter(
            Page.Size::class.java,
            SBDLegacyPageSizeTypeAdapter()
        )

        gsonBuilder.registerTypeAdapter(
            ParametricFilter::class.java,
            SBDParametricFilterTypeAdapter()
        )

        gsonBuilder.registerTypeAdapter(
            Page::class.java,
            SBDLegacyPageTypeAdapter()
        )
        return gsonBuilder
    }

}
