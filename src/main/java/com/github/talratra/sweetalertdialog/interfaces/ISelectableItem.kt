/*
 * Contract for a selectable entry with an integer id and a text label.
 */
package com.github.talratra.sweetalertdialog.interfaces

interface ISelectableItem {
    val id: Int
    val label: String
}
