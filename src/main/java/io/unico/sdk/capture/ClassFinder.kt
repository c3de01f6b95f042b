package io.unico.sdk.capture

/** PeekWallpaperFactory and DatabasePathFactory look types up here: the service registry under another name. */
typealias ClassFinder = ServiceLocator
