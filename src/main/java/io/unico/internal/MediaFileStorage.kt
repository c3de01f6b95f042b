/*
 * Saves bitmaps into app-private directories from Context.getDir, as a single JPEG file, as a zip
 * of JPEG entries, or as an empty file, and deletes those directories on request. Directory names,
 * file names and extensions are built at run time by decodeChars or decodeBytes, which leave their
 * result in out[0] of a one-element array. Those decoders call helpers looked up with
 * MethodCache.find and obtained from MethodCache.resolve on a miss. The mutable fields hold the
 * key material the decoders read. initKeyBytes and initTables set that material from the init
 * block before any public method runs.
 */
package io.unico.internal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import io.unico.liveness.sdk.core.OzLivenessSDK
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.lang.reflect.Method
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.io.deleteRecursively
import kotlin.math.sign

// Stores captured images and archives in the app's private directories.
internal object MediaFileStorage {

	/**
	 * decodeChars XORs this mask into longKey, intKey and xorKey before use, so the key applied is
	 * the stored value XOR this mask, truncated to the width each expression uses.
	 */
	private const val KEY_MASK = -0x5f28cf7823b27102L

	private var xorKey: Char = '\u8efe'

	private var useForward: Boolean = true

	private var counterB: Int = 1

	private var stateA: Int = 0

	private var stateB: Int = 1

	private var intKey: Int = -598896898

	private var useReverse: Boolean = true

	private var counterA: Int = 0

	/**
	 * Step table read by decodeString, where each entry is subtracted from the previous output
	 * byte.
	 */
	private var keyBytes: ByteArray? = ByteArray(0)

	private var keyOffset: Int = 29

	private var runKey: Int = 1905836787

	private var longKey: Long = 2939916843107331158

	/**
	 * Substitution table for decodeBytes. When it is non-null, each entry first passes through a
	 * resolved helper, and the results go into a new array, so this field itself is not rewritten.
	 */
	private var keyChars: CharArray? = CharArray(0)

	init {
		// initKeyBytes and then initTables restore the default key fields. This happens once, on
		// first access of the object.
		initKeyBytes()
		initTables()
		val r11 = (counterA + 77) % 128
		counterB = r11
		if (r11 % 2 == 0) {
			val i = 28 / 0
		}
	}

	// Decodes an obfuscated string and stores it in out[0].
	private fun decodeChars(
		shift: Int,
		table: String?,
		seed: Char,
		data: String?,
		state: String?,
		out: Array<Any?>,
	) {
		// state supplies the key array and table supplies the substitution box. Both are copied
		// into the working arrays key and box, which every round mutates.
		val stateChars = state?.toCharArray()
		val dataChars: CharArray?
		if (data != null) {
			stateA = (stateB + 95) % 128
			dataChars = data.toCharArray()
			stateA = (stateB + 43) % 128
		} else {
			dataChars = null
		}
		val tableChars: CharArray?
		if (table != null) {
			val counter = stateB + 87
			stateA = counter % 128
			if (counter % 2 != 0) {
				table.toCharArray()
				throw NullPointerException()
			}
			tableChars = table.toCharArray()
		} else {
			tableChars = null
		}
		val cursor = CipherIndex()
		// state, table and data must all be non-null. A null one stops here with
		// NullPointerException from the !! check.
		val stateSize = stateChars!!.size
		val key = CharArray(stateSize)
		val tableSize = tableChars!!.size
		val box = CharArray(tableSize)
		System.arraycopy(stateChars, 0, key, 0, stateSize)
		System.arraycopy(tableChars, 0, box, 0, tableSize)
		// The seed is folded into key[0] and the shift is added to box[2] before the first round,
		// so these two parameters change the starting state.
		key[0] = (key[0].code xor seed.code).toChar()
		box[2] = (box[2].code + shift).toChar()
		val length = dataChars!!.size
		val result = CharArray(length)
		cursor.position = 0

		// Each round produces one output char. Two helpers derive the indices first and second
		// from the cursor, a third updates the cursor from a key and box value, and a fourth
		// computes the new box entry.
		while (cursor.position < length) {
			stateA = (stateB + 19) % 128
			val first = try {
				var method = MethodCache.find(512588608)
				if (method == null) {
					val b: Byte = 0
					method = MethodCache.resolve(
						(Process.myPid() shr 22).toChar(),
						TextUtils.getCapsMode("", 0, 0) + 35,
						SystemClock.elapsedRealtimeNanos().sign + 592,
						-1417114600,
						false,
						decodeString(b.toShort(), b, (b + 5).toByte().toShort()),
						arrayOf<Class<*>?>(Any::class.java),
					)
				}
				(method as Method).invoke(null, cursor) as Int
			} catch (e: Throwable) {
				// Reflection wraps a helper's exception, so the cause is rethrown when present,
				// and the wrapper otherwise.
				throw e.cause ?: e
			}
			val second = try {
				var method = MethodCache.find(612250520)
				if (method == null) {
					val b: Byte = 0
					method = MethodCache.resolve(
						(39818 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
						38 - SystemClock.elapsedRealtimeNanos().sign,
						SystemClock.elapsedRealtimeNanos().sign + 1261,
						-1854159680,
						false,
						decodeString(b.toShort(), b, keyBytes!!.size.toByte().toShort()),
						arrayOf<Class<*>?>(Any::class.java),
					)
				}
				(method as Method).invoke(null, cursor) as Int
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			// Only the first four key chars feed this value. At position 5, for example, key[1] is
			// read.
			val mixed = key[cursor.position % 4].code * 32718
			val boxChar = box[first]
			val intType = Int::class.javaPrimitiveType
			try {
				var method = MethodCache.find(617796753)
				if (method == null) {
					val b: Byte = 0
					method = MethodCache.resolve(
						(ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
						ViewConfiguration.getGlobalActionKeyTimeout().sign + 32,
						2112 - TextUtils.indexOf("", "", 0, 0),
						-1848171575,
						false,
						decodeString(b.toShort(), b, (b.toInt() or 8).toByte().toShort()),
						arrayOf<Class<*>?>(Any::class.java, intType, intType),
					)
				}
				(method as Method).invoke(null, cursor, mixed, boxChar.code)
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			val mixed2 = key[second].code * 32718
			val boxChar2 = box[first]
			val swapped = try {
				var method = MethodCache.find(-11446767)
				if (method == null) {
					val b: Byte = 0
					method = MethodCache.resolve(
						TextUtils.indexOf("", "").toChar(),
						(ViewConfiguration.getTouchSlop() shr 8) + 34,
						KeyEvent.keyCodeFromString("") + 2261,
						1247060297,
						false,
						decodeString(b.toShort(), b, (b + 1).toByte().toShort()),
						arrayOf<Class<*>?>(intType, intType),
					)
				}
				(method as Method).invoke(null, mixed2, boxChar2.code) as Char
			} catch (e: Throwable) {
				throw e.cause ?: e
			}
			// Writing box[second] and key[second] carries this round's state into every later
			// round.
			box[second] = swapped
			val current = cursor.current
			key[second] = current
			val position = cursor.position
			// The output char is the cursor's current char XOR the data char XOR the three masked
			// keys. Only the low 16 bits survive the final toInt().toChar().
			val mix = current.code.toLong() xor dataChars[position].code.toLong() xor (longKey xor KEY_MASK)
			result[position] =
					(
							(intKey.toLong() xor KEY_MASK).toInt().toLong() xor
									mix xor
									(xorKey.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()
							).toInt()
							.toChar()
			cursor.position = position + 1
		}
		// Callers read the decoded string from out[0] after the call returns.
		out[0] = String(result)
	}

	// Decodes an obfuscated string through the keyChars table and stores it in out[0].
	private fun decodeBytes(
		text: String?,
		offset: Int,
		codes: IntArray?,
		encoded: String?,
		out: Array<Any?>,
	) {
		// Exactly one of three sources is decoded: the bytes of encoded when useReverse is set,
		// else the chars of text when useForward is set, else codes. With the values set by
		// initTables, the bytes branch runs.
		val bytes = encoded?.toByteArray(charset(""))
		val chars: CharArray?
		if (text != null) {
			stateB = (stateA + 59) % 128
			chars = text.toCharArray()
		} else {
			chars = null
		}
		val cursor = ReverseCursor()
		var table = keyChars
		val intType = Int::class.javaPrimitiveType
		// When keyChars is null, table stays null, and the lookups below fail at table!!.
		if (table != null) {
			val size = table.size
			val decodedTable = CharArray(size)
			for (index in 0 until size) {
				val entry = table[index]
				val value = try {
					var method = MethodCache.find(1974738738)
					if (method == null) {
						method = MethodCache.resolve(
							View.combineMeasuredStates(0, 0).toChar(),
							34 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
							(ViewConfiguration.getEdgeSlop() shr 16) + 280,
							-1062082454,
							false,
							"",
							arrayOf<Class<*>?>(intType),
						)
					}
					(method as Method).invoke(null, entry.code) as Char
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
				decodedTable[index] = value
			}
			table = decodedTable
		}
		// runKey passes through a resolved helper. The resulting intValue is subtracted from every
		// char looked up in the table.
		val run = 0 or runKey
		val intValue = try {
			var method = MethodCache.find(391397088)
			if (method == null) {
				val mode = View.MeasureSpec.getMode(0).toChar()
				val axis = MotionEvent.axisFromString("") + 38
				val scrollFriction = ViewConfiguration.getScrollFriction()
				val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
				val b: Byte = 0
				method = MethodCache.resolve(
					mode,
					axis,
					frictionSign + 1193,
					-1571698248,
					false,
					decodeString(b.toShort(), b, (b + 2).toByte().toShort()),
					arrayOf<Class<*>?>(intType),
				)
			}
			(method as Method).invoke(null, run) as Int
		} catch (e: Throwable) {
			throw e.cause ?: e
		}
		// Output position p reads input position length-1-p, so for three bytes output[0] comes
		// from bytes[2]. A signed byte plus offset indexes the table: with offset 127, byte -128
		// reads table[-1] and byte -5 reads table[122].
		if (useReverse) {
			stateA = (stateB + 119) % 128
			val cs1 = CharArray(bytes!!.size)
			cursor.length = bytes.size
			cursor.position = 0
			while (true) {
				val position = cursor.position
				val length = cursor.length
				if (position >= length) {
					out[0] = String(cs1)
					return
				}
				cs1[position] = (table!![bytes[length - 1 - position] + offset].code - intValue).toChar()
				// This loop never increments the position itself. It changes only through the
				// helper, which receives the cursor, so the loop ends only once the helper has
				// moved the position to length.
				try {
					var method = MethodCache.find(-230291716)
					if (method == null) {
						val complexToFloat = TypedValue.complexToFloat(0)
						val c1 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar()
						val i1 = TextUtils.lastIndexOf("", '0', 0) + 36
						val i2 = ViewConfiguration.getZoomControlsTimeout().sign + 1943
						val b: Byte = 0
						method = MethodCache.resolve(
							c1,
							i1,
							i2,
							1195635108,
							false,
							decodeString(b.toShort(), b, b.toShort()),
							arrayOf<Class<*>?>(Any::class.java, Any::class.java),
						)
					}
					(method as Method).invoke(null, cursor, cursor)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
		}
		// The forward branch subtracts offset from each char code instead of adding it, and reads
		// the chars in reverse order like the bytes branch.
		if (useForward) {
			stateA = (stateB + 99) % 128
			val cs1 = CharArray(chars!!.size)
			cursor.length = chars.size
			cursor.position = 0
			while (true) {
				val position = cursor.position
				val length = cursor.length
				if (position >= length) {
					out[0] = String(cs1)
					return
				}
				cs1[position] = (table!![chars[length - 1 - position].code - offset].code - intValue).toChar()
				try {
					var method = MethodCache.find(-230291716)
					if (method == null) {
						val b: Byte = 0
						method = MethodCache.resolve(
							((Process.getThreadPriority(0) + 20) shr 6).toChar(),
							(KeyEvent.getMaxKeyCode() shr 16) + 35,
							Drawable.resolveOpacity(0, 0) + 1944,
							1195635108,
							false,
							decodeString(b.toShort(), b, b.toShort()),
							arrayOf<Class<*>?>(Any::class.java, Any::class.java),
						)
					}
					(method as Method).invoke(null, cursor, cursor)
				} catch (e: Throwable) {
					throw e.cause ?: e
				}
			}
		}
		// This fallback is reached only when both flags are false. codes must then be non-null,
		// and this loop advances the cursor itself.
		val cs1 = CharArray(codes!!.size)
		cursor.length = codes.size
		cursor.position = 0
		while (true) {
			var position = cursor.position
			val length = cursor.length
			if (position >= length) {
				break
			}
			// For codes [c0, c1], output[0] is table[c1 - offset] minus intValue.
			cs1[position] = (table!![codes[length - 1 - position] - offset].code - intValue).toChar()
			position++
			cursor.position = position
			stateA = (stateB + 65) % 128
		}
		out[0] = String(cs1)
	}

	// Rebuilds a reflected method name from keyBytes.
	private fun decodeString(count: Short, start: Byte, seed: Short): String {
		// The first output byte is 115 - seed. Each later byte is the previous one minus the next
		// keyBytes entry, starting at index 4 - 3*start. The output has count*3 + 1 bytes, so
		// every caller shown, which passes count 0, gets one char.
		var value = 115 - seed
		val bytes = keyBytes
		var index = 4 - start * 3
		val size = count * 3 + 1
		val result = ByteArray(size)
		var written: Int
		var step = 0
		var done = false
		// With keyBytes null, writing starts at index 0 and the first byte is (4 - 3*start) -
		// size.
		if (bytes == null) {
			written = 0
			step = size
			value = index
		} else {
			result[0] = value.toByte()
			written = 1
			if (written == size) {
				done = true
			} else {
				step = bytes[index].toInt()
			}
		}
		while (!done) {
			index++
			value -= step
			result[written] = value.toByte()
			written++
			if (written == size) {
				done = true
			} else {
				step = bytes!![index].toInt()
			}
		}
		// Each byte becomes one char with a zero high byte.
		return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
	}

	/**
	 * Resets keyBytes to an empty array and keyOffset to 29.
	 */
	@JvmStatic
	fun initKeyBytes() {
		keyBytes = ByteArray(0)
		keyOffset = 29
	}

	/**
	 * Restores the key values and sets both branch flags to true. useForward copies useReverse, so
	 * the two are equal afterwards.
	 */
	@JvmStatic
	fun initTables() {
		longKey = 2939916843107331158
		intKey = -598896898
		xorKey = '\u8efe'
		keyChars = CharArray(0)
		runKey = 1905836787
		useReverse = true
		useForward = useReverse
	}

	@JvmStatic
	fun getDataFile(): File {
		val requireContext = OzLivenessSDK.requireContext
		val windowTouchSlop = ViewConfiguration.getWindowTouchSlop() shr 8
		val offset = 127 - windowTouchSlop
		val decoded = arrayOfNulls<Any>(1)
		decodeBytes(null, offset, null, "", decoded)
		// Kotlin evaluates the mode left to right: (0x8000 and 0) xor 0x8000 = 0x8000, the value
		// of Context.MODE_APPEND.
		val fileDir = requireContext.getDir((decoded[0] as String).intern(), 0x8000 and 0x0 xor 0x8000)
		if (!fileDir.exists()) {
			fileDir.mkdir()
		}
		val indexOf = TextUtils.indexOf("", "", 0)
		val offset2 = 127 - indexOf
		val decoded2 = arrayOfNulls<Any>(1)
		decodeBytes(null, offset2, null, "", decoded2)
		val file = File(fileDir, (decoded2[0] as String).intern())
		// A file larger than 20,000,000,000 bytes is deleted, and the check below then recreates
		// it empty.
		if (file.length() > 20000000000L) {
			counterA = (59 + counterB) % 128
			file.delete()
			counterA = (counterB + 67) % 128
		}
		// A missing file is created empty. An existing file keeps its content.
		if (!file.exists()) {
			val counter = counterA + 57
			counterB = counter % 128
			if (counter % 2 == 0) {
				file.createNewFile()
				throw NullPointerException()
			}
			file.createNewFile()
		}
		return file
	}

	/**
	 * Returns success(null) when the decoded directory is missing or not a directory, success with
	 * the deleteRecursively result otherwise, and failure when any step throws. deleteRecursively
	 * also removes the directory itself.
	 */
	fun clearCacheDirectory(context: Context): Result<Boolean?> {
		val runCatching = runCatching {
			val resolveSize = View.resolveSize(0, 0)
			val offset = 127 - resolveSize
			val decoded = arrayOfNulls<Any>(1)
			decodeBytes(null, offset, null, "", decoded)
			val fileDir =
					context.getDir((decoded[0] as String).intern(), 0x8000 and 0x0)
			if (!fileDir.exists() || !fileDir.isDirectory) {
				counterB = (counterA + 117) % 128
				counterA = (counterB + 67) % 128
				return@runCatching null
			}
			counterB = (counterA + 29) % 128
			counterB = (counterA + 39) % 128
			fileDir.deleteRecursively()
		}
		return runCatching
	}

	/**
	 * Returns null if naming the file or opening the stream throws. Each bitmap is compressed to
	 * JPEG at quality 100 in memory and copied into an entry named with a random UUID plus a
	 * decoded suffix. Any exception while writing returns null, and the partly written file stays
	 * on disk.
	 */
	@JvmStatic
	fun saveBitmapsZip(
		context: Context,
		list: List<Bitmap>,
		name: String? = null,
	): File? {
		val file: File
		val zipOutputStream: ZipOutputStream
		try {
			val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
			// convertQuartSecToDecDegrees(0) gives 0.0, whose sign term is 0, so the shift is
			// -2120361169.
			val shift = -2120361169 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
			val seed = (KeyEvent.normalizeMetaState(0) + 9121).toChar()
			val decoded = arrayOfNulls<Any>(1)
			decodeChars(shift, "", seed, "", "", decoded)
			val fileDir = context.getDir((decoded[0] as String).intern(), 0x8000 and 0x0)
			// Without a name, a random UUID becomes the zip's base name, so repeated calls create
			// separate files.
			val baseName = name ?: UUID.randomUUID().toString()
			val offset = TextUtils.indexOf("", "", 0, 0) + 127
			val decoded2 = arrayOfNulls<Any>(1)
			decodeBytes(null, offset, null, "", decoded2)
			file = File(fileDir, baseName + (decoded2[0] as String).intern())
			zipOutputStream =
					ZipOutputStream(BufferedOutputStream(FileOutputStream(file)))
		} catch (e: Exception) {
			return null
		}
		return try {
			// use closes the zip stream, which finishes the archive and closes the file, also when
			// writing throws.
			zipOutputStream.use { zip ->
				val bArr = ByteArray(8192)
				for (bitmap in list) {
					ByteArrayOutputStream().use { byteArrayOutputStream ->
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
						val entryName = UUID.randomUUID().toString()
						val indexOf = TextUtils.indexOf("", "", 0, 0)
						val seed = (17852 - TextUtils.getOffsetAfter("", 0)).toChar()
						val decoded = arrayOfNulls<Any>(1)
						decodeChars(indexOf, "", seed, "", "", decoded)
						zip.putNextEntry(ZipEntry(entryName + (decoded[0] as String).intern()))
						// The JPEG bytes are copied in chunks of up to 8192 bytes. read returns -1
						// once the buffer is exhausted.
						BufferedInputStream(ByteArrayInputStream(byteArrayOutputStream.toByteArray())).use { bufferedInputStream ->
							while (true) {
								val read = bufferedInputStream.read(bArr)
								if (-1 == read) {
									break
								}
								counterB = (counterA + 71) % 128
								zip.write(bArr, 0, read)
							}
						}
					}
					val counter = counterA + 115
					counterB = counter % 128
					if (counter % 2 == 0) {
						throw NullPointerException()
					}
				}
			}
			counterB = (counterA + 9) % 128
			file
		} catch (e: Exception) {
			null
		}
	}

	/**
	 * FileNotFoundException from opening the output stream propagates to the caller. The returned
	 * path is null when the written file is empty, and that empty file is left in place.
	 */
	@JvmStatic
	@Throws(FileNotFoundException::class)
	fun saveBitmap(context: Context, bitmap: Bitmap, name: String?): String? {
		val offset = 127 - (ViewConfiguration.getEdgeSlop() shr 16)
		val decoded = arrayOfNulls<Any>(1)
		decodeBytes(null, offset, null, "", decoded)
		val fileDir = context.getDir((decoded[0] as String).intern(), 0x0 or 0x0 xor 0x0)
		// A null name is appended as the text "null", giving for example "null" followed by the
		// UUID.
		val builder = StringBuilder().append(name).append(UUID.randomUUID())
		// The uptime sign is 1 whenever uptime is positive, so the shift is then 0.
		val shift = SystemClock.uptimeMillis().sign - 1
		// Color.green(0) is 0, so the seed is char 17852.
		val seed = (17852 - Color.green(0)).toChar()
		val decoded2 = arrayOfNulls<Any>(1)
		decodeChars(shift, "", seed, "", "", decoded2)
		val file = File(fileDir, builder.append(decoded2[0] as String).toString())
		FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
		if (file.length() > 0L) {
			counterB = (counterA + 63) % 128
			val absolutePath = file.absolutePath
			counterB = (counterA + 25) % 128
			return absolutePath
		}
		return null
	}

	@JvmStatic
	fun getCacheFile(context: Context, fileName: String): File {
		val indexOf = TextUtils.indexOf("", "", 0, 0)
		val seed = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
		val decoded = arrayOfNulls<Any>(1)
		decodeChars(indexOf, "", seed, "", "", decoded)
		// 0x0 and 0x0 is 0, so the directory is opened in mode 0.
		val fileDir = context.getDir((decoded[0] as String).intern(), 0x0 and 0x0)
		if (!fileDir.exists()) {
			fileDir.mkdir()
			counterA = (counterB + 13) % 128
		}
		val file = File(fileDir, fileName)
		if (!file.exists()) {
			val counter = counterB + 27
			counterA = counter % 128
			if (counter % 2 != 0) {
				file.createNewFile()
				throw NullPointerException()
			}
			file.createNewFile()
		}
		// Deletion is only scheduled for normal VM exit. The file is returned and remains usable
		// until then.
		file.deleteOnExit()
		return file
	}

	/**
	 * Works like clearCacheDirectory, except that the directory name comes from decodeChars
	 * instead of decodeBytes. It returns success(null) when that directory is absent.
	 */
	fun clearCache(context: Context): Result<Boolean?> {
		counterA = (counterB + 65) % 128
		val runCatching = runCatching {
			val offsetBefore = TextUtils.getOffsetBefore("", 0)
			val seed = TextUtils.getTrimmedLength("").toChar()
			val decoded = arrayOfNulls<Any>(1)
			decodeChars(offsetBefore, "", seed, "", "", decoded)
			val fileDir = context.getDir((decoded[0] as String).intern(), 0)
			if (!fileDir.exists() || !fileDir.isDirectory) {
				counterB = (counterA + 67) % 128
				counterB = (counterA + 87) % 128
				return@runCatching null
			}
			fileDir.deleteRecursively()
		}
		return runCatching
	}
}
