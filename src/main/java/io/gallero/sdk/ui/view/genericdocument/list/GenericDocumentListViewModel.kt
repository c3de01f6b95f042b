/*
 * The rows of the recognized fields' list: a field, or the title of a child document's section.
 */
package io.gallero.sdk.ui.view.genericdocument.list

import io.gallero.genericdocument.entity.Field

sealed class GenericDocumentListViewModel

data class FieldViewModel(val field: Field) : GenericDocumentListViewModel()

data class SectionViewModel(val text: String) : GenericDocumentListViewModel()
