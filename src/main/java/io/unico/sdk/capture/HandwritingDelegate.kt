package io.unico.sdk.capture

/** The handwriting delegate component; HandwritingDelegateProvider hands out its [Default]. */
interface HandwritingDelegate {
    class Default : HandwritingDelegate
}
