/*
 * Maps service types to provider objects in ClassRegistry and hands out capture tasks. Calling
 * start registers each pairing in a fixed order and ends with a registerFinal call for
 * RevealHintService. Two of the keys are not class literals: decodeBytes builds their class names
 * at run time from the shared encodedBytes array. The init block fills that array through initKeys
 * before any member runs. createTask does not use the registry.
 */
package io.unico.sdk.capture

import android.content.Context

object CaptureStarter {
    /**
     * Source array that decodeBytes reads from. initKeys sets it, and registerAll requires it to
     * be non-null.
     */
    private var encodedBytes: ByteArray? = null
    private var seed: Int = 0

    init {
        initKeys()
    }

    /**
     * Registers all provider factories in [ClassRegistry].
     */
    private fun registerAll(licenceKey: String, context: Context) {
        ClassRegistry.register(
            KeyListenerService::class,
            KeyListenerFactory
        )
        ClassRegistry.register(
            PassThroughService::class,
            PassThroughSupplier
        )
        ClassRegistry.register(
            TouchReflectionService::class,
            ReflectiveTouchProvider
        )
        ClassRegistry.register(
            LongClickReflectionService::class,
            ReflectiveLongClickProvider
        )
        ClassRegistry.register(
            ClickReflectionService::class,
            ReflectiveClickProvider
        )
        ClassRegistry.register(
            ListenerService::class,
            ListenerProvider
        )
        ClassRegistry.register(
            GenericMotionReflectionService::class,
            ReflectiveGenericMotionProvider
        )
        ClassRegistry.register(
            HoverListenerService::class,
            HoverListenerProvider
        )
        ClassRegistry.register(
            TouchListenerService::class,
            TouchListenerProvider
        )
        // Only this provider receives the licence key; the context-taking providers further down
        // get the context instead.
        ClassRegistry.register(
            ClassNameService::class,
            ClassNameProvider(licenceKey)
        )
        ClassRegistry.register(
            TraversalService::class,
            TraversalProvider
        )
        ClassRegistry.register(
            SaveDataService::class,
            SaveDataFactory
        )
        // Read once so that both run-time-named registrations index the same array. The non-null
        // assertion holds because the init block runs initKeys first.
        val bytes = encodedBytes!!
        // Element 37 supplies the seed, iteration count and base for the name. If that name does
        // not resolve, Class.forName throws ClassNotFoundException and none of the remaining
        // registrations happen.
        ClassRegistry.register(
            Class.forName(
                decodeBytes(
                    bytes[37],
                    bytes[37].toInt(),
                    bytes[37]
                )
            ).kotlin,
            FadingEdgeProvider
        )
        ClassRegistry.register(
            ClickableService::class,
            ClickableSupplier
        )
        ClassRegistry.register(
            Class.forName(
                decodeBytes(
                    bytes[30],
                    bytes[37].toInt(),
                    bytes[30]
                )
            ).kotlin,
            FeedbackSupplier(context)
        )
        ClassRegistry.register(
            DelegateService::class,
            DelegateSupplier(context)
        )
        // Registered last, through registerFinal rather than register, after every other pairing
        // is in place.
        ClassRegistry.registerFinal(RevealHintService::class, RevealHintProvider)
    }

    /**
     * Registers all provider factories.
     */
    @JvmStatic
    fun start(context: Context, licenceKey: String) {
        registerAll(licenceKey, context)
    }

    /**
     * Returns a DeleteFileTask for the path without consulting ClassRegistry, so it does not
     * depend on start having been called.
     */
    @JvmStatic
    fun createTask(context: Context, filePath: String): CaptureTask {
        return DeleteFileTask(filePath, context)
    }

    /**
     * Builds a class name from [encodedBytes], starting from values derived from the three arguments.
     */
    private fun decodeBytes(seed: Byte, iterations: Int, base: Byte): String {
        // The output length is 48 minus four times seed, the first byte is iterations * 2 + 105,
        // and reading starts at base * 47 + 4. For example, seed 2 gives delta 8, a 40-byte array
        // and last index 39.
        val delta = seed * 4
        var current = iterations * 2 + 105
        var offset = base * 47 + 4
        val source = encodedBytes
        val byteArray = ByteArray(48 - delta)
        val last = 47 - delta
        var index: Int
        if (source == null) {
            val start = last + -offset
            offset++
            current = start + 3
            index = 0
        } else {
            index = 0
        }
        while (true) {
            // Each later byte is the previous value minus the next source byte plus 3, truncated
            // to a byte when stored.
            byteArray[index] = current.toByte()
            if (index == last) {
                // ISO_8859_1 maps each byte to exactly one char, so the name has as many
                // characters as the array has bytes.
                return String(byteArray, Charsets.ISO_8859_1)
            }
            index++
            val next = source!![offset]
            offset++
            current = current + -next + 3
        }
    }

    /**
     * Initializes the encoded byte array and seed.
     */
    @JvmStatic
    fun initKeys() {
        encodedBytes = byteArrayOf()
        seed = 42
    }
}
