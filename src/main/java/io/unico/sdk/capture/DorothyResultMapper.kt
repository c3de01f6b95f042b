package io.unico.sdk.capture

/** Maps the liveness screen's result code and data to a [DorothyResult] (DorothyLauncher). */
class DorothyResultMapper(private val source: DorothyResultSource) {
    // Which result code and data give which result is not told by the tree: the mapping stops here.
    fun map(resultCode: Int): DorothyResult =
        throw UnsupportedOperationException("liveness result mapping not told")
}
