/*
 * Holds a StringDecoder listener and an error text, compares and hashes by both, and builds its
 * toString from two decoded text pieces around them. The companion keeps a character table and
 * byte data. decode rebuilds text from that table by passing each char through methods fetched by
 * id from MethodCache, then applies a mask step, a rotation, an optional reversal and a
 * subtractive shift. decodeName builds the name arguments handed to MethodCache.loadMethod. The
 * counters live in the companion, so every instance's getters, equals, hashCode and toString
 * rewrite the same shared values.
 */
package io.unico.sdk.capture

import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.camera.camera2.internal.t
import java.lang.reflect.Method

class CaptureStatusMessage(
	listener: StringDecoder,
	errorText: String,
) {
	/**
	 * equals, hashCode and toString read these private fields directly rather than going through
	 * the getters, so they do not advance the counters that the getters update.
	 */
	private val listenerField: StringDecoder = listener
	private val errorTextField: String = errorText

	/**
	 * Each read sets stateCounterA from stateCounterB before returning the stored listener.
	 */
	val listener: StringDecoder
		get() {
			val counter = stateCounterB + 45
			stateCounterA = counter % 128
			if (counter % 2 != 0) {
				throw NullPointerException()
			}
			return listenerField
		}

	/**
	 * Each read sets stateCounterB from stateCounterA before returning the stored text.
	 */
	val errorText: String
		get() {
			val value = errorTextField
			val counter = stateCounterA + 5
			stateCounterB = counter % 128
			if (counter % 2 == 0) {
				throw ArithmeticException("/ by zero")
			}
			return value
		}

	companion object {
		// Encoded data used to rebuild the names of reflectively loaded methods
		private var acessoBioByteArray: ByteArray? = null
		private var acessoBioByteKey = 0

		// State counters driving the obfuscated control flow
		private var decodeState = 0
		private var decodeSeed = 0
		private var stateCounterA: Int = 0
		private var stateCounterB: Int = 0
		private var acessoBioCharArray: CharArray? = null

		/**
		 * initEncodedData runs first so the byte data is non-null before decodeName reads it, then
		 * the counters get their starting values and the table starts empty.
		 */
		init {
			initEncodedData()
			decodeState = 0
			decodeSeed = 1
			stateCounterA = 0
			stateCounterB = 1
			acessoBioCharArray = charArrayOf()
		}

		@JvmStatic
		fun initEncodedData() {
			acessoBioByteArray = byteArrayOf()
			acessoBioByteKey = 135
		}

		/**
		 * Decodes a string from the shared character table, the optional mask and
		 * the spec (offset, length, shift, rotation) and stores it in out[0].
		 */
		private fun decode(spec: IntArray, reverse: Boolean, mask: String?, out: Array<Any?>) {
			val maskBytes = mask?.toByteArray(charset(""))
			// The holder's index drives the mask and reversal loops, and it is passed as both
			// arguments to the method loaded further down.
			val holder = IndexHolder()
			val offset = spec[0]
			val length = spec[1]
			val shift = spec[2]
			val rotation = spec[3]
			var table = acessoBioCharArray
			val intType = Int::class.javaPrimitiveType
			if (table != null) {
				val tableLength = table.size
				val decoded = CharArray(tableLength)
				for (position in 0 until tableLength) {
					val encoded = table[position]
					val charValue: Char
					try {
						val arguments = arrayOf<Any?>(encoded.code)
						// Each reflective method is fetched by its id and only loaded through
						// loadMethod when the cache has nothing for it, with arguments computed
						// from platform calls.
						var method: Any? = MethodCache.getCached(432053339)
						if (method == null) {
							val nameKey = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1953
							val maxVolume = AudioTrack.getMaxVolume()
							val nameChar = (1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar()
							val nameLength = 38 - TextUtils.getTrimmedLength("")
							val zero = 0.toByte()
							val minusOne = (zero - 1).toByte()
							method = MethodCache.loadMethod(nameKey, nameChar, nameLength, 782091634, false,
								decodeName(zero.toShort(), minusOne, (minusOne + 1).toShort()), arrayOf<Class<*>?>(intType))
						}
						charValue = (method as Method).invoke(null, *arguments) as Char
					} catch (e: Throwable) {
						// Method.invoke wraps failures in InvocationTargetException, so the cause
						// is rethrown to surface the real exception.
						throw e.cause ?: e
					}
					decoded[position] = charValue
				}
				// Only the local copy is replaced, and acessoBioCharArray keeps its encoded
				// content for later calls.
				table = decoded
			}
			var chars = CharArray(length)
			// offset plus length must not exceed the table size, and the table must be non-null,
			// or arraycopy throws.
			System.arraycopy(table, offset, chars, 0, length)
			if (maskBytes != null) {
				val masked = CharArray(length)
				holder.index = 0
				decodeState = (decodeSeed + 121) % 128
				var previous = '\u0000'
				// Nothing in this loop body changes holder.index except the reflective call at its
				// end, so the loop ends only when that call moves the index to length or beyond.
				while (true) {
					val position = holder.index
					if (position >= length) {
						chars = masked
						break
					}
					// A mask byte of 1 selects one two-argument method, and any other value
					// selects another; both receive the current char and the previous output.
					if (maskBytes[position].toInt() == 1) {
						val current = chars[position]
						val charValue: Char
						try {
							val arguments = arrayOfNulls<Any>(2)
							arguments[1] = previous.code
							arguments[0] = current.code
							var method: Any? = MethodCache.getCached(1683182008)
							if (method == null) {
								val nameKey = 3593 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
								val nameChar = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
								val nameLength = 55 - TextUtils.indexOf("", "", 0)
								val zero = 0.toByte()
								val minusOne = (zero - 1).toByte()
								method = MethodCache.loadMethod(nameKey, nameChar, nameLength, 1393428625, false,
									decodeName(zero.toShort(), minusOne, (minusOne.toInt() and 0x38).toShort()),
									arrayOf<Class<*>?>(intType, intType))
							}
							charValue = (method as Method).invoke(null, *arguments) as Char
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						masked[position] = charValue
					} else {
						val current = chars[position]
						val charValue: Char
						try {
							val arguments = arrayOfNulls<Any>(2)
							arguments[1] = previous.code
							arguments[0] = current.code
							var method: Any? = MethodCache.getCached(1834798806)
							if (method == null) {
								val nameKey = KeyEvent.getDeadChar(0, 0) + 2261
								val nameChar = (26354 - TextUtils.getOffsetBefore("", 0)).toChar()
								val elapsedRealtime = SystemClock.elapsedRealtime()
								val nameLength = (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 35
								val zero = 0.toByte()
								val minusOne = (zero - 1).toByte()
								method = MethodCache.loadMethod(nameKey, nameChar, nameLength, 1510053887, false,
									decodeName(zero.toShort(), minusOne, (-minusOne).toShort()),
									arrayOf<Class<*>?>(intType, intType))
							}
							charValue = (method as Method).invoke(null, *arguments) as Char
						} catch (e: Throwable) {
							throw e.cause ?: e
						}
						masked[position] = charValue
					}
					previous = masked[holder.index]
					try {
						val arguments = arrayOfNulls<Any>(2)
						arguments[1] = holder
						arguments[0] = holder
						var method: Any? = MethodCache.getCached(-889310967)
						if (method == null) {
							val nameKey = View.resolveSizeAndState(0, 0, 0) + 3846
							val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
							val nameChar = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar()
							val nameLength = 56 - android.os.Process.getGidForName("")
							val zero = 0.toByte()
							val minusOne = (zero - 1).toByte()
							method = MethodCache.loadMethod(nameKey, nameChar, nameLength, -39622624, false,
								decodeName(zero.toShort(), minusOne, (minusOne.toInt() and 7).toShort()),
								arrayOf<Class<*>?>(Any::class.java, Any::class.java))
						}
						(method as Method).invoke(null, *arguments)
					} catch (e: Throwable) {
						throw e.cause ?: e
					}
				}
			}
			// This rotates left by rotation places: for "abcde" with rotation 2, split is 3, "ab"
			// moves to positions 3 and 4 and "cde" to 0 through 2, giving "cdeab". rotation must
			// not exceed length.
			if (rotation > 0) {
				val copy = CharArray(length)
				System.arraycopy(chars, 0, copy, 0, length)
				val split = length - rotation
				System.arraycopy(copy, 0, chars, split, rotation)
				System.arraycopy(copy, rotation, chars, 0, split)
			}
			// Position i takes the char at length - i - 1, so "abc" becomes "cba".
			if (reverse) {
				val reversed = CharArray(length)
				holder.index = 0
				while (true) {
					var position = holder.index
					if (position >= length) {
						break
					}
					decodeState = (decodeSeed + 71) % 128
					reversed[position] = chars[length - position - 1]
					position++
					holder.index = position
				}
				chars = reversed
			}
			// The start index depends on the parity of decodeSeed + 15. With the init value
			// decodeSeed 1 the sum is 16, so the index starts at 0 and every char is shifted, for
			// example 'd' minus 3 gives 'a'. An odd sum would leave the first char unchanged.
			if (shift > 0) {
				val counter = decodeSeed + 15
				decodeState = counter % 128
				if (counter % 2 != 0) {
					holder.index = 1
				} else {
					holder.index = 0
				}
				while (true) {
					val position = holder.index
					if (position >= length) {
						break
					}
					chars[position] = (chars[position].code - spec[2]).toChar()
					holder.index = position + 1
					decodeState = (decodeSeed + 53) % 128
				}
			}
			// The method returns nothing, so callers read the result from out[0].
			out[0] = String(chars)
		}

		/**
		 * size is 1 - first * 4, so the callers' first of 0 gives a one-byte name. That byte is
		 * seed + 66, with start + 4 added only when the data is null, and it is returned before
		 * any data is read. Longer names continue a running sum over the data from index start +
		 * 5.
		 */
		private fun decodeName(first: Short, start: Byte, seed: Short): String {
			var value = seed + 66
			val data = acessoBioByteArray
			val size = 1 - first * 4
			var index = start + 4
			val bytes = ByteArray(size)
			var position: Int
			if (data == null) {
				value = index + value
				position = 0
			} else {
				position = 0
			}
			while (true) {
				val next = position + 1
				bytes[position] = value.toByte()
				index++
				if (next == size) {
					// Each byte maps to the char with the same low eight bits
					return String(bytes, Charsets.ISO_8859_1)
				}
				// The sum keeps growing in an Int while each byte stores only its low eight bits.
				value = data!![index] + value
				position = next
			}
		}
	}

	/**
	 * Equality checks identity first, then the type, then listener and error text in that order,
	 * returning false at the first mismatch.
	 */
	override fun equals(other: Any?): Boolean {
		var counter = (stateCounterB + 61) % 128
		stateCounterA = counter
		if (this === other) {
			return true
		}
		if (other !is CaptureStatusMessage) {
			counter += 15
			stateCounterB = counter % 128
			return false
		}
		if (listenerField != other.listenerField) {
			stateCounterB = (stateCounterA + 27) % 128
			return false
		}
		if (errorTextField != other.errorTextField) {
			return false
		}
		return true
	}

	/**
	 * The result is errorText's hash plus 31 times the listener's hash, built from the same two
	 * fields equals compares, so equal objects hash alike.
	 */
	override fun hashCode(): Int {
		stateCounterB = (stateCounterA + 105) % 128
		val listenerHash = listenerField.hashCode() * 31
		val result = errorTextField.hashCode() + listenerHash
		val counter = stateCounterB + 109
		stateCounterA = counter % 128
		if (counter % 2 != 0) {
			throw ArithmeticException("/ by zero")
		}
		return result
	}

	/**
	 * The builder gets a decoded prefix, then the listener, then a decoded separator. t.q receives
	 * the builder, the error text and ')', and its result is what gets returned.
	 */
	override fun toString(): String {
		val builder = StringBuilder()
		val prefixSpec = intArrayOf()
		val prefixResult = arrayOfNulls<Any>(1)
		decode(prefixSpec, false, "", prefixResult)
		val prefixed = builder.append((prefixResult[0] as String).intern()).append(listenerField)
		val separatorSpec = intArrayOf()
		val separatorResult = arrayOfNulls<Any>(1)
		decode(separatorSpec, false, "", separatorResult)
		val text = t.q(prefixed.append((separatorResult[0] as String).intern()), errorTextField, ')')
		val counter = stateCounterA + 121
		stateCounterB = counter % 128
		if (counter % 2 == 0) {
			throw NullPointerException()
		}
		return text
	}
}
