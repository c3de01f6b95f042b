package io.unico.sdk.capture

/** The base of Type (Type extends it); no member called. */
interface UnicoCheckLoaderloadSdkInjections11
