package io.unico.sdk.capture

/** The application info that an [InfoCheckSource] checks. */
interface ApplicationInfoData
