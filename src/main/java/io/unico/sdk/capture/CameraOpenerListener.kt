/*
 * Acts as a no-argument factory that builds a CameraSession. invoke fetches four sources from
 * ServiceLocator and wires them through CaptureSources and CameraDocument into a
 * DefaultCameraSession. When a source is missing, it throws NotImplementedError with the type name
 * plus a suffix that decrypt computes. decrypt processes each character through two methods that
 * MethodCache returns, invoking them reflectively and sharing one CipherState between them.
 * methodName supplies a method name from nameTable, and the init block must set nameTable and
 * cipherKey before any decrypt call.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object CameraOpenerListener : () -> CameraSession {

    /**
     * Set to an empty array in init; methodName reads bytes from it at increasing offsets.
     */
    private var nameTable: ByteArray? = null
    /**
     * Used by decrypt as part of the XOR mask applied to every value.
     */
    private var cipherKey = 0L

    init {
        nameTable = byteArrayOf()
        initCipherKey()
    }

    fun initCipherKey() {
        cipherKey = 2537599687329354112L
    }

    /**
     * Sources are looked up in a fixed order: face, document, window insets, then size. The first
     * one that is missing stops the build.
     */
    override fun invoke(): CameraSession {
        val self = CaptureSources.start
        // decrypt runs only on the failure path, because the right side of the elvis is evaluated
        // only when the lookup or cast gives null.
        val face = ServiceLocator.get(FaceSource::class) as FaceSource? ?: throw NotImplementedError(
            "${FaceSource::class.simpleName}${decrypt("", 61091 - (ViewConfiguration.getKeyRepeatDelay() shr 16))}"
        )
        val document = ServiceLocator.get(DocumentSource::class) as DocumentSource? ?: throw NotImplementedError(
            "${DocumentSource::class.simpleName}${decrypt("", Color.argb(0, 0, 0, 0) + 61091)}"
        )
        val environment = ServiceLocator.get(WindowInsetsSource::class) as WindowInsetsSource? ?: throw NotImplementedError(
            "${WindowInsetsSource::class.simpleName}${decrypt("", 61091 - KeyEvent.normalizeMetaState(0))}"
        )
        val changed = ServiceLocator.get(SizeSource::class) as SizeSource? ?: throw NotImplementedError(
            "${SizeSource::class.simpleName}${decrypt("", AndroidCharacter.getMirror('0').code + 61043)}"
        )
        // The four sources are bundled into CaptureSources. CameraDocument receives them together
        // with a new CameraFace, and the session wraps only the CameraDocument.
        val subject = CaptureSources(face, document, environment, changed)
        val cameraFace = CameraFace()
        val cameraDocument = CameraDocument(subject, cameraFace)
        return DefaultCameraSession(cameraDocument)
    }

    // Decodes an obfuscated string character by character through reflectively resolved cipher steps.
    private fun decrypt(encoded: String, key: Int): String {
        // Decoding takes two passes: the first computes one Long per input character, and the
        // second turns each Long into a char.
        val chars = encoded.toCharArray()
        val state = CipherState()
        state.key = key
        val length = chars.size
        val values = LongArray(length)
        // The loop never increments index itself. Progress depends on the advance method moving
        // state.index forward through the shared CipherState.
        state.index = 0
        try {
            while (state.index < chars.size) {
                val index = state.index
                // The method is cached under a fixed id and resolved only on a miss, with
                // parameter types (Int, Any, Any) to match the invoke call below.
                var transform = MethodCache.lookup(513406987)
                if (transform == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val zero: Byte = 0
                    transform = MethodCache.resolve(
                        KeyEvent.getDeadChar(0, 0) + 1953,
                        ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 38,
                        700752162,
                        false,
                        methodName(zero, zero.toShort(), (zero - 1).toShort()),
                        arrayOf<Class<*>>(Int::class.java, Any::class.java, Any::class.java)
                    )
                }
                // The method is invoked statically with a null receiver. It receives the character
                // code and the same state object twice, and its Long result is XOR-masked with a
                // value derived from cipherKey.
                val value = (transform as Method).invoke(null, chars[index].code, state, state) as Long
                values[index] = value xor (cipherKey xor 0x918ac38e54b87c1L)
                var advance = MethodCache.lookup(540935024)
                if (advance == null) {
                    advance = MethodCache.resolve(
                        1795 - TextUtils.getCapsMode("", 0, 0),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 1).toChar(),
                        (ViewConfiguration.getJumpTapTimeout() shr 16) + 44,
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            val decoded = CharArray(length)
            // The index is reset so the second pass walks the same positions again, using the same
            // advance step.
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // toInt().toChar() keeps only the low 16 bits of each masked value.
                decoded[index] = values[index].toInt().toChar()
                var advance = MethodCache.lookup(540935024)
                if (advance == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    advance = MethodCache.resolve(
                        Drawable.resolveOpacity(0, 0) + 1795,
                        (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                        ExpandableListView.getPackedPositionGroup(0L) + 44,
                        392387161,
                        false,
                        "",
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (advance as Method).invoke(null, state, state)
            }
            return String(decoded)
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException. Rethrowing the cause
            // surfaces the exception the invoked method actually raised.
            throw e.cause ?: e
        }
    }

    // Builds the cipher method name from the byte table.
    private fun methodName(first: Byte, second: Short, third: Short): String {
        var offset = third + 4
        val size = first * 3 + 1
        val table = nameTable
        var current = 114 - second * 2
        val bytes = ByteArray(size)
        // A null table replaces the starting value with size + offset.
        if (table == null) {
            current = size + offset
        }
        var position = 0
        while (true) {
            val next = position + 1
            bytes[position] = current.toByte()
            // offset is incremented before the table read, so the first entry read is at third +
            // 5.
            offset++
            if (next == size) {
                return String(bytes, Charsets.ISO_8859_1)
            }
            current += table!![offset]
            position = next
        }
    }
}
