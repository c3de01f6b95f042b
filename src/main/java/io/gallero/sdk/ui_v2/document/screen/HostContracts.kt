package io.gallero.sdk.ui_v2.document.screen

import io.gallero.sdk.docprocessing.Document
import kotlinx.coroutines.flow.StateFlow

/** Holds the document a screen works on; documentError ends the flow with that error. */
interface IDocumentHolder {
    val document: Document
    fun documentError(error: String)
}

/** What a host shows while a long step runs. */
enum class ProgressType { ReviewRotate }

/** A host that can show and hide a progress indicator. */
interface IProgressAware {
    val progressShowing: StateFlow<ProgressType?>
    fun showProgress(progressType: ProgressType)
    fun hideProgress()
}

/** A host that handles the back action of its screens. */
interface ICanGoBack {
    fun goBack()
}
