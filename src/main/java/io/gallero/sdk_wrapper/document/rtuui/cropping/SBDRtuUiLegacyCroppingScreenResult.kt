/*
 * The edited page, the shape the legacy cropping screen serializes as its result.
 */
package io.gallero.sdk_wrapper.document.rtuui.cropping

import androidx.annotation.Keep
import io.gallero.sdk.persistence.page.legacy.Page

@Keep
data class SBDRtuUiLegacyCroppingScreenResult(val page: Page)
