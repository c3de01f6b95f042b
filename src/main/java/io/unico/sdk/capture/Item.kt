package io.unico.sdk.capture

/** An item a device handler handles and a collector collects (DeviceHandler, Collector). */
interface Item
