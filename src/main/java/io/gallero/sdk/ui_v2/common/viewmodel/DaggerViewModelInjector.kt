package io.gallero.sdk.ui_v2.common.viewmodel

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider

/** Gives a view model factory for one screen, built from that screen's navigation arguments. */
abstract class DaggerViewModelInjector {
    abstract fun getFactory(arguments: Bundle): ViewModelProvider.Factory
}
