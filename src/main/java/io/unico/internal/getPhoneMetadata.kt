package io.unico.internal

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.io.ByteArrayInputStream
import java.io.InputStream
import mixing.SeedMixer

class getPhoneMetadata {

    companion object getAnalyses {
        private var metadataTable: ByteArray? = null
        private const val METADATA_SEED: Int = 0
        private var analysesTable: ByteArray? = null
        private var analysesSeed: Int = 0
        private var analysesChar: Char = '\u0000'

        // The class's two string decoders, which this build does not hold: they decode nothing and throw.
        @JvmStatic
        private fun decodeChars(s: String, i: Int, os: Array<Any?>): Unit =
            throw UnsupportedOperationException("hidden strings: not decoded")

        @JvmStatic
        private fun decodeLongs(s: String, i: Int, os: Array<Any?>): Unit =
            throw UnsupportedOperationException("hidden strings: not decoded")

        // Resolves classes and members by decoded names, compares the values derived from each
        // entry with two expected values and returns four slots: two seeds, null and a mixed value.
        @JvmStatic
        fun getAnalyses(context: Context?, seed: Int, key: Int): Array<Any?> {
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                val last = IntArray(1)
                result[3] = last
                first[0] = seed
                second[0] = seed
                result[2] = null
                val inverted = seed.inv()
                val masked = (0x9b597f63.toInt() or seed).inv()
                val mixed = SeedMixer.mix(
                    (seed or 0xfdd15482.toInt()).inv() or (inverted or 0x22eab7d).inv(), 575,
                    (masked or (0x64a6809c or inverted).inv()) * -575 +
                        (((0xfdd15482.toInt() or inverted).inv() or masked) * 1150 + 1845960690),
                    key,
                )
                val shifted = mixed xor (mixed shl 13)
                val shifted2 = shifted xor (shifted ushr 17)
                last[0] = shifted2 xor (shifted2 shl 5)
                return result
            }

            val length: Float? = try {
                PointF.length(0.0f, 0.0f)
            } catch (e: Throwable) {
                null
            }
            if (length != null) {
                var matched: Array<Any?>? = null
                var matchedSlot: IntArray? = null
                try {
                    val out1 = arrayOfNulls<Any>(1)
                    decodeChars(
                        "",
                        (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 38, out1,
                    )
                    @Suppress("UNCHECKED_CAST")
                    val expected = java.lang.reflect.Array.newInstance(
                        Class.forName((out1[0] as String).intern()), 2,
                    ) as Array<Any?>

                    val n2 = 30 - ImageFormat.getBitsPerPixel(0)
                    val out2 = arrayOfNulls<Any>(1)
                    decodeChars("", n2, out2)
                    val firstName = (out2[0] as String).intern()
                    expected[0] = try {
                        val args = arrayOf<Any?>(firstName)
                        val n3 = (ViewConfiguration.getTapTimeout() shr 16) + 38
                        val out3 = arrayOfNulls<Any>(1)
                        decodeChars("", n3, out3)
                        Class.forName((out3[0] as String).intern())
                            .getDeclaredConstructor(String::class.java)
                            .newInstance(*args)
                    } catch (ex: Throwable) {
                        throw ex.cause ?: ex
                    }

                    val n4 = (android.os.Process.myTid() shr 22) + 24907
                    val out4 = arrayOfNulls<Any>(1)
                    decodeLongs("", n4, out4)
                    val secondName = (out4[0] as String).intern()
                    expected[1] = try {
                        val args = arrayOf<Any?>(secondName)
                        val n5 = 38 - View.combineMeasuredStates(0, 0)
                        val out5 = arrayOfNulls<Any>(1)
                        decodeChars("", n5, out5)
                        Class.forName((out5[0] as String).intern())
                            .getDeclaredConstructor(String::class.java)
                            .newInstance(*args)
                    } catch (ex2: Throwable) {
                        throw ex2.cause ?: ex2
                    }

                    val obj: Any? = try {
                        val n6 = 22 - ExpandableListView.getPackedPositionChild(0L)
                        val out6 = arrayOfNulls<Any>(1)
                        decodeChars("", n6, out6)
                        val type = Class.forName((out6[0] as String).intern())
                        val n7 = TextUtils.lastIndexOf("", '0') + 18
                        val out7 = arrayOfNulls<Any>(1)
                        decodeChars("", n7, out7)
                        type.getMethod((out7[0] as String).intern()).invoke(context)
                    } catch (ex3: Throwable) {
                        throw ex3.cause ?: ex3
                    }

                    val obj2: Any? = try {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val n8 = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 22
                        val out8 = arrayOfNulls<Any>(1)
                        decodeChars("", n8, out8)
                        val type = Class.forName((out8[0] as String).intern())
                        val n9 = 49139 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val out9 = arrayOfNulls<Any>(1)
                        decodeLongs("", n9, out9)
                        type.getMethod((out9[0] as String).intern()).invoke(context)
                    } catch (ex4: Throwable) {
                        throw ex4.cause ?: ex4
                    }

                    val obj3: Any? = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = 64
                        args[0] = obj2
                        val n10 = MotionEvent.axisFromString("") + 34
                        val out10 = arrayOfNulls<Any>(1)
                        decodeChars("", n10, out10)
                        val type = Class.forName((out10[0] as String).intern())
                        val n11 = 14 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val out11 = arrayOfNulls<Any>(1)
                        decodeChars("", n11, out11)
                        type.getMethod(
                            (out11[0] as String).intern(),
                            String::class.java,
                            Int::class.javaPrimitiveType,
                        ).invoke(obj, *args)
                    } catch (ex5: Throwable) {
                        throw ex5.cause ?: ex5
                    }

                    val n12 = 32748 - TextUtils.lastIndexOf("", '0', 0, 0)
                    val out12 = arrayOfNulls<Any>(1)
                    decodeLongs("", n12, out12)
                    val holderType = Class.forName((out12[0] as String).intern())
                    val n13 = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 59119
                    val out13 = arrayOfNulls<Any>(1)
                    decodeLongs("", n13, out13)
                    @Suppress("UNCHECKED_CAST")
                    val entries = holderType.getField((out13[0] as String).intern())
                        .get(obj3) as Array<Any?>

                    entries@ for (entry in entries) {
                        val n14 = (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 16979
                        val out14 = arrayOfNulls<Any>(1)
                        decodeLongs("", n14, out14)
                        val factoryName = (out14[0] as String).intern()

                        val obj4: Any? = try {
                            val args = arrayOf<Any?>(factoryName)
                            val n15 = TextUtils.indexOf("", '0', 0) + 38
                            val out15 = arrayOfNulls<Any>(1)
                            decodeChars("", n15, out15)
                            val type = Class.forName((out15[0] as String).intern())
                            val n16 = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 50227
                            val out16 = arrayOfNulls<Any>(1)
                            decodeLongs("", n16, out16)
                            type.getMethod((out16[0] as String).intern(), String::class.java)
                                .invoke(null, *args)
                        } catch (ex6: Throwable) {
                            throw ex6.cause ?: ex6
                        }

                        val bytes: ByteArray = try {
                            val n17 = 57191 - View.combineMeasuredStates(0, 0)
                            val out17 = arrayOfNulls<Any>(1)
                            decodeLongs("", n17, out17)
                            val type = Class.forName((out17[0] as String).intern())
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val n18 = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 32251
                            val out18 = arrayOfNulls<Any>(1)
                            decodeLongs("", n18, out18)
                            type.getMethod((out18[0] as String).intern()).invoke(entry) as ByteArray
                        } catch (ex7: Throwable) {
                            throw ex7.cause ?: ex7
                        }

                        val stream = ByteArrayInputStream(bytes)
                        val obj5: Any? = try {
                            val args = arrayOf<Any?>(stream)
                            val n19 = 37 - TextUtils.indexOf("", "", 0, 0)
                            val out19 = arrayOfNulls<Any>(1)
                            decodeChars("", n19, out19)
                            val type = Class.forName((out19[0] as String).intern())
                            val n20 = KeyEvent.getModifierMetaStateMask().toByte() + 20
                            val out20 = arrayOfNulls<Any>(1)
                            decodeChars("", n20, out20)
                            type.getMethod((out20[0] as String).intern(), InputStream::class.java)
                                .invoke(obj4, *args)
                        } catch (ex8: Throwable) {
                            throw ex8.cause ?: ex8
                        }

                        for (n21 in 0 until 2) {
                            val expectedValue = expected[n21]
                            val actualValue: Any? = try {
                                val n22 = ImageFormat.getBitsPerPixel(0) + 35
                                val out22 = arrayOfNulls<Any>(1)
                                decodeChars("", n22, out22)
                                val type = Class.forName((out22[0] as String).intern())
                                val n23 = 61379 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                                val out23 = arrayOfNulls<Any>(1)
                                decodeLongs("", n23, out23)
                                type.getMethod((out23[0] as String).intern()).invoke(obj5)
                            } catch (ex9: Throwable) {
                                throw ex9.cause ?: ex9
                            }

                            if (expectedValue!! == actualValue) {
                                val result = arrayOfNulls<Any>(4)
                                val first = IntArray(1)
                                result[0] = first
                                val second = IntArray(1)
                                result[1] = second
                                val last = IntArray(1)
                                result[3] = last
                                first[0] = seed
                                second[0] = seed xor 1
                                result[2] = null
                                matched = result
                                matchedSlot = last
                                break@entries
                            }
                        }
                    }
                } catch (th: Throwable) {
                    // Any failure leads to the default result below.
                }

                if (matched != null) {
                    val mixed = androidx.core.graphics.a_2.b(
                        (0xdfedf4ea.toInt() or seed).inv() or 0x44c0c000, 235,
                        ((0xdeecc468.toInt() or seed).inv() or 0x45c1f082) * -470 +
                            (((seed.inv() or 0xdeecc468.toInt()).inv() or 0x45c1f082) * -235 - 712216990),
                        16, key,
                    )
                    val shifted = mixed xor (mixed shl 13)
                    val shifted2 = shifted xor (shifted ushr 17)
                    matchedSlot!![0] = shifted2 xor (shifted2 shl 5)
                    return matched
                }
            }

            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            val last = IntArray(1)
            result[3] = last
            first[0] = seed
            second[0] = seed
            result[2] = null
            val masked = (seed or 0x2f4afaf9).inv()
            val mixed = SeedMixer.mix(
                masked, 880,
                ((0xd0b50506.toInt() or seed.inv()).inv() or 0x378a3120 or masked) * -880 +
                    (((0xd0b50506.toInt() or seed).inv() or 0x270a3020 or (0xc875cedf.toInt() or seed).inv()) * -880 - 476265975),
                key,
            )
            val shifted = mixed xor (mixed shl 13)
            val shifted2 = shifted xor (shifted ushr 17)
            last[0] = shifted2 xor (shifted2 shl 5)
            return result
        }

        // Builds a string from running sums over the table, one byte per character.
        private fun decodeTableString(offset: Int, count: Byte, start: Byte): String {
            val table = analysesTable
            var value = 109 - offset
            val lastIndex = count * 4
            var index = 3 - start * 2
            val out = ByteArray(lastIndex + 1)
            var pos = 0
            if (table == null) {
                value += lastIndex
            }
            while (true) {
                index++
                out[pos] = value.toByte()
                if (pos == lastIndex) {
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                val step = table!![index]
                pos++
                value += step
            }
        }

        @JvmStatic
        fun initTables() {
            analysesTable = byteArrayOf()
            analysesSeed = 233
        }
    }
}
