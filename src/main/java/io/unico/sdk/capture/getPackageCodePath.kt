package io.unico.sdk.capture

/** Input of createConfigurationContext; no member is called on it. */
interface getPackageCodePath
