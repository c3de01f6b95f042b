/*
 * How page images are stored: file format and JPEG quality.
 */
package io.gallero.sdk.persistence.page

import io.gallero.sdk.configuration.json.JsonStorageImageFormat

data class PageStorageSettings(
    val imageFormat: JsonStorageImageFormat = JsonStorageImageFormat.JPG,
    val imageQuality: Int = 80
)
