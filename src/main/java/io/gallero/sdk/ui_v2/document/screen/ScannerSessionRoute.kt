package io.gallero.sdk.ui_v2.document.screen

/** A destination of the scanning session; its toString is the route to navigate to. */
interface ScannerSessionRoute
