package io.unico.sdk.capture

/** LoadSdkInjectionsLambda8 looks the injection target up here: the service registry under another name. */
typealias InjectionRegistry = ServiceLocator
