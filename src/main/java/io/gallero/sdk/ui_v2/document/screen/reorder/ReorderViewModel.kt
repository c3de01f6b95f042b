package io.gallero.sdk.ui_v2.document.screen.reorder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.gallero.sdk.docprocessing.Page
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.document.configuration.ReorderScreenConfiguration
import io.gallero.sdk.ui_v2.document.screen.DocumentScannerHostViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/** Backs the reorder screen: the pages in their current order, moved one step at a time. */
class ReorderViewModel(
    val screenConfiguration: ReorderScreenConfiguration,
    val bottomBarBackgroundColor: GalleroColor,
    val topBarBackgroundColor: GalleroColor,
    private val baseViewModel: DocumentScannerHostViewModel,
    private val main: CoroutineContext,
) : ViewModel() {
    val pages = MutableStateFlow<List<Page>>(baseViewModel.document.pages)

    /** Moves the page at fromIndex to toIndex in the document and in the shown list. */
    fun movePage(fromIndex: Int, toIndex: Int) {
        viewModelScope.launch {
            val moved = withContext(main) { baseViewModel.document.movePage(fromIndex, toIndex) }
            if (moved) {
                pages.value = baseViewModel.document.pages
                baseViewModel.updateCurrentPreview()
            }
        }
    }

    fun done() = baseViewModel.goBack()
}
