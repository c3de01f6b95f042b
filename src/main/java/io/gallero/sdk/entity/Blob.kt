/*
 * A data file (OCR language data, fonts, models) the SDK keeps at localPath, fetched from remotePath.
 */
package io.gallero.sdk.entity

data class Blob(val localPath: String, val remotePath: String)
