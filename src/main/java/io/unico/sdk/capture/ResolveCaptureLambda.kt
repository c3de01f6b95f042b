/*
 * Supplies a CaptureDependency when called as a no-argument function. invoke delegates to
 * captureInstance, which asks DependencyRegistry for a CaptureDependencyImpl and returns it cast.
 * When the registry yields null, it throws NotImplementedError whose message is the class's simple
 * name followed by a string built by decrypt. decrypt maps values through charTable and through
 * methods fetched from ReflectionCache, calling resolve whenever lookup returns null. The shared
 * step and parity counters are advanced mod 128 on every call, and an even sum at a check throws
 * NullPointerException.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method

internal object ResolveCaptureLambda : () -> Any {
	/**
	 * Read by decodeName; when null, decodeName adds the start position to its first value.
	 */
	private var keyBytes: ByteArray? = null
	private var keyOffset: Int = 0
	private var charTable: CharArray? = null
	private var useChars: Boolean = false
	private var useBytes: Boolean = false
	private var charShift: Int = 0
	private var decodeStep: Int = 0
	private var decodeParity: Int = 0
	/**
	 * invoke and captureInstance update these alternately, each setting one counter to the other
	 * plus a constant, mod 128.
	 */
	private var invokeStep: Int = 0
	private var invokeParity: Int = 0

	init {
		// Must run before any decoding, because decrypt reads charTable, charShift and both mode
		// flags, and decodeName reads keyBytes.
		initNameKey()
		decodeStep = 0
		decodeParity = 1
		invokeStep = 0
		invokeParity = 1
		initTable()
		// With invokeStep reset to 0, step is 83, which is odd, so construction completes and
		// invokeParity becomes 83.
		val step = invokeStep + 83
		invokeParity = step % 128
		if (step % 2 == 0) {
			throw NullPointerException()
		}
	}

	// Decodes an obfuscated string through the character table and stores it in out[0].
	private fun decrypt(dst: String?, offset: Int, indices: IntArray?, keySource: String?, out: Array<Any?>) {
		// On the first call decodeStep is 0, so counter is 29, which is odd, and decoding
		// proceeds.
		val counter = decodeStep + 29
		decodeParity = counter % 128
		if (counter % 2 == 0) {
			throw NullPointerException()
		}
		val keyStream: ByteArray? = if (keySource != null) (keySource as java.lang.String).getBytes("") else null
		val cipherChars: CharArray? = dst?.toCharArray()

		val wmQuad = DecodeState()
		var tempCipherChars = charTable
		val intClass: Class<*> = Int::class.javaPrimitiveType!!

		// Builds a fresh array by passing each table character through a reflected int-to-char
		// method, so charTable itself is not modified.
		if (tempCipherChars != null) {
			val size = tempCipherChars.size
			val replacement = CharArray(size)
			decodeStep = (decodeParity + 59) % 128
			var i = 0
			while (i < size) {
				val current = tempCipherChars[i]
				val reversed: Char
				try {
					var method = ReflectionCache.lookup(-2094644729)
					if (method == null) {
						val uptimeMillis = SystemClock.uptimeMillis()
						method = ReflectionCache.resolve(
							1754 - Color.green(0),
							(40592 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
							42 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
							-1267000530,
							false,
							"",
							arrayOf<Class<*>>(intClass))
					}
					reversed = (method as Method).invoke(null, current.code) as Char
				} catch (e: Throwable) {
					// Rethrows the reflected method's underlying exception rather than its
					// reflective wrapper.
					throw e.cause ?: e
				}
				replacement[i] = reversed
				i++
			}
			tempCipherChars = replacement
		}

		val shift = charShift
		val fallback: Int
		try {
			val cached = ReflectionCache.lookup(167492279)
			// fallback is charShift passed through another reflected method, and it is subtracted
			// from every output character.
			fallback = ((if (cached == null) ReflectionCache.resolve(
				1644 - (ViewConfiguration.getEdgeSlop() shr 16),
				ExpandableListView.getPackedPositionType(0L).toChar(),
				36 - TextUtils.getCapsMode("", 0, 0),
				1051124638,
				false,
				"",
				arrayOf<Class<*>>(intClass)) else cached) as Method).invoke(null, shift) as Int
		} catch (e: Throwable) {
			throw e.cause ?: e
		}

		// This branch is checked first and returns, so the later branches run only when useBytes
		// is false.
		if (useBytes) {
			wmQuad.length = keyStream!!.size
			val wmOut = CharArray(wmQuad.length)
			wmQuad.index = 0
			while (true) {
				val index = wmQuad.index
				val length = wmQuad.length
				if (index >= length) {
					out[0] = String(wmOut)
					return
				}
				// The key bytes are read back to front: for length 3, output index 0 uses
				// keyStream[2], and that byte plus offset indexes the table.
				wmOut[index] = (tempCipherChars!![keyStream[length - 1 - index] + offset].code - fallback).toChar()
				// The resolved step method advances wmQuad.index
				try {
					var step = ReflectionCache.lookup(255605173)
					if (step == null) {
						val zero: Byte = 0
						step = ReflectionCache.resolve(
							(ViewConfiguration.getWindowTouchSlop() shr 8) + 3593,
							(TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
							TextUtils.getTrimmedLength("") + 55,
							945905820,
							false,
							decodeName(zero.toShort(), zero.toShort(), (zero - 1).toByte()),
							arrayOf<Class<*>>(Any::class.java, Any::class.java))
					}
					(step as Method).invoke(null, wmQuad, wmQuad)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
		}
		if (useChars) {
			val temp = decodeStep + 33
			decodeParity = temp % 128

			wmQuad.length = cipherChars!!.size
			val outQuad = CharArray(wmQuad.length)
			// An even temp starts at index 1, which leaves output position 0 as the zero
			// character.
			wmQuad.index = if (temp % 2 == 0) 1 else 0

			while (true) {
				val index = wmQuad.index
				val length = wmQuad.length
				if (index >= length) {
					out[0] = String(outQuad)
					return
				}
				// Character codes act as table indices after offset is subtracted, again read in
				// reverse order.
				outQuad[index] = (tempCipherChars!![cipherChars[length - 1 - index].code - offset].code - fallback).toChar()
				// The resolved step method advances wmQuad.index
				try {
					var step = ReflectionCache.lookup(255605173)
					if (step == null) {
						val minVolume = AudioTrack.getMinVolume()
						val zero: Byte = 0
						step = ReflectionCache.resolve(
							TextUtils.getOffsetBefore("", 0) + 3593,
							Drawable.resolveOpacity(0, 0).toChar(),
							(if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 55,
							945905820,
							false,
							decodeName(zero.toShort(), zero.toShort(), (zero - 1).toByte()),
							arrayOf<Class<*>>(Any::class.java, Any::class.java))
					}
					(step as Method).invoke(null, wmQuad, wmQuad)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
		}
		// The final path indexes the table with the indices array, moving forward one position per
		// pass without a reflected step method.
		wmQuad.length = indices!!.size
		val wmOut2 = CharArray(wmQuad.length)
		var next = 0
		while (true) {
			wmQuad.index = next
			val index = wmQuad.index
			val length = wmQuad.length
			if (index >= length) {
				break
			}
			decodeParity = (decodeStep + 53) % 128
			wmOut2[index] = (tempCipherChars!![indices[length - 1 - index] - offset].code - fallback).toChar()
			next = index + 1
		}
		out[0] = String(wmOut2)
	}

	@JvmStatic
	fun initTable() {
		// An empty table makes the per-character replacement loop in decrypt run zero times.
		charTable = charArrayOf()
		charShift = 1208453707
		useChars = true
		useBytes = true
	}

	override fun invoke(): Any {
		val newDIdx = invokeParity + 123
		invokeStep = newDIdx % 128
		// An odd sum still calls captureInstance before throwing, so its counter updates take
		// effect either way.
		if (newDIdx % 2 != 0) {
			captureInstance()
			throw NullPointerException()
		}
		return captureInstance()
	}

	fun captureInstance(): CaptureDependency {
		val d2 = invokeStep + 3
		invokeParity = d2 % 128
		if (d2 % 2 == 0) {
			DependencyRegistry.resolve(CaptureDependencyImpl::class)
			throw NullPointerException()
		}

		val dec = DependencyRegistry.resolve(CaptureDependencyImpl::class)
		if (dec != null) {
			val cast = dec as CaptureDependencyImpl
			var toggle = invokeStep
			val check = toggle + 117
			invokeParity = check % 128
			if (check % 2 == 0) {
				throw NullPointerException()
			}
			// After the first check passes, a second addition updates invokeParity again before
			// the cast instance is returned.
			toggle += 43
			invokeParity = toggle % 128
			if (toggle % 2 == 0) {
				val zero = 22 / 0
			}
			return cast
		}
		val builder = StringBuilder().append(CaptureDependencyImpl::class.simpleName)
		val out = arrayOfNulls<Any>(1)
		// resolveSizeAndState(0, 0, 0) returns 0, so the offset passed is 127.
		decrypt(null, View.resolveSizeAndState(0, 0, 0) + 127, null, "", out)
		throw NotImplementedError(builder.append(out[0] as String).toString())
	}

	// Builds a name from the key bytes, one byte per character.
	private fun decodeName(first: Short, second: Short, third: Byte): String {
		// Produces second*2+1 bytes: the first is first*2+119, and each later byte adds
		// keyBytes[position] to the running value. With the arguments used here (0, 0, -1), last
		// is 0, so a single byte is written and the method returns before indexing keyBytes.
		var position = third + 4
		val bytes = keyBytes
		var value = first * 2 + 119
		val last = second * 2
		val result = ByteArray(last + 1)
		if (bytes == null) {
			value += position
		}
		var index = 0
		while (true) {
			result[index] = value.toByte()
			position++
			val nextIndex = index + 1
			if (index == last) {
				// Masking with 0xFF turns each signed byte into a character from 0 to 255.
				return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
			}
			value = bytes!![position] + value
			index = nextIndex
		}
	}

	@JvmStatic
	fun initNameKey() {
		keyBytes = byteArrayOf()
		keyOffset = 117
	}
}
