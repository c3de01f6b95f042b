package io.unico.sdk.capture

/** The save-data service [SaveDataFactory] makes for the registry (registered by CaptureStarter); its users call no member. */
class SaveDataService
