/*
 * Wraps the view model's file processor in a function that reads the property again each time it
 * is called.
 */
package io.gallero.sdk.ui_v2.document.screen.review

import io.gallero.sdk.persistence.fileio.FileIOProcessor

internal fun fileIOProcessorProvider(viewModel: ReviewViewModel): () -> FileIOProcessor =
    { viewModel.fileIOProcessor }
