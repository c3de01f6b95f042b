package io.gallero.sdk.ui_v2.common.viewmodel

/** A user action a screen sends to its view model. */
interface UiAction
