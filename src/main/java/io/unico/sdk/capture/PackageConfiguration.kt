package io.unico.sdk.capture

/** The package configuration DrawSupplier resolves from the registry for the component it builds; it reads no member. */
interface PackageConfiguration
