/*
 * Where a page's image came from.
 */
package io.gallero.page

enum class PageImageSource { UNDEFINED, IMPORTED, MANUAL_SNAP, AUTO_SNAP }
