/*
 * Maps a display mode to capture texts: messagesFor gives a title and message for a null kind, or
 * a short title with an empty message for TITLE_ONLY, and describe gives a description. The mode
 * lives in a companion field, so setting it on one instance changes what every instance returns.
 */
package io.unico.sdk.capture

internal class SessionMessages : MessageProvider {

    /**
     * Getter and setter go straight to the companion field; no per-instance copy is kept.
     */
    override var mode: MessageMode
        get() = currentMode
        set(value) {
            currentMode = value
        }

    override fun messagesFor(mode: MessageKind?): Pair<String, String?> = when (mode) {
        null -> when (this.mode) {
            MessageMode.PRIMARY -> Pair(
                CaptureMessage.PrimaryTitle.text(),
                CaptureMessage.PrimaryMessage.text(),
            )
            MessageMode.SECONDARY -> Pair(
                CaptureMessage.SecondaryTitle.text(),
                CaptureMessage.SecondaryMessage.text(),
            )
            // TERTIARY reuses the secondary title and message; only describe gives it its own
            // text.
            MessageMode.TERTIARY -> Pair(
                CaptureMessage.SecondaryTitle.text(),
                CaptureMessage.SecondaryMessage.text(),
            )
        }
        else -> when (mode) {
            MessageKind.TITLE_ONLY -> when (this.mode) {
                MessageMode.PRIMARY -> Pair(
                    CaptureMessage.PrimaryShortTitle.text(), ""
                )
                MessageMode.SECONDARY -> Pair(
                    CaptureMessage.SecondaryShortTitle.text(), ""
                )
                MessageMode.TERTIARY -> Pair(
                    CaptureMessage.SecondaryShortTitle.text(), ""
                )
            }
        }
    }

    override fun describe(): String = when (mode) {
        MessageMode.PRIMARY -> CaptureMessage.PrimaryDescription.text()
        MessageMode.SECONDARY -> CaptureMessage.SecondaryDescription.text()
        MessageMode.TERTIARY -> CaptureMessage.TertiaryDescription.text()
    }

    companion object {
        /** The mode is shared by every instance. */
        private var currentMode: MessageMode = MessageMode.PRIMARY
    }
}
