/*
 * Typed wrapper for native cropping inputs, with PageParam as its only case.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import io.gallero.sdk.persistence.page.legacy.Page

sealed class CroppingNativeParam {
    class PageParam(val page: Page) : CroppingNativeParam()
}
