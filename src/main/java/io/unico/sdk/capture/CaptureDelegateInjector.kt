/*
 * Registers factories for the four capture components with ServiceLocator and builds a
 * CaptureDelegate only when one is resolved. Each factory resolves the previous link of a chain
 * when it is invoked: helper, then delegate, then controller, then coordinator. When the helper
 * cannot be resolved, the delegate provider decodes a message template with a two-character
 * substitution over a table and throws NotImplementedError. The decoder keeps its state in the
 * companion: the name bytes, the table and its width key, all set once in init. Helper routines
 * are fetched from MethodLoader by id and called through reflection, and any wrapped cause is
 * rethrown as it stands.
 */
package io.unico.sdk.capture

import android.content.Context
import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import java.lang.reflect.Method
import util.MessageFormatter

class CaptureDelegateInjector(private val context: Context) : InjectionModule {

    /**
     * Registration stores factories only. Dependencies are resolved when a component is requested,
     * so the four calls may come in any order, but every one must run before the first resolve of
     * a dependent type.
     */
    override fun inject() {
        ServiceLocator.register(CaptureHelper::class, HelperFactory)
        // The provider keeps a reference to this injector so that it can read the injector's
        // context each time it builds a delegate.
        ServiceLocator.register(CaptureDelegate::class, DelegateProvider(this))
        ServiceLocator.register(CaptureController::class, ControllerFactory)
        ServiceLocator.register(CaptureCoordinator::class, FitsWindowsFactory)
    }

    private class DelegateProvider(private val injector: CaptureDelegateInjector) : () -> CaptureDelegate {

        override fun invoke(): CaptureDelegate {
            return create()
        }

        /**
         * Builds a new CaptureDelegateImpl from the injector's context and the resolved
         * CaptureHelper. A missing helper is reported with a NotImplementedError, not returned as
         * null.
         */
        fun create(): CaptureDelegate {
            val context = injector.context
            val helper = ServiceLocator.resolve(CaptureHelper::class)
            if (helper != null) {
                return CaptureDelegateImpl(context, helper as CaptureHelper)
            }
            // The builder starts with the helper's simple name and is later merged by
            // MessageFormatter.build with the decoded template.
            val builder = StringBuilder().append(CaptureHelper::class.simpleName)
            // The shift key and the decoded length are computed at runtime from framework calls,
            // not written as literals.
            val key = (12 - KeyEvent.keyCodeFromString("")).toByte()
            val length = (ViewConfiguration.getDoubleTapTimeout() shr 16) + 28
            val out = arrayOfNulls<Any>(1)
            // The decoded text comes back through the one-slot out array, not as a return value.
            decode("", key, length, out)
            throw NotImplementedError(MessageFormatter.build(out[0] as String, builder))
        }

        companion object {
            private var nameBytes: ByteArray? = null
            private var nameSeed = 0
            // Substitution table and the key that yields its row width
            private var table: CharArray? = null
            /**
             * The width key is passed through the same helper as the table to give the row width,
             * so the table is read as rows of that width.
             */
            private var widthKey = '\u0000'

            /**
             * Both tables are filled before any decode, because decode reads table, widthKey and,
             * through decodeName, nameBytes.
             */
            init {
                initNameTable()
                table = charArrayOf()
                widthKey = '\ucd9f'
            }

            // Decodes a string enciphered by digraph substitution over the table
            private fun decode(s: String?, key: Byte, length: Int, out: Array<Any?>) {
                val intType = Int::class.java
                val chars = s?.toCharArray()
                val state = DigraphState()
                var lookup = table
                // Each table char is first mapped through a reflectively loaded one-int helper.
                // The mapped copy replaces lookup, so every later index reads mapped chars, and a
                // null table skips this step.
                if (lookup != null) {
                    val size = lookup.size
                    val decoded = CharArray(size)
                    for (index in 0 until size) {
                        decoded[index] = try {
                            val method = MethodLoader.cached(1196947388) ?: MethodLoader.load(
                                KeyEvent.keyCodeFromString("") + 1920, View.getDefaultSize(0, 0).toChar(),
                                33 - Color.red(0), 1879748245, false, "", arrayOf<Class<*>>(intType)
                            )
                            (method as Method).invoke(null, lookup[index].code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    lookup = decoded
                }
                // The row width comes from the width key, mapped by the same helper id that the
                // table mapping uses.
                val width: Int = try {
                    val method = MethodLoader.cached(1196947388) ?: MethodLoader.load(
                        TextUtils.lastIndexOf("", '0') + 1921, View.resolveSizeAndState(0, 0, 0).toChar(),
                        (KeyEvent.getMaxKeyCode() shr 16) + 33, 1879748245, false, "", arrayOf<Class<*>>(intType)
                    )
                    ((method as Method).invoke(null, widthKey.code) as Char).code
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val result = CharArray(length)
                val pairsEnd: Int
                // With an odd length the last char has no partner, so it is only shifted down by
                // key. The pair loop then stops one char early: for length 7 the pairs cover 0 to
                // 5 and index 6 is handled here.
                if (length % 2 != 0) {
                    pairsEnd = length - 1
                    result[pairsEnd] = (chars!![pairsEnd].code - key).toChar()
                } else {
                    pairsEnd = length
                }
                // Pairs are read at position and position + 1 and written to the same slots of
                // result, with state carrying the pair and its coordinates between the helper
                // calls.
                if (pairsEnd > 1) {
                    state.position = 0
                    while (state.position < pairsEnd) {
                        val position = state.position
                        val first = chars!![position]
                        state.first = first
                        val second = chars[position + 1]
                        state.second = second
                        // Two equal chars skip the table and are each shifted down by key, like a
                        // lone tail char.
                        if (first == second) {
                            result[position] = (first.code - key).toChar()
                            result[position + 1] = (second.code - key).toChar()
                        } else {
                            // A reflective helper computes a column from the pair state and width.
                            // It is compared with state.start to choose between the first of three
                            // placement branches and the row-or-rectangle branches.
                            val column: Int = try {
                                val args = arrayOf<Any?>(
                                    state, state, width, state, state, width, state, state, width,
                                    state, state, width, state
                                )
                                val method = MethodLoader.cached(420478824) ?: run {
                                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                    MethodLoader.load(
                                        2032 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                        ((ViewConfiguration.getPressedStateDuration() shr 16) + 33065).toChar(),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 36, 777168449, false,
                                        decodeName(1, -1, 0),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, Any::class.java,
                                            Any::class.java, intType, Any::class.java, Any::class.java, intType,
                                            Any::class.java, Any::class.java, intType, Any::class.java
                                        )
                                    )
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val start = state.start
                            if (column == start) {
                                // When the column matches start, the first index comes from
                                // another helper. The second index is built directly as row times
                                // width plus start.
                                val firstIndex: Int = try {
                                    val args = arrayOf<Any?>(
                                        state, state, width, width, state, state, width, width, state, width, state
                                    )
                                    val method = MethodLoader.cached(-1696776477) ?: MethodLoader.load(
                                        3440 - ExpandableListView.getPackedPositionType(0L), Color.blue(0).toChar(),
                                        Process.getGidForName("") + 61, -1384093750, false, decodeName(0, -1, 0),
                                        arrayOf<Class<*>>(
                                            Any::class.java, Any::class.java, intType, intType, Any::class.java,
                                            Any::class.java, intType, intType, Any::class.java, intType,
                                            Any::class.java
                                        )
                                    )
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                // Example: with width 5, secondRow 2 and start 3, the index is 2 *
                                // 5 + 3 = 13.
                                val secondIndex = state.secondRow * width + state.start
                                val at = state.position
                                result[at] = lookup!![firstIndex]
                                result[at + 1] = lookup[secondIndex]
                            } else {
                                // The rows are read after the column helper has run, so they
                                // reflect whatever that call stored in state.
                                val firstRow = state.firstRow
                                val secondRow = state.secondRow
                                if (firstRow == secondRow) {
                                    // Same row: both chars move one column on
                                    state.firstColumn = MessageFormatter.advance(state.firstColumn, width, 1, width)
                                    val firstColumn = state.firstColumn
                                    state.start = MessageFormatter.advance(start, width, 1, width)
                                    val secondColumn = state.start
                                    val at = state.position
                                    result[at] = lookup!![firstRow * width + firstColumn]
                                    result[at + 1] = lookup[secondRow * width + secondColumn]
                                } else {
                                    // Rectangle: the chars swap columns
                                    val secondIndex = secondRow * width + state.firstColumn
                                    val at = state.position
                                    result[at] = lookup!![firstRow * width + start]
                                    result[at + 1] = lookup[secondIndex]
                                }
                            }
                        }
                        // The position always moves two slots whichever branch ran, so pairsEnd
                        // must be even. The odd branch above ensures this.
                        state.position += 2
                    }
                }
                // Every char, including an odd tail, is XORed with 0x359a as the last step. For
                // example, 0x0001 becomes 0x359b.
                for (index in 0 until length) {
                    result[index] = (result[index].code xor 0x359a).toChar()
                }
                out[0] = String(result)
            }

            /**
             * Builds a string of 1 - 4 * b1 bytes, each stored as a Latin-1 char. Each new byte is
             * the previous running value minus the next nameBytes entry. With b1 = 0 the loop
             * returns after one byte, so nameBytes is never read. If nameBytes is null, the start
             * value becomes index minus value.
             */
            private fun decodeName(b: Byte, i: Int, b1: Byte): String {
                var index = i + 4
                var value = b + 107
                val count = b1 * 4
                val bytes = nameBytes
                val out = ByteArray(1 - count)
                val last = 0 - count
                var pos = 0
                if (bytes == null) {
                    value = -value + index
                }
                while (true) {
                    out[pos] = value.toByte()
                    index++
                    if (pos == last) {
                        return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                    }
                    val next = bytes!![index]
                    pos++
                    value = -next + value
                }
            }

            /**
             * Sets up the name bytes and seed read by decodeName. It must run before the first
             * decodeName call, which the companion init ensures.
             */
            fun initNameTable() {
                nameBytes = byteArrayOf()
                nameSeed = 116
            }
        }
    }
}
