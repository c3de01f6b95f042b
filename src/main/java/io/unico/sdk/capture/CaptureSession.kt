/*
 * Keeps one process-wide capture session that loads the capture modules into a service locator,
 * resolves and initializes a capture handler, and hands each request to that handler. The handler
 * is held lazily, but the init block reads it right away, so resolving and initializing happen
 * during construction. If no handler resolves, construction throws NotImplementedError with a
 * message built by decode. The private helpers rebuild method names from a seed, call cached
 * static methods by reflection, and run a two-int block loop over a derived key schedule.
 */
package io.unico.sdk.capture

import java.lang.reflect.Method

class CaptureSession private constructor() {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads resolve the handler only
     * once.
     */
    private val lazyDraw by lazy {
        val handler = ServiceLocator.resolve(CaptureHandler::class)
        if (handler != null) {
            handler as CaptureHandler
        } else {
            throw NotImplementedError("${CaptureHandler::class.java}${decode(intArrayOf(), 28)}")
        }
    }

    init {
        // Modules are loaded before lazyDraw is first read, so the resolve call can find them.
        ServiceLocator.loadModules(listOf(CaptureModules.create()))
        lazyDraw.initialize()
    }

    fun dispatch(request: CaptureRequest) {
        lazyDraw.handle(request)
    }

    companion object {
        @Volatile
        private var instance: CaptureSession? = null

        fun obtain(): CaptureSession = instance ?: synchronized(this) {
            instance ?: CaptureSession().also { instance = it }
        }
    }
}

private val decodeKeys = intArrayOf()

private val nameOffsets = byteArrayOf()

// Builds the name of a reflectively loaded method from a seed and the offset table.
private fun methodName(seed: Byte, offset: Int, size: Byte): String {
    // Each step writes the low byte of value, then adds the next table entry to it; the result has
    // size * 4 + 1 characters, so size 2 gives 9.
    var value = seed * 7 + 102
    val last = size * 4
    var position = offset + 4
    val bytes = ByteArray(last + 1)
    var index = 0
    while (true) {
        // position is bumped before it is read, so the first table entry used is offset + 5.
        position++
        bytes[index] = value.toByte()
        if (index == last) {
            // Bytes are masked to 0..255, so each becomes one character with that code.
            return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
        }
        index++
        value += nameOffsets[position]
    }
}

// Looks up a cached static method, loading it on first use, and invokes it;
// failures are rethrown as their cause when there is one.
private fun invokeCached(
    cacheKey: Int,
    offset: Int,
    seed: Char,
    size: Int,
    loadKey: Int,
    name: String,
    types: Array<Class<*>>,
    vararg args: Any?
): Any? {
    try {
        val method = MethodCache.cached(cacheKey)
            ?: MethodCache.load(offset, seed, size, loadKey, false, name, types)
        // A null receiver is passed because the cached method is static.
        return (method as Method).invoke(null, *args)
    } catch (e: Throwable) {
        // Reflection wraps failures of the called method, so the cause is unwrapped to surface the
        // underlying exception.
        throw e.cause ?: e
    }
}

// Decodes a string packed as pairs of ints with a 16-round Feistel scheme over the key schedule.
private fun decode(data: IntArray, length: Int): String {
    val state = DeviceInfoResult()
    val block = CharArray(4)
    val chars = CharArray(data.size * 2)
    val intType = Int::class.javaPrimitiveType!!
    // Each raw key goes through a reflectively loaded int method to form the schedule; rounds use
    // indexes 0 to 17, so at least 18 keys are needed.
    val keys = IntArray(decodeKeys.size) { i ->
        invokeCached(
            -1922917214, 3319, 51888.toChar(), 75, -1170225781, methodName(0, -1, 0),
            arrayOf<Class<*>>(intType),
            decodeKeys[i]
        ) as Int
    }
    state.index = 0
    while (state.index < data.size) {
        val index = state.index
        block[0] = (data[index] shr 16).toChar()
        block[1] = data[index].toChar()
        block[2] = (data[index + 1] shr 16).toChar()
        block[3] = data[index + 1].toChar()
        state.left = (block[0].code shl 16) + block[1].code
        state.right = (block[2].code shl 16) + block[3].code
        // Reversing here and again after the block puts the keys back in order for the next pair.
        DeviceInfoResult.reverseKeys(keys)
        for (round in 0 until 16) {
            state.left = state.left xor keys[round]
            val mixed = DeviceInfoResult.mix(state.left)
            val next = invokeCached(
                -1167101957, 5503, 55073.toChar(), 55, -1926089006, "",
                arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java),
                state, mixed, state, state
            ) as Int
            state.left = state.right
            state.right = next
        }
        // Undoing the last round's swap before the two final key xors.
        val left = state.left
        state.left = state.right
        state.right = left
        state.right = state.right xor keys[16]
        state.left = state.left xor keys[17]
        block[0] = (state.left ushr 16).toChar()
        block[1] = state.left.toChar()
        block[2] = (state.right ushr 16).toChar()
        block[3] = state.right.toChar()
        DeviceInfoResult.reverseKeys(keys)
        // Each input int yields two chars, so a pair fills four slots starting at index * 2.
        val position = state.index * 2
        chars[position] = block[0]
        chars[position + 1] = block[1]
        chars[position + 2] = block[2]
        chars[position + 3] = block[3]
        // Nothing else in this loop advances state.index, so the loop ends only if this call moves
        // it forward.
        invokeCached(
            825523840, 2261, 26354.toChar(), 36, 107554729, methodName(1, -1, 0),
            arrayOf<Class<*>>(Any::class.java, Any::class.java),
            state, state
        )
    }
    return String(chars, 0, length)
}
