/*
 * Supplies an accessibility event repository when invoked: it builds a class name from the
 * encodedData bytes, loads that class and asks ServiceLocator for an instance of it. A non-null
 * instance is wrapped in AccessibilityEventRepositoryImpl. Otherwise it throws
 * NotImplementedError, whose message is a string from decryptBlock followed by the class's simple
 * name. decryptBlock runs word pairs through 16 rounds of helper methods that ReflectionCache
 * finds by numeric id, and the names for loading them come from decodeString over encodedTable.
 * All tables and counters live in the object's fields, so init must fill encodedTable, encodedData
 * and cachedIndices before any decode runs.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import outline.StringOutline
import java.lang.reflect.Method

/**
 * Provider that resolves an [AccessibilityEventDataSource] from the [ServiceLocator] and wraps it in an
 * [AccessibilityEventRepositoryImpl].
 */
internal object LazyAccessibilityEventProvider : () -> Any {
    /**
     * Byte table read only by decodeName; its element at index 19 supplies the seed for both
     * class-name decodes in createAccessibilityEvent.
     */
    private var encodedData: ByteArray? = null
    /**
     * Byte table read only by decodeString; its first byte seeds every reflected method name that
     * decryptBlock builds.
     */
    private var encodedTable: ByteArray? = null
    private var encodedOffset: Int = 0
    /**
     * stateIndex and stateCounter are always recomputed from each other modulo 128, so they stay
     * within 0..127; no result in this object depends on them.
     */
    private var stateIndex: Int
    private var tableOffset: Int = 0
    private var stateCounter: Int
    /**
     * Key material for decryptBlock; it is non-null once init has run, so both transform loops in
     * decryptBlock always execute.
     */
    private var cachedIndices: IntArray? = null
    /**
     * stepA and stepB are only updated modulo 128 in init and invoke; the returned repository does
     * not depend on them.
     */
    private var stepA: Int
    private var stepB: Int

    /**
     * The tables and key array are assigned here because decodeName, decodeString and decryptBlock
     * dereference them with !!.
     */
    init {
        initEncodedTable()
        stateCounter = 0
        stateIndex = 1
        initEncodedData()
        stepA = 0
        stepB = 1
        initCachedIndices()
        // With stepA at 0, initValue is 73, so stepB becomes 73 and the even branch is not
        // entered.
        val initValue = stepA + 73
        stepB = initValue % 128
        if (initValue % 2 == 0) {
            val divisor = 39 / 0
        }
    }

    fun initCachedIndices() {
        cachedIndices = intArrayOf()
    }

    /**
     * Both decodes here pass data[19] - 1 as start, count and seed, so they build the same name
     * and the error message names the class that was looked up.
     */
    fun createAccessibilityEvent(): AccessibilityEventRepository {
        val data = encodedData
        val nameSeed = (data!![19] - 1).toByte()
        val className = arrayOfNulls<Any>(1)
        decodeName(nameSeed, nameSeed, nameSeed.toShort(), className)
        val clazz = Class.forName(className[0] as String)
        // A null result from ServiceLocator selects the error branch below.
        val injector = ServiceLocator.resolve(clazz.kotlin)
        return if (injector != null) {
            val injectorInstance = injector as AccessibilityEventDataSource
            AccessibilityEventRepositoryImpl(injectorInstance)
        } else {
            val message = StringBuilder()
            val targetSeed = (data[19] - 1).toByte()
            val targetName = arrayOfNulls<Any>(1)
            decodeName(targetSeed, targetSeed, targetSeed.toShort(), targetName)
            val targetClass = Class.forName(targetName[0] as String)
            val builder = message.append(targetClass.kotlin.simpleName)
            // sign is -1, 0 or 1 by the sign of the converted value, so decryptBlock is asked for
            // 29, 28 or 27 characters; an input of 0 converts to 0.0, giving 28.
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val sign = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
            val decryptedMessage = arrayOfNulls<Any>(1)
            decryptBlock(
                intArrayOf(),
                28 - sign,
                decryptedMessage
            )
            // The decrypted text comes first and the class's simple name is appended after it.
            val formatted = StringOutline.concat(decryptedMessage[0] as String, builder)
            throw NotImplementedError(formatted)
        }
    }

    /**
     * Method.invoke wraps exceptions from the called method in InvocationTargetException;
     * rethrowing the cause surfaces the original exception, and th itself is thrown when it has no
     * cause.
     */
    private fun throwCause(th: Throwable): Nothing {
        throw th.cause ?: th
    }

    /**
     * The counter updates around the call do not affect the returned repository.
     */
    override fun invoke(): Any {
        stepA = (stepB + 63) % 128
        val injectorInstance = createAccessibilityEvent()
        stepA = (stepB + 13) % 128
        return injectorInstance
    }

    /** Decrypts 32-bit word pairs with a 16-round Feistel scheme whose steps are resolved by reflection. */
    private fun decryptBlock(
        encrypted: IntArray,
        length: Int,
        result: Array<Any?>
    ) {
        // state carries the two halves and blockIndex through the loop and is passed to the
        // reflected helpers; this method sets blockIndex only once, to 0.
        val state = DeviceInfoResult()
        val buffer = CharArray(4)
        // Each input int yields two 16-bit chars, so n ints give 2n output chars.
        val decrypted = CharArray(encrypted.size * 2)
        val intType = Int::class.javaPrimitiveType!!

        // This first pass maps each key through a single-int static method; only the size of the
        // mapped array is used afterwards, as count.
        var keys = cachedIndices
        if (keys != null) {
            val transformed = IntArray(keys.size)
            for (i in keys.indices) {
                val value = try {
                    val args = arrayOf<Any?>(keys[i])
                    // The method is fetched by id on every element, and ReflectionCache.load is
                    // reached only when that lookup returns null.
                    var targetMethod = ReflectionCache.lookup(-1922917214)
                    if (targetMethod == null) {
                        val classId = 3319 - (ViewConfiguration.getTouchSlop() shr 8)
                        val nameSeed = ((ViewConfiguration.getEdgeSlop() shr 16) + 51888).toChar()
                        val nameLength = (ViewConfiguration.getScrollBarSize() shr 8) + 75
                        val seed = encodedTable!![0]
                        targetMethod = ReflectionCache.load(
                            classId,
                            nameSeed,
                            nameLength,
                            -1170225781,
                            false,
                            decodeString(seed.toInt(), (seed - 1).toByte().toShort(), (-seed).toByte().toInt()),
                            arrayOf<Class<*>>(intType)
                        )
                    }
                    (targetMethod as Method).invoke(null, *args) as Int
                } catch (t: Throwable) {
                    // throwCause never returns, so it can stand in as the value of this catch
                    // expression.
                    throwCause(t)
                }
                transformed[i] = value
            }
            stateIndex = (stateCounter + 23) % 128
            keys = transformed
        }

        // count comes from the mapped keys, while the array actually copied into clonedIndices is
        // the second mapping of cachedIndices below.
        val count = keys!!.size
        val clonedIndices = IntArray(count)
        var sourceKeys = cachedIndices
        if (sourceKeys != null) {
            val step = stateIndex + 57
            stateCounter = step % 128
            val transformed = IntArray(sourceKeys.size)
            for (i in sourceKeys.indices) {
                val value = try {
                    val args = arrayOf<Any?>(sourceKeys[i])
                    var targetMethod = ReflectionCache.lookup(-1922917214)
                    if (targetMethod == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val classId = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 3319
                        val nameSeed = (51888 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val nameLength = 74 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                        val seed = encodedTable!![0]
                        targetMethod = ReflectionCache.load(
                            classId,
                            nameSeed,
                            nameLength,
                            -1170225781,
                            false,
                            decodeString(seed.toInt(), (seed - 1).toByte().toShort(), (-seed).toByte().toInt()),
                            arrayOf<Class<*>>(intType)
                        )
                    }
                    (targetMethod as Method).invoke(null, *args) as Int
                } catch (t: Throwable) {
                    throwCause(t)
                }
                transformed[i] = value
            }
            sourceKeys = transformed
        }
        // clonedIndices becomes the round-key array; the loop reads indices 0 through 17, so it
        // needs at least 18 entries.
        System.arraycopy(
            sourceKeys,
            0,
            clonedIndices,
            0,
            count
        )

        state.blockIndex = 0
        // Each pass reads encrypted[blockIndex] and encrypted[blockIndex + 1] as one 64-bit block,
        // so blockIndex + 1 must stay within the array.
        while (state.blockIndex < encrypted.size) {
            stateIndex = (stateCounter + 103) % 128
            var startIdx = state.blockIndex
            val firstWord = encrypted[startIdx]
            val high1 = (firstWord shr 16).toChar()
            buffer[0] = high1
            val low1 = firstWord.toChar()
            buffer[1] = low1
            val high2 = (encrypted[startIdx + 1] shr 16).toChar()
            buffer[2] = high2
            startIdx++
            val low2 = encrypted[startIdx].toChar()
            buffer[3] = low2

            // Splitting and rejoining restore the original ints: words 0x00010002 and 0x00030004
            // give chars 1, 2, 3, 4 and then left = 0x00010002, right = 0x00030004.
            state.left = (high1.code shl 16) + low1.code
            state.right = (high2.code shl 16) + low2.code
            // transformKeys is applied to the round keys both before and after each block's
            // rounds.
            DeviceInfoResult.transformKeys(clonedIndices)
            stateIndex = (stateCounter + 47) % 128

            // Each round XORs left with round key pos, passes roundFunction of it and state to the
            // reflected method, then moves right into left and the method's result into right.
            for (pos in 0 until 16) {
                state.left = state.left xor clonedIndices[pos]
                val idx = DeviceInfoResult.roundFunction(state.left)

                val value = try {
                    val args = arrayOf<Any?>(state, idx, state, state)
                    var targetMethod = ReflectionCache.lookup(-1167101957)
                    if (targetMethod == null) {
                        targetMethod = ReflectionCache.load(
                            KeyEvent.keyCodeFromString("") + 5503,
                            (55072 - TextUtils.indexOf("", '0')).toChar(),
                            View.MeasureSpec.getMode(0) + 55,
                            -1926089006,
                            false,
                            "",
                            arrayOf<Class<*>>(Any::class.java, intType, Any::class.java, Any::class.java)
                        )
                    }
                    (targetMethod as Method).invoke(null, *args) as Int
                } catch (t: Throwable) {
                    throwCause(t)
                }
                state.left = state.right
                state.right = value
            }

            // This undoes the final round's swap: right gets the last left and left the last
            // right, and keys 16 and 17 are then XORed into them.
            val temp1 = state.left
            state.left = state.right
            val temp2 = state.left
            state.right = temp1

            val finalRight = temp1 xor clonedIndices[16]
            state.right = finalRight
            val finalLeft = temp2 xor clonedIndices[17]
            state.left = finalLeft

            // ushr takes the top 16 bits without sign extension, and toChar keeps the low 16 bits,
            // so each half splits back into two chars.
            buffer[0] = (finalLeft ushr 16).toChar()
            buffer[1] = finalLeft.toChar()
            buffer[2] = (finalRight ushr 16).toChar()
            buffer[3] = finalRight.toChar()

            DeviceInfoResult.transformKeys(clonedIndices)

            // blockIndex counts ints, so a block at blockIndex 2 writes chars 4 to 7.
            val charIdx = state.blockIndex * 2
            decrypted[charIdx] = buffer[0]
            decrypted[charIdx + 1] = buffer[1]
            decrypted[charIdx + 2] = buffer[2]
            decrypted[charIdx + 3] = buffer[3]

            // A reflected call runs on state after every block, with the same id-lookup-then-load
            // pattern as above.
            try {
                val args = arrayOf<Any?>(state, state)
                var targetMethod = ReflectionCache.lookup(825523840)
                if (targetMethod == null) {
                    val classId = (Process.myTid() shr 22) + 2261
                    val nameSeed = (26354 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
                    val nameLength = 36 - Color.blue(0)
                    val seed = encodedTable!![0]
                    val shifted = (seed - 1).toByte()
                    targetMethod = ReflectionCache.load(
                        classId,
                        nameSeed,
                        nameLength,
                        107554729,
                        false,
                        decodeString(shifted.toInt(), shifted.toShort(), (-seed).toByte().toInt()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (targetMethod as Method).invoke(null, *args)
            } catch (t: Throwable) {
                throwCause(t)
            }
        }

        // length trims the output to the requested number of characters and must not exceed 2 ×
        // encrypted.size.
        result[0] = String(decrypted, 0, length)
    }

    /** Builds a reflection name from [encodedTable]. */
    private fun decodeString(seed: Int, count: Short, start: Int): String {
        // Each output byte is a running value that starts at 109 - 7 × seed and, for each later
        // byte, drops by the next table byte; count 2 gives 7 bytes.
        var index2 = 109 - seed * 7
        val totalLength = count * 3
        var skipCount = start + 4
        val tableData = encodedTable
        val output = ByteArray(totalLength + 1)
        var writeIndex = 0

        // With a null table, the start value is lowered by start + 4 before the first byte is
        // written.
        if (tableData == null) {
            index2 += -skipCount
        }

        while (true) {
            output[writeIndex] = index2.toByte()
            if (writeIndex == totalLength) {
                // ISO-8859-1 maps each byte to the character with the same unsigned value, so the
                // string has count × 3 + 1 characters.
                return String(output, Charsets.ISO_8859_1)
            }

            skipCount++
            writeIndex++
            index2 += -tableData!![skipCount]
        }
    }

    fun initEncodedTable() {
        encodedTable = byteArrayOf()
        tableOffset = 196
    }

    fun initEncodedData() {
        encodedData = byteArrayOf()
        encodedOffset = 144
    }

    /** Builds a class name from [encodedData]. */
    private fun decodeName(
        start: Byte,
        count: Byte,
        seed: Short,
        result: Array<Any?>
    ) {
        val data = encodedData
        // Each byte after the first adds data[sourceIndex] + 3 to the running value; sourceIndex
        // is bumped before each read, so the first byte read is data[4 - 3 × start].
        var index1 = 105 - seed * 3
        val totalLength = count * 3
        var sourceIndex = 3 - start * 3
        // The output holds count × 3 + 44 bytes, and the loop stops after writing index endIndex;
        // count 1 gives 47 bytes.
        val output = ByteArray(totalLength + 44)
        val endIndex = totalLength + 43
        var outputIndex = 0

        if (data == null) {
            // With null data, the start value becomes endIndex + sourceIndex + 3 instead of 105 -
            // 3 × seed.
            index1 = endIndex + sourceIndex + 3
        }

        while (true) {
            sourceIndex++
            output[outputIndex] = index1.toByte()
            if (outputIndex == endIndex) {
                result[0] = String(output, Charsets.ISO_8859_1)
                return
            }

            outputIndex++
            index1 = index1 + data!![sourceIndex] + 3
        }
    }
}
