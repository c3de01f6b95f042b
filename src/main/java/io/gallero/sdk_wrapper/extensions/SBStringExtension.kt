/*
 * Converts identifiers between naming styles, and turns path strings into Uris.
 */
package io.gallero.sdk_wrapper.extensions

import android.net.Uri
import java.util.Locale

/**
 * Returns `String` to upper case snake
 */
fun String.toSnakeUpperCase(): String  {
    // Each pass inserts underscores at one kind of boundary, so "HTTPResponse" becomes
    // "HTTP_Response" after the second pass and "HTTP_RESPONSE" at the end.
    var result = replace(Regex("([a-z])([A-Z])"), "$1_$2") // Convert camel case or pascal case

    // Convert uppercase sequences
    result = result.replace(Regex("(?!^)([A-Z])([A-Z][a-z])"), "$1_$2")
    result = result.replace(Regex("([0-9])([a-zA-Z][a-z])"), "$1_$2")  // ALPHA9beta
    result = result.replace(Regex("([a-z])([0-9])"), "$1_$2") // Nut1

    return result.uppercase(Locale.ROOT)
}

fun String?.toValidUriOrNull(): Uri? {
    if (!isNullOrBlank()) {
        return if (startsWith("content:").not() && startsWith("file:").not()) {
            Uri.parse("file:///${this}")
        } else {
            Uri.parse(this)
        }
    }
    return null
}

/**
 * "PAGE_ID" is lowercased to "page_id", becomes "pageId" when each "_x" is replaced by its
 * uppercased letter, and ends as "PageId".
 */
fun String.fromSnakeToUpperCamelCase(): String {
     val result = lowercase(Locale.ROOT)
         .replace(Regex("_[a-z]")) { matchResult ->
             matchResult.value.last().uppercase()
         }

     return result.replaceFirstChar { it.uppercase() }
 }
