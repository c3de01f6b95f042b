/*
 * ScanningState carrying a Page; data class equality compares by that page.
 */
package io.gallero.sdk.ui_v2.document.screen.camera

import io.gallero.sdk.docprocessing.Page

data class Finalize(val page: Page) : ScanningState()
