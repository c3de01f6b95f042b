/*
 * Carries an optional legacy Page between Android components through Parcelize-generated
 * Parcelable code.
 */
package io.gallero.sdk.ui.view.edit.configuration.json

import android.os.Parcelable
import io.gallero.sdk.persistence.page.legacy.Page
import kotlinx.parcelize.Parcelize

@Parcelize
class CroppingNativeConfiguration(var page: Page? = null) : Parcelable
