/*
 * Groups of data files the initializer may prepare.
 */
package io.gallero.sdk.blob

enum class BlobType { OCR_BLOBS, PDF_FONT }
