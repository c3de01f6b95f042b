package io.unico.sdk.capture

/** Turns the host's text customisation into the liveness vendor's dynamic strings (string id -> text). */
object DynamicStringsMapper {
    // Without a customisation there is nothing to replace. Which text goes to which vendor string id is not told by
    // the tree, so a given customisation stops here.
    @JvmStatic
    fun map(customization: TextCustomization?): Map<Int, String> {
        if (customization == null) return emptyMap()
        throw UnsupportedOperationException("dynamic strings mapping not told")
    }
}
