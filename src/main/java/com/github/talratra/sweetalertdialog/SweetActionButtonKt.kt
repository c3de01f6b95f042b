/*
 * Extension properties that read and write the wrapped button's enabled state and visibility.
 */
@file:JvmName("SweetActionButtonKt")

package com.github.talratra.sweetalertdialog

import android.view.View

var SweetActionButton.isEnabled: Boolean
    get() = this.buttonView.isEnabled
    set(value) {
        this.buttonView.isEnabled = value
    }

var SweetActionButton.isVisible: Boolean
    get() = this.buttonView.visibility == View.VISIBLE
    set(value) {
        // Hiding uses GONE, so the button also gives up its layout space.
        this.buttonView.visibility = if (value) View.VISIBLE else View.GONE
    }
