/*
 * Request codes that the ready-to-use screens pass to their shared base class. Each code is 280000
 * plus a distinct offset from 400 to 412, so no two screens in this set share a code.
 */
package io.gallero.sdk_wrapper.document.rtuui

object SBDRtuUiRequestCodes {

    const val LEGACY_DOCUMENT_SCANNER = 280000 + 401
    const val LEGACY_FINDER_DOCUMENT_SCANNER = 280000 + 402
    const val CROPPING_SCREEN = 280000 + 403
    const val LEGACY_CROPPING_SCREEN = 280000 + 404
    const val MRZ_SCANNER = 280000 + 405
    /**
     * This is the lowest offset, even though it is listed after 401 to 405.
     */
    const val DOCUMENT_SCANNER = 280000 + 400
    const val EHIC_SCANNER = 280000 + 406
    const val TEXT_DATA_SCANNER = 280000 + 407
    const val LICENSE_PLATE_SCANNER = 280000 + 408
    const val MC_RECOGNIZER = 280000 + 409
    const val GENERIC_DOC_RECOGNIZER = 280000 + 410
    const val CHECK_RECOGNIZER = 280000 + 411
    const val VIN_SCANNER = 280000 + 412
}
