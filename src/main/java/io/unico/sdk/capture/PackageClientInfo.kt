package io.unico.sdk.capture

/** The client a request is sent for: the app's package name (AcessoBioConfigJson). */
class PackageClientInfo(val packageName: String)
