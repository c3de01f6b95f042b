package io.unico.sdk.capture

/**
 * Factory CaptureModule registers for [IAcessoBioBuilder] (SdkInjectionsFactory resolves it).
 * Nothing in the tree tells when the builder is enabled: it answers the plainest neutral value, false.
 */
internal class AcessoBioBuilderFactory : () -> IAcessoBioBuilder {

    override fun invoke(): IAcessoBioBuilder = object : IAcessoBioBuilder {
        override fun isEnabled(): Boolean = false
    }

    companion object {
        @JvmField
        val instance: AcessoBioBuilderFactory = AcessoBioBuilderFactory()
    }
}
