package io.unico.sdk.capture

/** Notifies of settings changes; Settings.setListener takes its [Listener] (no member of either is called). */
interface SettingsNotifier {
    interface Listener
}
