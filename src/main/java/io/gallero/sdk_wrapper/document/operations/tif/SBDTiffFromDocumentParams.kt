package io.gallero.sdk_wrapper.document.operations.tif

import androidx.annotation.Keep

// -----------------------------------
//          TIFF PARAMETERS
// -----------------------------------
@Keep
data class SBDTiffFromDocumentParams(
    val documentID: String = "",
    val options: SBDWriteTiffOptions = SBDWriteTiffOptions(),
)
