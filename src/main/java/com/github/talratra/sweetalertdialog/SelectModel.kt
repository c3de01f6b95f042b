/*
 * Plain id and label pair for ISelectableItem, with the label defaulting to empty.
 */
package com.github.talratra.sweetalertdialog

import com.github.talratra.sweetalertdialog.interfaces.ISelectableItem

data class SelectModel(
    override val id: Int,
    override val label: String = "",
) : ISelectableItem
