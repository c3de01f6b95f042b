/*
 * Supplies the texts of the capture screens: CaptureTextConfig carries the strings read from JSON,
 * and CaptureStrings.buildTextMap maps Android string resource ids to them, decoding a built-in
 * default for each id whose value is missing. CaptureStrings and the CaptureTextConfig companion
 * each fill a character table once in their initializer. Each then turns a slice of its table into
 * text through three static helpers resolved by reflection: one converts a char to a Long, one
 * mixes that value with its position, a key and a start char, and one advances a shared cursor.
 * CaptureTextConfig getters read and update the companion counters branchState and branchBase with
 * fixed odd or even constants modulo 128, and every update shown keeps branchState even and
 * branchBase odd from their starting values 0 and 1. The checks that throw test the opposite
 * parity. Several getters go through dispatch, which picks the field from the sum of its first two
 * arguments.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.util.GeneralHelpers
import com.privora.acessobio_android.R
import java.lang.reflect.Method
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import com.google.gson.annotations.SerializedName

/**
 * Holds the default-text table and its key, and decodes the defaults that buildTextMap falls back
 * on; as a Kotlin object its state is a single instance for the whole process, shared by every
 * caller of buildTextMap.
 */
object CaptureStrings {

    /**
     * Byte source for decodeBytesToString, read with !!; its size, cut to a Byte, also seeds the
     * name requested for the cursor-advancing helper in decodeString, so changing its length
     * changes that requested name.
     */
    private var encodedBytes : ByteArray? =
        byteArrayOf()

    /**
     * Empty until initTables replaces it; every default text is a slice of this table, so each
     * blockOffset + blockLength passed to decodeString must stay within its 1107 chars, or the
     * read throws ArrayIndexOutOfBoundsException.
     */
    private var decodedChars : CharArray =
        CharArray(0)

    /**
     * Passed unchanged as the third argument of the transform helper for every character of every
     * slice; only initTables assigns it.
     */
    private var decodeKey : Long = 0

    /**
     * A Kotlin object initializer runs once, when the object is first touched, so buildTextMap can
     * never run against the empty initial table.
     */
    init {
        // Must come before any decoding, since decodeString indexes decodedChars directly and
        // would fail on the empty array.
        initTables()
    }

    /**
     * Public and static for Java callers; calling it again replaces the table and resets the key,
     * and any decoding afterwards uses the replaced values.
     */
    @JvmStatic
    fun initTables() {
        // The array size must equal the count passed below; the last default block, offset 1097
        // with length 10, ends exactly at 1107.
        val chars = CharArray(1107)
        // The arguments give a source, a charset name, the target array, the start index 0 and the
        // count 1107.
        GeneralHelpers.decodeCharsInto(
            "",
            "ISO-8859-1",
            chars,
            0,
            1107
        )
        // The field is swapped only after filling returns, so an exception from the helper leaves
        // the previous table in place and the key unchanged.
        decodedChars = chars
        // Assigned after the table so both are ready together once the initializer returns.
        decodeKey = -95085265636341017L
    }

    // Decodes a block of the char table through reflectively resolved helpers; result[0] receives the text.
    private fun decodeString(blockOffset: Int, blockLength: Int, start: Char, result: Array<Any?>) {
        // One cursor per call: the advance helper receives it as both of its arguments, and its
        // index field drives both passes, so two concurrent calls never share an index.
        val cachedState = DecodeState()
        // Holds one transformed Long per output char; the second pass narrows each of them to a
        // Char.
        val byteBuffer = LongArray(blockLength)
        try {
            // First pass: each char of the slice becomes a Long through the convert and transform
            // helpers.
            cachedState.index = 0
            // The body never increments index itself; the advance helper invoked at the end of
            // each round must move it forward, or the loop never ends.
            while (cachedState.index < blockLength) {
                val index = cachedState.index
                // Indexes the whole table, not the slice: for the torch-button default, offset 8
                // and index 3 read table position 11.
                val encodedChar = decodedChars[blockOffset + index]

                // Each helper is looked up by a fixed integer id first; only on a miss is it
                // resolved from computed numbers, a name built by decodeBytesToString and its
                // parameter types, here a single int.
                var method = MethodCache.getCachedMethod(-1726319290)
                if (method == null) {
                    method = MethodCache.findMethod(
                        3903 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        Color.red(0).toChar(),
                        49 - (Process.myTid() shr 22),
                        -1371067281,
                        false,
                        decodeBytesToString(3, 0, 0),
                        arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                    )
                }
                // A null receiver means the helper is static; the char goes in as its UTF-16 code,
                // so a code above 127 is passed unchanged, never sign-extended.
                val decodedCharCode = (method as Method).invoke(null, encodedChar.code) as Long

                // Second helper, taking (long, long, long, int) in the order the invoke below
                // supplies them.
                method = MethodCache.getCachedMethod(483691620)
                if (method == null) {
                    method = MethodCache.findMethod(
                        3803 - ExpandableListView.getPackedPositionType(0L),
                        (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                        View.combineMeasuredStates(0, 0) + 43,
                        730453325,
                        false,
                        decodeBytesToString(0, 0, 0),
                        arrayOf<Class<*>>(
                            Long::class.javaPrimitiveType!!,
                            Long::class.javaPrimitiveType!!,
                            Long::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        )
                    )
                }
                // Mixes the converted value with its position in the slice, decodeKey and the
                // start char's code, so one table char can give different output at different
                // positions or under another start char.
                val decodedValue = (method as Method).invoke(
                    null, decodedCharCode, cachedState.index.toLong(), decodeKey, start.code
                ) as Long
                // Stored at the index read before the helpers ran, so the advance call that
                // follows cannot shift where the value lands.
                byteBuffer[index] = decodedValue

                // Same id in both passes; both resolve calls pass the fourth number 1402888133, a
                // name seeded from encodedBytes and two Object parameters.
                method = MethodCache.getCachedMethod(1690502892)
                if (method == null) {
                    // toByte keeps the low 8 bits: a size of 200 gives -56 and a shifted seed of
                    // -60; decodeBytesToString then builds 1 - 4 * shiftedSeed bytes.
                    val sizeSeed = encodedBytes!!.size.toByte()
                    val shiftedSeed = (sizeSeed - 4).toByte()
                    method = MethodCache.findMethod(
                        ImageFormat.getBitsPerPixel(0) + 4299,
                        View.resolveSizeAndState(0, 0, 0).toChar(),
                        82 - Color.blue(0),
                        1402888133,
                        false,
                        decodeBytesToString(sizeSeed.toInt(), shiftedSeed.toShort(), shiftedSeed.toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cachedState, cachedState)
            }
            // Second pass: narrows each stored Long to a Char, advancing the cursor through the
            // same helper as before.
            val resultChars = CharArray(blockLength)
            // The first pass left index at blockLength; without this reset the second loop would
            // not run and the result would be blockLength NUL chars.
            cachedState.index = 0
            while (cachedState.index < blockLength) {
                val index = cachedState.index
                // toInt then toChar keeps the low 16 bits: a stored 0x10041 becomes 65601 and then
                // 'A', code 65.
                resultChars[index] = byteBuffer[index].toInt().toChar()

                // Resolved again only if the cache still lacks it; the name seed is again taken
                // from the size of encodedBytes.
                var method = MethodCache.getCachedMethod(1690502892)
                if (method == null) {
                    val sizeSeed = encodedBytes!!.size.toByte()
                    val shiftedSeed = (sizeSeed - 4).toByte()
                    method = MethodCache.findMethod(
                        SystemClock.elapsedRealtime().compareTo(0L) + 4297,
                        (TextUtils.indexOf("", '0') + 1).toChar(),
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 82,
                        1402888133,
                        false,
                        decodeBytesToString(sizeSeed.toInt(), shiftedSeed.toShort(), shiftedSeed.toShort()),
                        arrayOf<Class<*>>(Any::class.java, Any::class.java)
                    )
                }
                (method as Method).invoke(null, cachedState, cachedState)
            }
            // Written only after both passes finish; when anything throws, result[0] stays null
            // and the caller never reaches its cast.
            result[0] = String(resultChars)
        }
        catch(throwable1: Throwable) {
            // Method.invoke wraps a helper's exception in InvocationTargetException, so rethrowing
            // the cause hands callers the helper's own exception; failures that have no cause,
            // such as an index outside the table, pass through as they are.
            throw throwable1.cause ?: throwable1
        }
    }

    // Maps each JalvoLia string resource to the configured text, or to the built-in default when none is set.
    @JvmStatic
    fun buildTextMap(ui: CaptureTextConfig?): Map<Int, String> {
        // A new map on every call, filled in the order of the puts below; defaults are decoded on
        // each call where needed, not cached, and retrySubheaderMessageWithoutPhoto and
        // sdksLoading get no entry.
        return mutableMapOf<Int, String>().apply {
            // Each entry takes ui's value when ui is non-null and the getter yields a value; only
            // otherwise does the run block decode the default, so a complete config decodes
            // nothing.
            put(
                R.string.JalvoLia_accessibility_cancel_button,
                ui?.getCancelButtonAccessibility()
                    ?: run {
                        (arrayOfNulls<Any>(1).also {
                            // Drawable.resolveOpacity(0, 0) returns 0 because both opacities
                            // match, so this default is the slice starting at table position 0;
                            // each later block starts where the one before it ends.
                            decodeString(
                                Drawable.resolveOpacity(0, 0),
                                8 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (-1 - Process.getGidForName("")).toChar(),
                                it
                            )
                        }[0] as String).intern()
                    }
            )
            // TextUtils.indexOf on an empty string returns -1, so the offset is 8, and
            // Color.green(0) is 0, so the length is 12: positions 8 to 19, ending where the ok
            // default starts at 20.
            put(R.string.JalvoLia_accessibility_torch_button, ui?.getTorchButtonAccessibility() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        7 - TextUtils.indexOf("", '0', 0), Color.green(0) + 12,
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 7846).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            // Offset 20 with length 1 - (-1) = 2, because indexOf on an empty string gives -1.
            put(R.string.JalvoLia_action_ok, ui?.getOkAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        20 - (ViewConfiguration.getScrollBarSize() shr 8),
                        1 - TextUtils.indexOf("", '0'),
                        (1 - Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            // Color.blue(0) is 0, so this block starts at 22, right after the two-char ok default;
            // Color.green(0) gives start char code 0.
            put(R.string.JalvoLia_action_im_ready, ui?.getImReadyAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        Color.blue(0) + 22,
                        12 - TextUtils.indexOf("", "", 0, 0),
                        Color.green(0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_try_again, ui?.getTryAgainAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // AudioTrack.getMinVolume() returns 0.0f, so compareTo yields 0 and the start
                    // char is code 0 for this block.
                    decodeString(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 34,
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 15,
                        AudioTrack.getMinVolume().compareTo(0.0f).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_continue, ui?.getContinueAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        49 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        8 - TextUtils.indexOf("", "", 0, 0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 53103).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_take_photo, ui?.getTakePhotoAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // TextUtils.indexOf with an empty string gives -1, so this block starts at 57;
                    // View.getDefaultSize(0, 0) returns its first argument for an unspecified
                    // spec, giving start code 0.
                    decodeString(
                        TextUtils.indexOf("", '0', 0, 0) + 58,
                        View.combineMeasuredStates(0, 0) + 10,
                        View.getDefaultSize(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_retake_photo, ui?.getRetakePhotoAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // Gravity.getAbsoluteGravity(0, 0) is 0, so the retake-photo default starts at
                    // 67; KeyEvent.normalizeMetaState(0) is 0, which fixes the start code at
                    // 39095.
                    decodeString(
                        67 - Gravity.getAbsoluteGravity(0, 0),
                        9 - Process.getGidForName(""),
                        (39095 - KeyEvent.normalizeMetaState(0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_accept_photo, ui?.getAcceptPhotoAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // getPackedPositionForChild(0, 0) sets the top bit that marks a child
                    // position, so the packed value is negative, compareTo(0L) is -1 and the
                    // offset is 77; the length is 7, covering 77 to 83.
                    decodeString(
                        76 - ExpandableListView.getPackedPositionForChild(
                            0,
                            0
                        ).compareTo(0L),
                        7 - View.getDefaultSize(0, 0),
                        (46384 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_confirm, ui?.getConfirmAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // The same negative child-packed value makes compareTo -1 and the length 20;
                    // the block follows the accept-photo block that ends at 83.
                    decodeString(
                        Process.getGidForName("") + 85,
                        ExpandableListView.getPackedPositionForChild(
                            0,
                            0
                        ).compareTo(0L) + 21,
                        (58245 - View.resolveSize(0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_skip_nfc, ui?.getSkipNfcAction() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // PointF.length(0, 0) is 0.0f, so compareTo gives 0 and the length is 5;
                    // Color.green(0) + 7213 fixes the start code at 7213.
                    decodeString(
                        104 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        5 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                        (Color.green(0) + 7213).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_header, ui?.getCameraPermissionHeader() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // (getThreadPriority(0) + 20) shr 6 is 0 for every priority from -20 to 19,
                    // since the sum stays within 0..39, so the start code is 0.
                    decodeString(
                        109 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        13 - View.combineMeasuredStates(0, 0),
                        ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_message_enroll, ui?.getCameraPermissionMessageEnroll() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // convertQuartSecToDecDegrees(0) is 0.0, so the start char is code 0; indexOf
                    // on an empty string gives -1, so the length is 57 and the block ends at 178.
                    decodeString(
                        122 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        56 - TextUtils.indexOf("", '0', 0),
                        CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_message_auth, ui?.getCameraPermissionMessageAuth() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // TextUtils.getOffsetBefore("", 0) is 0, so the auth message starts at 179,
                    // where the 57-char enroll block ends; getPackedPositionType(0L) is 0, so its
                    // length is 74.
                    decodeString(
                        TextUtils.getOffsetBefore("", 0) + 179,
                        74 - ExpandableListView.getPackedPositionType(0L),
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 47613).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(
                R.string.JalvoLia_camera_permission_enable_camera,
                ui?.getCameraPermissionEnableCamera() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // SystemClock.elapsedRealtime() is positive, so compareTo gives 1 and the
                        // offset is 253, which is 179 + 74, directly after the auth block.
                        decodeString(
                            254 - SystemClock.elapsedRealtime().compareTo(0L),
                            View.resolveSize(0, 0) + 16,
                            (TextUtils.indexOf("", '0', 0) + 55272).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_camera_permission_launch_settings, ui?.getCameraPermissionLaunchSettings() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // The length 18 - (-1) = 19 comes from indexOf on an empty string; the
                        // enable-camera block, 16 chars from 253, ends where this one starts at
                        // 269.
                        decodeString(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 269,
                            18 - TextUtils.indexOf("", '0', 0, 0),
                            (54998 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_center_face, ui?.getFeedbackCenterFace() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // normalizeMetaState(0) and getOffsetBefore("", 0) are both 0, giving
                        // offset 288 and length 20; 269 + 19 = 288, and the next block starts at
                        // 308.
                        decodeString(
                            KeyEvent.normalizeMetaState(0) + 288,
                            TextUtils.getOffsetBefore("", 0) + 20,
                            (Color.alpha(0) + 7728).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_face_not_found, ui?.getFeedbackFaceNotFound() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000, which is -16777216 as an
                        // Int, so the length is 20; lastIndexOf on an empty string gives -1,
                        // making the start code 0.
                        decodeString(
                            (KeyEvent.getMaxKeyCode() shr 16) + 308,
                            Color.rgb(0, 0, 0) + 16777236,
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_face_not_looking_straight_ahead,
                ui?.getFeedbackFaceNotLookingStraightAhead() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // The shifted thread-priority term is 0 for valid priorities, so the
                        // offset is 328 = 308 + 20 and Color.red(0) leaves the length at 18.
                        decodeString(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 328,
                            18 - Color.red(0),
                            (24600 - TextUtils.indexOf("", '0', 0)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_face_not_upright,
                ui?.let {
                    // dispatch adds its first two numbers, 362692961 + (-362692952) = 9, which
                    // selects readFeedbackFaceNotUpright; the identity hash does not change the
                    // choice. The cast allows null, so a null field also falls through to the
                    // decoded default.
                    CaptureTextConfig.dispatch(arrayOf<Any?>(it), 362692961, -362692952, System.identityHashCode(it)) as String?
                } ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // TextUtils.getOffsetAfter("", 0) is 0 and getPackedPositionGroup(0L) is
                        // 0, so this block is 22 chars from 346, right after the 18-char block at
                        // 328.
                        decodeString(
                            346 - TextUtils.getOffsetAfter("", 0),
                            ExpandableListView.getPackedPositionGroup(0L) + 22,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_feedback_hold_steady, ui?.getFeedbackHoldSteady() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        367 - KeyEvent.getModifierMetaStateMask().toByte(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 11,
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 59860).toChar(),
                        it
                    )
                }[0] as String).intern()
            }
            )
            put(
                R.string.JalvoLia_feedback_move_phone_away, ui?.getFeedbackMovePhoneAway() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // Color.argb(0, 0, 0, 0) is 0, so the offset is 379; complexToFraction(0,
                        // 0, 0) is 0.0f, so compareTo gives start code 0.
                        decodeString(
                            379 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 26,
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_feedback_move_phone_closer, ui?.getFeedbackMovePhoneCloser() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // View.resolveSize(0, 0) is 0 for an unspecified spec, so the length is 22 and
                    // the block ends at 426, just before the even-lighting block at 427.
                    decodeString(
                        405 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        View.resolveSize(0, 0) + 22,
                        TextUtils.indexOf("", "", 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_feedback_move_phone_to_eye_level, ui?.getFeedbackMovePhoneToEyeLevel() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // This block starts at 328 with length 18 and, since
                    // getGlobalActionKeyTimeout() is positive, start code 24601; the
                    // face-not-looking-straight-ahead default uses the same slice and start code
                    // 24600 - (-1), so both defaults decode to the same text.
                    decodeString(
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 328,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 18,
                        (24602 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_feedback_use_even_lighting, ui?.getFeedbackUseEvenLighting() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // complexToFraction(0, 0, 0) compares equal to 0.0f, so the offset is 427;
                    // with length 26 the next block begins at 453.
                    decodeString(
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 427,
                        26 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        View.resolveSize(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_idscan_type_selection_header, ui?.getIdScanTypeSelectionHeader() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // View.resolveSizeAndState(0, 0, 0) is 0, so the length is 17 and the block
                    // ends where the tap-to-focus block starts at 470.
                    decodeString(
                        452 - KeyEvent.getModifierMetaStateMask().toByte(),
                        View.resolveSizeAndState(0, 0, 0) + 17,
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(
                R.string.JalvoLia_idscan_capture_tap_to_focus_message,
                ui?.getIdScanCaptureTapToFocusMessage() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // View.MeasureSpec.getSize(0) is 0, so the offset is 470; the positive
                        // global-action timeout gives compareTo 1 and a length of 28, ending at
                        // 497.
                        decodeString(
                            470 - View.MeasureSpec.getSize(0),
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 27,
                            (20637 - TypedValue.complexToFloat(0).compareTo(0.0f)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_idscan_capture_hold_steady_message,
                ui?.getIdScanCaptureHoldSteadyMessage() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // MeasureSpec.getSize(0) is 0, so this 12-char block runs from 498 to 509,
                        // and the ready-1 header follows at 510.
                        decodeString(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 498,
                            View.MeasureSpec.getSize(0) + 12,
                            (62205 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_header_ready_1, ui?.getInstructionsHeaderReady1()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // PointF.length(0, 0) compares equal to 0.0f, so the length is 20; the
                        // block ends at 529.
                        decodeString(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 510,
                            PointF.length(0.0f, 0.0f).compareTo(0.0f) + 20,
                            (-1 - Process.getGidForName("")).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_header_ready_2, ui?.getInstructionsHeaderReady2()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // -16777203 - Color.rgb(0, 0, 0) = -16777203 + 16777216 = 13; indexOf on
                        // an empty string makes the offset 530, and the negative child-packed
                        // value makes the start code -1 - (-1) = 0.
                        decodeString(
                            TextUtils.indexOf("", '0') + 531,
                            -16777203 - Color.rgb(0, 0, 0),
                            (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_message_ready_1, ui?.getInstructionsMessageReady1()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // Starts at 543 = 530 + 13; the length 41 takes the block to 583.
                        decodeString(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 543,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 41,
                            (45786 - View.combineMeasuredStates(0, 0)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_message_ready_2, ui?.getInstructionsMessageReady2()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // MeasureSpec.getMode(0) is 0, so the offset is 584; getMaxVolume()
                        // returns 1.0f, so the start code is 42553 - 1 = 42552.
                        decodeString(
                            584 - View.MeasureSpec.getMode(0),
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 43,
                            (42553 - AudioTrack.getMaxVolume().compareTo(0.0f)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_frame_your_face, ui?.getPresessionFrameYourFace()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // elapsedRealtime() is positive, so the offset is 628; getMaxVolume()
                        // returns 1.0f, so the length is 27 - 1 = 26, ending at 653.
                        decodeString(
                            SystemClock.elapsedRealtime().compareTo(0L) + 627,
                            27 - AudioTrack.getMaxVolume().compareTo(0.0f),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_position_face_straight_in_oval, ui?.getPresessionPositionFaceStraightInOval()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        // Color.rgb(0, 0, 0) is -16777216, so the start code is -16777216 +
                        // 16797216 = 20000.
                        decodeString(
                            654 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 16,
                            (Color.rgb(0, 0, 0) + 16797216).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_hold_steady_3, ui?.getPresessionHoldSteady3() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // The three hold-steady defaults are consecutive 19-char blocks at 670, 689
                    // and 708, listed in the order 3, 2, 1.
                    decodeString(
                        670 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        19 - Gravity.getAbsoluteGravity(0, 0),
                        (PointF.length(0.0f, 0.0f).compareTo(0.0f) + 10751).toChar(),
                        it
                    )
                }[0] as String).intern()
            }
            )
            put(R.string.JalvoLia_presession_hold_steady_2, ui?.getPresessionHoldSteady2() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        689 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                        19 - ((Process.getThreadPriority(0) + 20) shr 6),
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_hold_steady_1, ui?.getPresessionHoldSteady1() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 708,
                        19 - Color.green(0),
                        ((ViewConfiguration.getLongPressTimeout() shr 16) + 1459).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_remove_dark_glasses, ui?.getPresessionRemoveDarkGlasses() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // currentThreadTimeMillis() is never negative, so compareTo(-1L) is 1: offset
                    // 727 and start code 2783; the negative child-packed value makes the length
                    // 24, ending at 750.
                    decodeString(
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 726,
                        23 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        (2784 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_neutral_expression, ui?.getPresessionNeutralExpression() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // getPackedPositionForGroup(0) is 0, so compareTo adds nothing: offset 751 and
                    // length 39, ending at 789.
                    decodeString(
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 751,
                        39 - View.resolveSizeAndState(0, 0, 0),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_conditions_too_bright, ui?.getPresessionConditionsTooBright() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // ImageFormat.getBitsPerPixel(0) is -1 for an unknown format, so the length is
                    // 16 from offset 790.
                    decodeString(
                        790 - (ViewConfiguration.getTouchSlop() shr 8),
                        ImageFormat.getBitsPerPixel(0) + 17,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_brighten_your_environment, ui?.getPresessionBrightenYourEnvironment() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // -16776410 + 16777216 = 806, the end of the too-bright block;
                    // getScrollFriction() is positive, so the length is 21 - 1 = 20.
                    decodeString(
                        -16776410 - Color.rgb(0, 0, 0),
                        21 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_facescan_upload_message, ui?.getResultFacescanUploadMessage() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // getPackedPositionChild(0L) is -1 for a group position, so the length is 50
                    // and the block spans 826 to 875.
                    decodeString(
                        826 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        49 - ExpandableListView.getPackedPositionChild(0L),
                        (50966 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_success_message, ui?.getResultSuccessMessage() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // resolveOpacity(0, 0) is 0, so this 8-char block starts at 876, right after
                    // the upload block, and ends at 883.
                    decodeString(
                        876 - Drawable.resolveOpacity(0, 0),
                        View.combineMeasuredStates(0, 0) + 8,
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 63223).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_idscan_upload_message, ui?.getResultIdscanUploadMessage() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // getBitsPerPixel(0) is -1 and MotionEvent.axisFromString("") is -1, so this
                    // is the same slice, 826 with length 50, as the face-scan upload default,
                    // decoded with start code 50966 - indexOf("", "", 0).
                    decodeString(
                        ImageFormat.getBitsPerPixel(0) + 827,
                        49 - MotionEvent.axisFromString(""),
                        (50966 - TextUtils.indexOf("", "", 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_nfc_upload_message, ui?.getResultNfcUploadMessage() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // The negative child-packed value makes the offset 826 again, so this default
                    // reuses the upload slice as well.
                    decodeString(
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 827,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 50,
                        (50966 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_idscan_unsuccess_message, ui?.getResultIdscanUnsuccessMessage() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // Color.green(0) is 0, so the offset is 884, where the 8-char success block
                    // ends.
                    decodeString(
                        Color.green(0) + 884,
                        54 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 59204).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_header, ui?.getRetryHeader() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // uptimeMillis() is positive, so compareTo gives 1 and the offset is 938.
                    decodeString(
                        SystemClock.uptimeMillis().compareTo(0L) + 937,
                        20 - TextUtils.indexOf("", "", 0),
                        (4658 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_subheader_message, ui?.getRetrySubheaderMessage() ?: run {
                (arrayOfNulls<Any>(1).also{
                    // AndroidCharacter.getMirror('0') returns '0' itself, code 48, so the offset
                    // is 1006 - 48 = 958; getOffsetBefore("", 0) is 0, so the length is 37.
                    decodeString(
                        1006 - AndroidCharacter.getMirror('0').code, 37 - TextUtils.getOffsetBefore("", 0),
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_1, ui?.getRetryInstructionMessage1() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // complexToFraction compares equal to 0.0f and Color.argb(0, 0, 0, 0) is 0, so
                    // the offset is 995 = 958 + 37 and the length is 28.
                    decodeString(
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 995,
                        28 - Color.argb(0, 0, 0, 0),
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 40323).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_2, ui?.getRetryInstructionMessage2() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // Offset 1023 = 995 + 28; indexOf on an empty string makes the length 33 and
                    // the start code -1 + 1 = 0.
                    decodeString(
                        1023 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        TextUtils.indexOf("", '0', 0, 0) + 34,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_3, ui?.getRetryInstructionMessage3() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // Offset 1056 = 1023 + 33; the positive elapsedRealtime() makes the length 32
                    // - 1 = 31, ending at 1086.
                    decodeString(
                        1056 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        32 - SystemClock.elapsedRealtime().compareTo(0L),
                        (21683 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_your_image_label, ui?.getRetryYourImageLabel() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // elapsedRealtimeNanos() is positive, so the offset is 1087;
                    // convertQuartSecToDecDegrees(0) compares equal to 0.0, giving start code
                    // 29835.
                    decodeString(
                        1088 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                        10 - KeyEvent.keyCodeFromString(""),
                        (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 29835).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_ideal_image_label, ui?.getRetryIdealImageLabel() ?: run {
                (arrayOfNulls<Any>(1).also {
                    // Offset 1097 with length 10 ends at 1107, the exact table size, so any new
                    // default must grow the table in initTables.
                    decodeString(
                        1097 - Drawable.resolveOpacity(0, 0),
                        KeyEvent.getDeadChar(0, 0) + 10,
                        (7455 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
        }
    }

    // Rebuilds a short name by accumulating byte deltas from the encoded table.
    private fun decodeBytesToString(seed: Int, readShift: Short, lengthShift: Short): String {
        // The first output byte depends only on the seed, since no source byte is added before the
        // first write.
        var value = 116 - seed
        val source = encodedBytes
        // The read position starts at 4 - 3 * readShift, so a readShift of -1 starts reading at 7.
        var readPos = 4 - readShift * 3
        // The output length is 1 - 4 * lengthShift: lengthShift 0 gives one byte, -1 gives five,
        // and lastIndex is the last slot.
        val scaledLength = lengthShift * 4
        val output = ByteArray(1 - scaledLength)
        val lastIndex = 0 - scaledLength
        // Starts at -1 because the loop increments before writing.
        var writePos = -1
        // With no source array the start position moves one place and the first byte is raised by
        // lastIndex.
        if (source == null) {
            readPos++
            value = lastIndex + value
        }
        // Each round writes the running value, stops after filling lastIndex, and otherwise adds
        // the next source byte, so every byte after the first is the previous one plus a signed
        // delta; with lengthShift 0 it returns before reading the source at all.
        while (true) {
            writePos++
            output[writePos] = value.toByte()
            if (writePos == lastIndex) {
                // ISO-8859-1 maps each byte to the char with its unsigned value, so a byte of -56
                // becomes char 200.
                return String(output, Charsets.ISO_8859_1)
            }
            // value is an Int and grows freely; only the toByte on the next write cuts it to 8
            // bits.
            value += source!![readPos]
            readPos++
        }
    }
}

/**
 * Texts shown by the capture screens, read from JSON through Gson.
 */
class CaptureTextConfig(
    @SerializedName("Unico_accessibility_cancel_button")
    private val cancelButtonAccessibility: String,
    @SerializedName("Unico_accessibility_torch_button")
    private val torchButtonAccessibility: String,
    @SerializedName("Unico_action_ok")
    private val okAction: String,
    @SerializedName("Unico_action_im_ready")
    private val imReadyAction: String,
    @SerializedName("Unico_action_try_again")
    private val tryAgainAction: String,
    @SerializedName("Unico_action_continue")
    private val continueAction: String,
    @SerializedName("Unico_action_take_photo")
    private val takePhotoAction: String,
    @SerializedName("Unico_action_retake_photo")
    private val retakePhotoAction: String,
    @SerializedName("Unico_action_accept_photo")
    private val acceptPhotoAction: String,
    @SerializedName("Unico_action_confirm")
    private val confirmAction: String,
    @SerializedName("Unico_action_skip_nfc")
    private val skipNfcAction: String,

    @SerializedName("Unico_camera_permission_header")
    private val cameraPermissionHeader: String,
    @SerializedName("Unico_camera_permission_message_enroll")
    private val cameraPermissionMessageEnroll: String,
    @SerializedName("Unico_camera_permission_message_auth")
    private val cameraPermissionMessageAuth: String,
    @SerializedName("Unico_camera_permission_enable_camera")
    private val cameraPermissionEnableCamera: String,
    @SerializedName("Unico_camera_permission_launch_settings")
    private val cameraPermissionLaunchSettings: String,

    @SerializedName("Unico_feedback_center_face")
    private val feedbackCenterFace: String,
    @SerializedName("Unico_feedback_face_not_found")
    private val feedbackFaceNotFound: String,
    @SerializedName("Unico_feedback_face_not_looking_straight_ahead")
    private val feedbackFaceNotLookingStraightAhead: String,
    @SerializedName("Unico_feedback_face_not_upright")
    private val feedbackFaceNotUpright: String,
    @SerializedName("Unico_feedback_hold_steady")
    private val feedbackHoldSteady: String,
    @SerializedName("Unico_feedback_move_phone_away")
    private val feedbackMovePhoneAway: String,
    @SerializedName("Unico_feedback_move_phone_closer")
    private val feedbackMovePhoneCloser: String,
    @SerializedName("Unico_feedback_move_phone_to_eye_level")
    private val feedbackMovePhoneToEyeLevel: String,
    @SerializedName("Unico_feedback_use_even_lighting")
    private val feedbackUseEvenLighting: String,

    @SerializedName("Unico_idscan_type_selection_header")
    private val idScanTypeSelectionHeader: String,
    @SerializedName("Unico_idscan_capture_tap_to_focus_message")
    private val idScanCaptureTapToFocusMessage: String,
    @SerializedName("Unico_idscan_capture_hold_steady_message")
    private val idScanCaptureHoldSteadyMessage: String,

    @SerializedName("Unico_instructions_header_ready_1")
    private val instructionsHeaderReady1: String,
    @SerializedName("Unico_instructions_header_ready_2")
    private val instructionsHeaderReady2: String,
    @SerializedName("Unico_instructions_message_ready_1")
    private val instructionsMessageReady1: String,
    @SerializedName("Unico_instructions_message_ready_2")
    private val instructionsMessageReady2: String,

    @SerializedName("Unico_presession_frame_your_face")
    private val presessionFrameYourFace: String,
    @SerializedName("Unico_presession_position_face_straight_in_oval")
    private val presessionPositionFaceStraightInOval: String,
    @SerializedName("Unico_presession_hold_steady_3")
    private val presessionHoldSteady3: String,
    @SerializedName("Unico_presession_hold_steady_2")
    private val presessionHoldSteady2: String,
    @SerializedName("Unico_presession_hold_steady_1")
    private val presessionHoldSteady1: String,
    @SerializedName("Unico_presession_remove_dark_glasses")
    private val presessionRemoveDarkGlasses: String,
    @SerializedName("Unico_presession_neutral_expression")
    private val presessionNeutralExpression: String,
    @SerializedName("Unico_presession_conditions_too_bright")
    private val presessionConditionsTooBright: String,
    @SerializedName("Unico_presession_brighten_your_environment")
    private val presessionBrightenYourEnvironment: String,

    @SerializedName("Unico_result_facescan_upload_message")
    private val resultFacescanUploadMessage: String,
    @SerializedName("Unico_result_success_message")
    private val resultSuccessMessage: String,
    @SerializedName("Unico_result_idscan_upload_message")
    private val resultIdscanUploadMessage: String,
    @SerializedName("Unico_result_nfc_upload_message")
    private val resultNfcUploadMessage: String,
    @SerializedName("Unico_result_idscan_unsuccess_message")
    private val resultIdscanUnsuccessMessage: String,

    @SerializedName("Unico_retry_header")
    private val retryHeader: String,
    @SerializedName("Unico_retry_subheader_message")
    private val retrySubheaderMessage: String,
    @SerializedName("Unico_retry_subheader_message_without_photo")
    private val retrySubheaderMessageWithoutPhoto: String,
    @SerializedName("Unico_retry_instruction_message_1")
    private val retryInstructionMessage1: String,
    @SerializedName("Unico_retry_instruction_message_2")
    private val retryInstructionMessage2: String,
    @SerializedName("Unico_retry_instruction_message_3")
    private val retryInstructionMessage3: String,
    @SerializedName("Unico_retry_your_image_label")
    private val retryYourImageLabel: String,
    @SerializedName("Unico_retry_ideal_image_label")
    private val retryIdealImageLabel: String,

    @SerializedName("Unico_sdks_loading")
    private val sdksLoading: String?
)
{
    // Statics shared by every instance: the name table, the decode table and key, and the two
    // counter pairs that the getters update.
    companion object {
        /**
         * Set by initNameTable; decodeName reads it, and its size seeds one of the resolve names
         * in decode.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        // Opaque counters; their parity picks between the live path and trap branches
        private var decodeState = 0
        /**
         * Only the companion initializer assigns it, to 1, so decode's steps are 50 and 56, both
         * even, on every call.
         */
        private var decodeBase = 0
        /**
         * The counters start at 0 and 1 and are stored modulo 128, so they stay between 0 and 127
         * and a sum such as 127 + 125 never overflows.
         */
        private var branchState = 0
        /**
         * Kept odd by every update shown, while branchState stays even; the checks that throw test
         * the opposite parity.
         */
        private var branchBase = 0

        /**
         * lateinit because it is filled in the initializer rather than at declaration; every
         * toString label is a slice of its 1417 chars.
         */
        private lateinit var encodedChars: CharArray
        /**
         * Passed unchanged to the transform helper for each label char; set once by the
         * initializer.
         */
        private var decodeKey = 0L

        /**
         * Runs on first use of the class, before any getter, toString or dispatch; initNameTable
         * comes first so nameBytes is non-null before decode can need it.
         */
        init {
            initNameTable()
            decodeState = 0
            decodeBase = 1
            branchState = 0
            branchBase = 1
            // The label blocks in toString end at 1403 + 14 = 1417, exactly this size.
            val chars = CharArray(1417)
            GeneralHelpers.decodeCharsInto("",
                "ISO-8859-1", chars, 0, 1417)
            encodedChars = chars
            decodeKey = -2271392647883919885L
        }

        /**
         * Case 8 of dispatch: even branchState + 31 is odd, so the NullPointerException is
         * skipped; 0 + 31 = 31 goes to branchBase.
         */
        private fun readImReadyAction(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val step = branchState + 31
            branchBase = step % 128
            val parity = step % 2
            val value = strings.imReadyAction
            if (parity == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Decodes [length] characters of [encodedChars] starting at [offset] through reflectively
         * resolved helpers and stores the resulting string in `out[0]`.
         */
        private fun decode(offset: Int, length: Int, key: Char, out: Array<Any?>) {
            // A fresh cursor per call; its index is the only loop variable, and only the advance
            // helper moves it.
            val cursor = DecodeCursor()
            // One Long per char, narrowed to Chars in the inner loop.
            val values = LongArray(length)
            cursor.index = 0
            try {
                // The outer loop runs the convert-and-transform pass; once index reaches length it
                // enters the inner narrowing loop, which returns from inside.
                while (true) {
                    val index = cursor.index
                    if (index >= length) {
                        val chars = CharArray(length)
                        // Reset, because the outer pass left index at length.
                        cursor.index = 0
                        while (true) {
                            val charIndex = cursor.index
                            // The string is stored only once every char is done; if anything
                            // throws, out[0] stays null.
                            if (charIndex >= length) {
                                out[0] = String(chars)
                                return
                            }
                            // With decodeBase at 1 the step is 56, even, so this block is skipped
                            // and the narrowing below runs; decodeState records 56.
                            val step = decodeBase + 55
                            decodeState = step % 128
                            if (step % 2 != 0) {
                                chars[charIndex] = values[charIndex].toInt().toChar()
                                val advanceArgs = arrayOf<Any?>(cursor, cursor)
                                var advance = MethodRegistry.lookup(1690502892)
                                if (advance == null) {
                                    val first = View.combineMeasuredStates(0, 0) + 4298
                                    val friction = ViewConfiguration.getScrollFriction()
                                    val marker = ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) - 1).toChar()
                                    val third = 82 - TextUtils.getOffsetBefore("", 0)
                                    val zero: Byte = 0
                                    val minusOne = (zero - 1).toByte()
                                    advance = MethodRegistry.resolve(first,
                                        marker, third, 1402888133, false,
                                        decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toShort()),
                                        arrayOf<Class<*>>(Any::class.java, Any::class.java))
                                }
                                (advance as Method).invoke(null, *advanceArgs)
                                val trap = 10 / 0
                                continue
                            }
                            // Narrows the same way as CaptureStrings, keeping the low 16 bits of
                            // the Long.
                            chars[charIndex] = values[charIndex].toInt().toChar()
                            val advanceArgs = arrayOf<Any?>(cursor, cursor)
                            // Same helper id 1690502892 that CaptureStrings uses, looked up here
                            // through MethodRegistry.
                            var advance = MethodRegistry.lookup(1690502892)
                            if (advance == null) {
                                val first = KeyEvent.normalizeMetaState(0) + 4298
                                val marker = (ViewConfiguration.getMinimumFlingVelocity() shr 16).toChar()
                                val third = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 82
                                val zero: Byte = 0
                                val minusOne = (zero - 1).toByte()
                                advance = MethodRegistry.resolve(first,
                                    marker, third, 1402888133, false,
                                    decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toShort()),
                                    arrayOf<Class<*>>(Any::class.java, Any::class.java))
                            }
                            (advance as Method).invoke(null, *advanceArgs)
                        }
                    }
                    // With decodeBase at 1 the step is 50, even, so the else branch handles each
                    // char; decodeState becomes 50.
                    val step = decodeBase + 49
                    decodeState = step % 128
                    val parity = step % 2
                    // Primitive class objects for the reflective parameter lists below.
                    val longType = java.lang.Long.TYPE
                    val intType = java.lang.Integer.TYPE
                    if (parity != 0) {
                        val source = encodedChars[offset shl index]
                        val sourceArgs = arrayOf<Any?>(source.code)
                        var toLong = MethodRegistry.lookup(-1726319290)
                        if (toLong == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val first = 3903 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                            val marker = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            val third = 49 - (Process.myTid() shr 22)
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            toLong = MethodRegistry.resolve(first, marker,
                                third, -1371067281, false,
                                decodeName(zero.toInt(), minusOne.toShort(), (-minusOne).toByte().toShort()),
                                arrayOf<Class<*>>(intType))
                        }
                        val raw = (toLong as Method).invoke(null, *sourceArgs) as Long
                        val position = cursor.index.toLong()
                        val keyValue = decodeKey
                        val transformArgs = arrayOf<Any?>(raw, position, keyValue, key.code)
                        var transform = MethodRegistry.lookup(483691620)
                        if (transform == null) {
                            val first = KeyEvent.getDeadChar(0, 0) + 3803
                            val marker = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            val third = 43 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                            val zero: Byte = 0
                            transform = MethodRegistry.resolve(first, marker,
                                third, 730453325, false,
                                decodeName(zero.toInt(), (zero - 1).toByte().toShort(), nameBytes!!.size.toByte().toShort()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        values[index] = (transform as Method).invoke(null, *transformArgs) as Long
                        val advanceArgs = arrayOf<Any?>(cursor, cursor)
                        var advance = MethodRegistry.lookup(1690502892)
                        if (advance == null) {
                            val nanos = SystemClock.elapsedRealtimeNanos()
                            val first = 4299 - nanos.compareTo(0L)
                            val marker = View.MeasureSpec.makeMeasureSpec(0, 0).toChar()
                            val third = (ViewConfiguration.getScrollBarSize() shr 8) + 82
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            advance = MethodRegistry.resolve(first, marker,
                                third, 1402888133, false,
                                decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (advance as Method).invoke(null, *advanceArgs)
                    } else {
                        // The table index is offset + index, so offset + length must not exceed
                        // 1417.
                        val source = encodedChars[offset + index]
                        val sourceArgs = arrayOf<Any?>(source.code)
                        // Convert helper under id -1726319290, taking one int.
                        var toLong = MethodRegistry.lookup(-1726319290)
                        if (toLong == null) {
                            val first = TextUtils.getTrimmedLength("") + 3903
                            val marker = (ViewConfiguration.getEdgeSlop() shr 16).toChar()
                            val third = ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 49
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            toLong = MethodRegistry.resolve(first, marker,
                                third, -1371067281, false,
                                decodeName(zero.toInt(), minusOne.toShort(), (-minusOne).toByte().toShort()),
                                arrayOf<Class<*>>(intType))
                        }
                        // The helper returns a boxed Long that the cast unboxes.
                        val raw = (toLong as Method).invoke(null, *sourceArgs) as Long
                        val position = cursor.index.toLong()
                        val keyValue = decodeKey
                        // The order matches the (long, long, long, int) signature; position is the
                        // cursor index before this round advances it.
                        val transformArgs = arrayOf<Any?>(raw, position, keyValue, key.code)
                        var transform = MethodRegistry.lookup(483691620)
                        if (transform == null) {
                            val first = Drawable.resolveOpacity(0, 0) + 3803
                            val marker = (TextUtils.indexOf("", '0') + 1).toChar()
                            val third = 43 - Color.alpha(0)
                            val zero: Byte = 0
                            transform = MethodRegistry.resolve(first, marker,
                                third, 730453325, false,
                                decodeName(zero.toInt(), (zero - 1).toByte().toShort(), nameBytes!!.size.toByte().toShort()),
                                arrayOf<Class<*>>(longType, longType, longType, intType))
                        }
                        // Stored at the index captured at the top of the round.
                        values[index] = (transform as Method).invoke(null, *transformArgs) as Long
                        val advanceArgs = arrayOf<Any?>(cursor, cursor)
                        // The outer loop never increments cursor.index itself; this call must
                        // advance it or decoding never finishes.
                        var advance = MethodRegistry.lookup(1690502892)
                        if (advance == null) {
                            val cpuTime = Process.getElapsedCpuTime()
                            val first = cpuTime.compareTo(0L) + 4297
                            val marker = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                            val third = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 82
                            val zero: Byte = 0
                            val minusOne = (zero - 1).toByte()
                            advance = MethodRegistry.resolve(first, marker,
                                third, 1402888133, false,
                                decodeName(zero.toInt(), minusOne.toShort(), (minusOne + 1).toByte().toShort()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java))
                        }
                        (advance as Method).invoke(null, *advanceArgs)
                    }
                }
            } catch (failure: Throwable) {
                // Unwraps InvocationTargetException the same way as CaptureStrings, so callers see
                // the helper's own exception.
                val cause = failure.cause
                if (cause != null) {
                    throw cause
                }
                throw failure
            }
        }

        /**
         * Case 4 of dispatch: odd branchBase + 7 is even, so the division by zero is skipped; 1 +
         * 7 = 8 goes to branchState.
         */
        private fun readPresessionBrightenYourEnvironment(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val step = branchBase + 7
            branchState = step % 128
            val parity = step % 2
            val value = strings.presessionBrightenYourEnvironment
            if (parity != 0) {
                val trap = 47 / 0
            }
            return value
        }

        /**
         * Returns one of the fields of `args[0]`, chosen by [first] and [second]; [salt] does not
         * change the choice.
         */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, salt: Int): Any? {
            // The complements feed the mixed expression below; only first + second decides the
            // case.
            val notSecond = second.inv()
            val notSalt = salt.inv()
            // Mixed boolean-arithmetic form of first + second
            return when (((first or notSalt).inv() or ((salt or first.inv()).inv() or notSecond)) * 45 +
                    (((second or first).inv() or (notSecond or salt).inv()) * -45 +
                    (((notSecond or notSalt).inv() or first) * -90 + (second * 46 + first * 46)))) {
                // getCameraPermissionHeader passes 1423486178 and -1423486177, whose sum is 1.
                1 -> readCameraPermissionHeader(args)
                // getResultIdscanUnsuccessMessage's numbers sum to 2; branchState is written twice
                // from the same odd base, with + 61 and then + 81, both even.
                2 -> {
                    val strings = args[0] as CaptureTextConfig
                    val base = branchBase
                    branchState = (base + 61) % 128
                    val value = strings.resultIdscanUnsuccessMessage
                    branchState = (base + 81) % 128
                    value
                }
                // Sum 3 from getPresessionConditionsTooBright; + 75 and + 17 on an odd base keep
                // branchState even.
                3 -> {
                    val strings = args[0] as CaptureTextConfig
                    val base = branchBase
                    branchState = (base + 75) % 128
                    val value = strings.presessionConditionsTooBright
                    branchState = (base + 17) % 128
                    value
                }
                4 -> readPresessionBrightenYourEnvironment(args)
                5 -> readSkipNfcAction(args)
                6 -> readTryAgainAction(args)
                7 -> readRetryInstructionMessage1(args)
                8 -> readImReadyAction(args)
                9 -> readFeedbackFaceNotUpright(args)
                10 -> readCameraPermissionMessageEnroll(args)
                else -> {
                    val strings = args[0] as CaptureTextConfig
                    val base = branchBase
                    branchState = (base + 103) % 128
                    val value = strings.retrySubheaderMessage
                    branchState = (base + 107) % 128
                    value
                }
            }
        }

        /**
         * Case 6: even branchState + 121 is odd, e.g. 0 → 121 in branchBase; 121 + 65 = 186 → 58
         * in branchState; the throw needs an odd step.
         */
        private fun readTryAgainAction(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val next = (branchState + 121) % 128
            branchBase = next
            val value = strings.tryAgainAction
            val step = next + 65
            branchState = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Case 7: 1 + 117 = 118 goes to branchState, then 221 % 128 = 93 to branchBase; 221 is
         * odd, so no throw.
         */
        private fun readRetryInstructionMessage1(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val next = (branchBase + 117) % 128
            branchState = next
            val value = strings.retryInstructionMessage1
            val step = next + 103
            branchBase = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Case 1: branchBase is written twice from the same branchState, first with + 77 and then
         * with + 65; both are odd and the later one stays.
         */
        private fun readCameraPermissionHeader(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            var state = branchState
            val step = state + 77
            branchBase = step % 128
            val parity = step % 2
            val value = strings.cameraPermissionHeader
            if (parity == 0) {
                val trap = 62 / 0
            }
            state += 65
            branchBase = state % 128
            return value
        }

        /**
         * Case 10: even branchState + 3 is odd, so no throw; e.g. 0 + 3 = 3 goes to branchBase.
         */
        private fun readCameraPermissionMessageEnroll(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val step = branchState + 3
            branchBase = step % 128
            val parity = step % 2
            val value = strings.cameraPermissionMessageEnroll
            if (parity == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Case 9: even branchState + 13 is odd, so the field is returned; e.g. 0 + 13 = 13 goes to
         * branchBase.
         */
        private fun readFeedbackFaceNotUpright(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            val step = branchState + 13
            branchBase = step % 128
            val parity = step % 2
            val value = strings.feedbackFaceNotUpright
            if (parity == 0) {
                throw NullPointerException()
            }
            return value
        }

        /**
         * Case 5: even + 1 is odd and passes; branchBase then ends as branchState + 117, also odd.
         */
        private fun readSkipNfcAction(args: Array<Any?>): Any? {
            val strings = args[0] as CaptureTextConfig
            var state = branchState
            val step = state + 1
            branchBase = step % 128
            val parity = step % 2
            val value = strings.skipNfcAction
            if (parity == 0) {
                throw NullPointerException()
            }
            state += 117
            branchBase = state % 128
            return value
        }

        /** Builds the name passed to [MethodRegistry.resolve] from [nameBytes]. */
        private fun decodeName(count: Int, start: Short, seed: Short): String {
            // The result holds count * 3 + 1 bytes; every call in this class passes count 0, so
            // one byte is built and the loop returns before reading the table.
            val last = count * 3
            // position starts at start + 4, so the start of -1 passed by every call here gives 3.
            var position = start + 4
            // The first byte depends only on the seed.
            var value = seed + 112
            val table = nameBytes
            val result = ByteArray(last + 1)
            var index = -1
            // With no table the first byte is raised by position.
            if (table == null) {
                value = position + value
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    // Each byte becomes the char of its unsigned value
                    return String(result, Charsets.ISO_8859_1)
                }
                // Moves to the next table byte and adds it as a signed delta; this runs only when
                // more than one byte is needed.
                position++
                value += table!![position]
            }
        }

        /**
         * Called from the companion initializer before anything reads nameBytes; as a public
         * static it can also reset the table and seed later.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 180
        }
    }

    // Reads the field before the check: odd branchBase + 87 is even, so the throw is skipped and
    // branchState stays even, e.g. 1 + 87 = 88.
    fun getPresessionHoldSteady3(): String {
        val base = branchBase
        val value = presessionHoldSteady3
        val step = base + 87
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    // Even branchState + 123 is odd, so there is no throw and branchBase stays odd: 0 + 123 = 123.
    fun getResultSuccessMessage(): String {
        val state = branchState
        val value = resultSuccessMessage
        val step = state + 123
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // Both branches return the same field; odd branchBase + 29 is even, so the branch with the
    // division is not taken: 1 + 29 = 30 goes to branchState.
    fun getCancelButtonAccessibility(): String {
        val step = branchBase + 29
        branchState = step % 128
        if (step % 2 != 0) {
            val value = cancelButtonAccessibility
            val trap = 29 / 0
            return value
        }
        return cancelButtonAccessibility
    }

    // dispatch sums -1233018012 and 1233018017 to 5, selecting readSkipNfcAction; the non-null
    // cast throws if the field holds null.
    fun getSkipNfcAction(): String {
        return dispatch(arrayOf<Any?>(this), -1233018012, 1233018017,
            System.identityHashCode(this)) as String
    }

    // Checks before reading the field: even + 117 is odd and passes, then branchBase becomes
    // branchState + 125, also odd.
    fun getIdScanCaptureHoldSteadyMessage(): String {
        var state = branchState
        val step = state + 117
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = idScanCaptureHoldSteadyMessage
        state += 125
        branchBase = state % 128
        return value
    }

    // Odd branchBase + 101 gives an even branchState, and adding 125 gives an odd branchBase
    // again: 1 → 102 → 227 % 128 = 99.
    fun getRetryInstructionMessage3(): String {
        val next = (branchBase + 101) % 128
        branchState = next
        val value = retryInstructionMessage3
        val step = next + 125
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // 1252504290 + (-1252504283) = 7, which selects readRetryInstructionMessage1.
    fun getRetryInstructionMessage1(): String {
        return dispatch(arrayOf<Any?>(this), 1252504290, -1252504283,
            System.identityHashCode(this)) as String
    }

    // The sum is 1, which dispatch maps to readCameraPermissionHeader.
    fun getCameraPermissionHeader(): String {
        return dispatch(arrayOf<Any?>(this), 1423486178, -1423486177,
            System.identityHashCode(this)) as String
    }

    // Even branchState + 43 is odd, so the division is skipped; 0 + 43 = 43 becomes branchBase.
    fun getIdScanTypeSelectionHeader(): String {
        val state = branchState
        val value = idScanTypeSelectionHeader
        val step = state + 43
        branchBase = step % 128
        if (step % 2 == 0) {
            val trap = 81 / 0
        }
        return value
    }

    // The sum is 3, which selects the inline too-bright case in dispatch.
    fun getPresessionConditionsTooBright(): String {
        return dispatch(arrayOf<Any?>(this), -1366460026, 1366460029,
            System.identityHashCode(this)) as String
    }

    // No check here: branchBase = branchState + 115, then branchState = that + 87; from 0 this
    // gives 115 and 202 % 128 = 74.
    fun getFeedbackUseEvenLighting(): String {
        val next = (branchState + 115) % 128
        branchBase = next
        val value = feedbackUseEvenLighting
        branchState = (next + 87) % 128
        return value
    }

    // The sum is 9, the same case CaptureStrings reaches for its face-not-upright entry.
    fun getFeedbackFaceNotUpright(): String {
        return dispatch(arrayOf<Any?>(this), 1980538084, -1980538075,
            System.identityHashCode(this)) as String
    }

    // Odd + 91 is even for branchState, and + 81 is odd for branchBase: 1 → 92 → 173 % 128 = 45.
    fun getConfirmAction(): String {
        val next = (branchBase + 91) % 128
        branchState = next
        val value = confirmAction
        branchBase = (next + 81) % 128
        return value
    }

    // Odd + 49 is even, then + 107 is odd, so the even-step throw is skipped: 1 → 50 → 157 % 128 =
    // 29.
    fun getInstructionsHeaderReady1(): String {
        val next = (branchBase + 49) % 128
        branchState = next
        val value = instructionsHeaderReady1
        val step = next + 107
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // No check: 1 → 102 in branchState, then 155 % 128 = 27 in branchBase.
    fun getResultNfcUploadMessage(): String {
        val next = (branchBase + 101) % 128
        branchState = next
        val value = resultNfcUploadMessage
        branchBase = (next + 53) % 128
        return value
    }

    // Two checks, both passing while branchState is even: 0 + 27 = 27, then 0 + 117 = 117, which
    // ends in branchBase.
    fun getRetryYourImageLabel(): String {
        var state = branchState
        val step = state + 27
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = retryYourImageLabel
        state += 117
        branchBase = state % 128
        if (state % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // The only getter returning a nullable value; both branches read the same field, and with
    // branchBase odd, base + 5 and base + 95 are both even, so neither division runs.
    fun getSdksLoading(): String? {
        var base = branchBase
        val step = base + 5
        branchState = step % 128
        val value: String?
        if (step % 2 != 0) {
            value = sdksLoading
            val trap = 63 / 0
        } else {
            value = sdksLoading
        }
        base += 95
        branchState = base % 128
        if (base % 2 != 0) {
            val trap = 36 / 0
        }
        return value
    }

    // Even + 111 goes odd into branchBase, then + 75 goes even into branchState, so the odd-step
    // division is skipped.
    fun getRetryInstructionMessage2(): String {
        val next = (branchState + 111) % 128
        branchBase = next
        val value = retryInstructionMessage2
        val step = next + 75
        branchState = step % 128
        if (step % 2 != 0) {
            val trap = 16 / 0
        }
        return value
    }

    // 1 → 2 in branchState, then 79 in branchBase; 79 is odd, so no throw.
    fun getFeedbackFaceNotFound(): String {
        val next = (branchBase + 1) % 128
        branchState = next
        val value = feedbackFaceNotFound
        val step = next + 77
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // Odd + 123 is even, so no throw; branchState finally holds branchBase + 21, also even.
    fun getRetryIdealImageLabel(): String {
        var base = branchBase
        val step = base + 123
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val value = retryIdealImageLabel
        base += 21
        branchState = base % 128
        return value
    }

    // No check: branchBase = branchState + 83, which is odd while branchState is even;
    // buildTextMap has no entry for this field.
    fun getRetrySubheaderMessageWithoutPhoto(): String {
        val state = branchState
        val value = retrySubheaderMessageWithoutPhoto
        branchBase = (state + 83) % 128
        return value
    }

    // The sum is 2, which selects the inline unsuccess-message case.
    fun getResultIdscanUnsuccessMessage(): String {
        return dispatch(arrayOf<Any?>(this), -1566643182, 1566643184,
            System.identityHashCode(this)) as String
    }

    // 442108619 and -442108619 sum to 0, which no case lists, so dispatch's else branch returns
    // retrySubheaderMessage.
    fun getRetrySubheaderMessage(): String {
        return dispatch(arrayOf<Any?>(this), 442108619, -442108619,
            System.identityHashCode(this)) as String
    }

    // Even + 31 gives an odd branchBase; there is no check.
    fun getRetryHeader(): String {
        val state = branchState
        val value = retryHeader
        branchBase = (state + 31) % 128
        return value
    }

    // Odd + 95 is even, so no throw: 1 + 95 = 96.
    fun getFeedbackMovePhoneAway(): String {
        val step = branchBase + 95
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return feedbackMovePhoneAway
    }

    // Uses the same 55 fields as equals, so configs that compare equal get equal hashes.
    override fun hashCode(): Int {
        // Combines the field hashes in declaration order
        var combined = cancelButtonAccessibility.hashCode() * 31
        combined = a_2.d(combined, 31, torchButtonAccessibility)
        combined = a_2.d(combined, 31, okAction)
        combined = a_2.d(combined, 31, imReadyAction)
        combined = a_2.d(combined, 31, tryAgainAction)
        combined = a_2.d(combined, 31, continueAction)
        combined = a_2.d(combined, 31, takePhotoAction)
        combined = a_2.d(combined, 31, retakePhotoAction)
        combined = a_2.d(combined, 31, acceptPhotoAction)
        combined = a_2.d(combined, 31, confirmAction)
        combined = a_2.d(combined, 31, skipNfcAction)
        combined = a_2.d(combined, 31, cameraPermissionHeader)
        combined = a_2.d(combined, 31, cameraPermissionMessageEnroll)
        combined = a_2.d(combined, 31, cameraPermissionMessageAuth)
        combined = a_2.d(combined, 31, cameraPermissionEnableCamera)
        combined = a_2.d(combined, 31, cameraPermissionLaunchSettings)
        combined = a_2.d(combined, 31, feedbackCenterFace)
        combined = a_2.d(combined, 31, feedbackFaceNotFound)
        combined = a_2.d(combined, 31, feedbackFaceNotLookingStraightAhead)
        combined = a_2.d(combined, 31, feedbackFaceNotUpright)
        combined = a_2.d(combined, 31, feedbackHoldSteady)
        combined = a_2.d(combined, 31, feedbackMovePhoneAway)
        combined = a_2.d(combined, 31, feedbackMovePhoneCloser)
        combined = a_2.d(combined, 31, feedbackMovePhoneToEyeLevel)
        combined = a_2.d(combined, 31, feedbackUseEvenLighting)
        combined = a_2.d(combined, 31, idScanTypeSelectionHeader)
        combined = a_2.d(combined, 31, idScanCaptureTapToFocusMessage)
        combined = a_2.d(combined, 31, idScanCaptureHoldSteadyMessage)
        combined = a_2.d(combined, 31, instructionsHeaderReady1)
        combined = a_2.d(combined, 31, instructionsHeaderReady2)
        combined = a_2.d(combined, 31, instructionsMessageReady1)
        combined = a_2.d(combined, 31, instructionsMessageReady2)
        combined = a_2.d(combined, 31, presessionFrameYourFace)
        combined = a_2.d(combined, 31, presessionPositionFaceStraightInOval)
        combined = a_2.d(combined, 31, presessionHoldSteady3)
        combined = a_2.d(combined, 31, presessionHoldSteady2)
        combined = a_2.d(combined, 31, presessionHoldSteady1)
        combined = a_2.d(combined, 31, presessionRemoveDarkGlasses)
        combined = a_2.d(combined, 31, presessionNeutralExpression)
        combined = a_2.d(combined, 31, presessionConditionsTooBright)
        combined = a_2.d(combined, 31, presessionBrightenYourEnvironment)
        combined = a_2.d(combined, 31, resultFacescanUploadMessage)
        combined = a_2.d(combined, 31, resultSuccessMessage)
        combined = a_2.d(combined, 31, resultIdscanUploadMessage)
        combined = a_2.d(combined, 31, resultNfcUploadMessage)
        combined = a_2.d(combined, 31, resultIdscanUnsuccessMessage)
        combined = a_2.d(combined, 31, retryHeader)
        combined = a_2.d(combined, 31, retrySubheaderMessage)
        combined = a_2.d(combined, 31, retrySubheaderMessageWithoutPhoto)
        combined = a_2.d(combined, 31, retryInstructionMessage1)
        combined = a_2.d(combined, 31, retryInstructionMessage2)
        combined = a_2.d(combined, 31, retryInstructionMessage3)
        combined = a_2.d(combined, 31, retryYourImageLabel)
        combined = a_2.d(combined, 31, retryIdealImageLabel)
        // sdksLoading is the only nullable field; null contributes 0, and its hash is added at the
        // end rather than multiplied in.
        val loading = sdksLoading
        val loadingHash: Int
        if (loading == null) {
            // Odd branchBase + 43 keeps branchState even.
            branchState = (branchBase + 43) % 128
            loadingHash = 0
        } else {
            loadingHash = loading.hashCode()
            // Even branchState + 67 keeps branchBase odd.
            branchBase = (branchState + 67) % 128
        }
        return combined + loadingHash
    }

    // Odd + 103 is even, so no throw: 1 + 103 = 104.
    fun getIdScanCaptureTapToFocusMessage(): String {
        val step = branchBase + 103
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return idScanCaptureTapToFocusMessage
    }

    // Odd + 25 is even, then + 73 is odd: 1 → 26 → 99, so the even-step throw is skipped.
    fun getInstructionsMessageReady2(): String {
        val next = (branchBase + 25) % 128
        branchState = next
        val value = instructionsMessageReady2
        val step = next + 73
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // Even + 101 goes odd into branchBase, then + 23 goes even into branchState: 0 → 101 → 124.
    fun getCameraPermissionLaunchSettings(): String {
        val next = (branchState + 101) % 128
        branchBase = next
        val value = cameraPermissionLaunchSettings
        branchState = (next + 23) % 128
        return value
    }

    // The field is read first; odd + 47 is even, so no throw.
    fun getFeedbackCenterFace(): String {
        val base = branchBase
        val value = feedbackCenterFace
        val step = base + 47
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    // The sum is 10, which selects readCameraPermissionMessageEnroll, the highest listed case.
    fun getCameraPermissionMessageEnroll(): String {
        return dispatch(arrayOf<Any?>(this), -1893981200, 1893981210,
            System.identityHashCode(this)) as String
    }

    // Even + 97 is odd, so no throw: 0 + 97 = 97.
    fun getOkAction(): String {
        val step = branchState + 97
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return okAction
    }

    // Odd + 107 is even, so no throw: 1 + 107 = 108.
    fun getInstructionsHeaderReady2(): String {
        val step = branchBase + 107
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return instructionsHeaderReady2
    }

    // Even + 53 is odd, so no throw: 0 + 53 = 53.
    fun getPresessionPositionFaceStraightInOval(): String {
        val step = branchState + 53
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return presessionPositionFaceStraightInOval
    }

    // Even + 117 is odd and passes the check; branchBase ends as branchState + 89.
    fun getAcceptPhotoAction(): String {
        var state = branchState
        val step = state + 117
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = acceptPhotoAction
        state += 89
        branchBase = state % 128
        return value
    }

    // Odd + 69 is even and passes; branchBase becomes that + 73, odd: 1 → 70 → 143 % 128 = 15.
    fun getCameraPermissionMessageAuth(): String {
        val step = branchBase + 69
        var next = step % 128
        branchState = next
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val value = cameraPermissionMessageAuth
        next += 73
        branchBase = next % 128
        return value
    }

    // Odd + 93 is even and passes; branchState ends as branchBase + 59, even: 1 + 59 = 60.
    fun getPresessionFrameYourFace(): String {
        var base = branchBase
        val step = base + 93
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        val value = presessionFrameYourFace
        base += 59
        branchState = base % 128
        return value
    }

    // Even + 111 is odd, so the division is skipped; branchState then gets that + 19, even: 0 →
    // 111 → 130 % 128 = 2.
    fun getInstructionsMessageReady1(): String {
        val step = branchState + 111
        var next = step % 128
        branchBase = next
        val value: String
        if (step % 2 == 0) {
            value = instructionsMessageReady1
            val trap = 77 / 0
        } else {
            value = instructionsMessageReady1
        }
        next += 19
        branchState = next % 128
        return value
    }

    // Odd + 125 is even, so no throw: 1 + 125 = 126.
    fun getTorchButtonAccessibility(): String {
        val step = branchBase + 125
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return torchButtonAccessibility
    }

    // Even + 85 goes odd into branchBase, then + 103 goes even into branchState: 0 → 85 → 188 %
    // 128 = 60.
    fun getFeedbackHoldSteady(): String {
        val next = (branchState + 85) % 128
        branchBase = next
        val value = feedbackHoldSteady
        val step = next + 103
        branchState = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    // No check: 1 → 56 in branchState, then 157 % 128 = 29 in branchBase.
    fun getCameraPermissionEnableCamera(): String {
        val next = (branchBase + 55) % 128
        branchState = next
        val value = cameraPermissionEnableCamera
        branchBase = (next + 101) % 128
        return value
    }

    // Even + 91 is odd and passes; branchBase ends as branchState + 77, also odd.
    fun getPresessionHoldSteady1(): String {
        var state = branchState
        val step = state + 91
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = presessionHoldSteady1
        state += 77
        branchBase = state % 128
        return value
    }

    // Odd + 93 is even, so the division is skipped.
    fun getFeedbackFaceNotLookingStraightAhead(): String {
        val base = branchBase
        val value = feedbackFaceNotLookingStraightAhead
        val step = base + 93
        branchState = step % 128
        if (step % 2 != 0) {
            val trap = 62 / 0
        }
        return value
    }

    // Even + 97 is odd, so the division is skipped.
    fun getResultFacescanUploadMessage(): String {
        val state = branchState
        val value = resultFacescanUploadMessage
        val step = state + 97
        branchBase = step % 128
        if (step % 2 == 0) {
            val trap = 22 / 0
        }
        return value
    }

    // The sum is 4, which selects readPresessionBrightenYourEnvironment.
    fun getPresessionBrightenYourEnvironment(): String {
        return dispatch(arrayOf<Any?>(this), -897396006, 897396010,
            System.identityHashCode(this)) as String
    }

    // Even + 31 is odd, so no throw.
    fun getResultIdscanUploadMessage(): String {
        val step = branchState + 31
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return resultIdscanUploadMessage
    }

    // Odd + 15 is even, then + 95 is odd: 1 → 16 → 111, so the division is skipped.
    fun getPresessionHoldSteady2(): String {
        val next = (branchBase + 15) % 128
        branchState = next
        val value = presessionHoldSteady2
        val step = next + 95
        branchBase = step % 128
        if (step % 2 == 0) {
            val trap = 88 / 0
        }
        return value
    }

    // Two checks: even + 21 is odd and passes, then + 41 is even and passes: 0 → 21 → 62, stored
    // in branchState.
    fun getPresessionRemoveDarkGlasses(): String {
        val step = branchState + 21
        var next = step % 128
        branchBase = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = presessionRemoveDarkGlasses
        next += 41
        branchState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    // Odd + 49 is even, so the division is skipped.
    fun getPresessionNeutralExpression(): String {
        val base = branchBase
        val value = presessionNeutralExpression
        val step = base + 49
        branchState = step % 128
        if (step % 2 != 0) {
            val trap = 81 / 0
        }
        return value
    }

    // Even + 105 is odd, so no throw.
    fun getContinueAction(): String {
        val step = branchState + 105
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return continueAction
    }

    // Odd + 69 is even, so the division is skipped.
    fun getTakePhotoAction(): String {
        val base = branchBase
        val value = takePhotoAction
        val step = base + 69
        branchState = step % 128
        if (step % 2 != 0) {
            val trap = 31 / 0
        }
        return value
    }

    // Builds the text by pairing a decoded label with each field in declaration order, 55 labels
    // in all; every call decodes all labels again through the reflective helpers, so it costs far
    // more than an ordinary toString.
    override fun toString(): String {
        val builder = StringBuilder()
        val part0 = arrayOfNulls<Any>(1)
        // Color.green(0) and Color.blue(0) are 0, so the first label is table slice 0 to 33.
        decode(Color.green(0), 34 - Color.blue(0), (KeyEvent.getMaxKeyCode() shr 16).toChar(), part0)
        builder.append((part0[0] as String).intern()).append(cancelButtonAccessibility)

        val length = PointF.length(0.0f, 0.0f)
        val part1 = arrayOfNulls<Any>(1)
        // PointF.length(0, 0) is 0.0f, so the length is 27 and the slice runs 34 to 60; each label
        // starts where the previous one ends.
        decode(Color.green(0) + 34, 27 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
            (Process.myPid() shr 22).toChar(), part1)
        builder.append((part1[0] as String).intern()).append(torchButtonAccessibility)

        val part2 = arrayOfNulls<Any>(1)
        // currentThreadTimeMillis() is never negative, so compareTo(-1L) is 1 and the offset is
        // 61; the positive elapsedRealtime() makes the length 11.
        decode(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 60, 12 - SystemClock.elapsedRealtime().compareTo(0L),
            (-1 - TextUtils.indexOf("", '0')).toChar(), part2)
        builder.append((part2[0] as String).intern()).append(okAction)

        val part3 = arrayOfNulls<Any>(1)
        // getBitsPerPixel(0) is -1, giving offset 72 = 61 + 11.
        decode(ImageFormat.getBitsPerPixel(0) + 73, 15 - Process.getGidForName(""),
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(), part3)
        builder.append((part3[0] as String).intern()).append(imReadyAction)

        val part4 = arrayOfNulls<Any>(1)
        // getPackedPositionChild(0L) is -1 for a group position, so the offset is 88;
        // getTrimmedLength("") is 0, so the length is 17.
        decode(87 - ExpandableListView.getPackedPositionChild(0L), 17 - TextUtils.getTrimmedLength(""),
            (11158 - ImageFormat.getBitsPerPixel(0)).toChar(), part4)
        builder.append((part4[0] as String).intern()).append(tryAgainAction)

        val length1 = PointF.length(0.0f, 0.0f)
        val part5 = arrayOfNulls<Any>(1)
        // lastIndexOf on an empty string gives -1, so the offset is 105 = 88 + 17.
        decode(TextUtils.lastIndexOf("", '0', 0, 0) + 106, 17 - (if (length1 > 0.0f) 1 else if (length1 == 0.0f) 0 else -1),
            (-16777216 - Color.rgb(0, 0, 0)).toChar(), part5)
        builder.append((part5[0] as String).intern()).append(continueAction)

        val part6 = arrayOfNulls<Any>(1)
        decode(122 - (ViewConfiguration.getScrollBarSize() shr 8), ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 19,
            TextUtils.getOffsetAfter("", 0).toChar(), part6)
        builder.append((part6[0] as String).intern()).append(takePhotoAction)

        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val part7 = arrayOfNulls<Any>(1)
        decode(Gravity.getAbsoluteGravity(0, 0) + 140, 20 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
            (23104 - View.MeasureSpec.getMode(0)).toChar(), part7)
        builder.append((part7[0] as String).intern()).append(retakePhotoAction)

        val maxVolume = AudioTrack.getMaxVolume()
        val part8 = arrayOfNulls<Any>(1)
        decode((ViewConfiguration.getFadingEdgeLength() shr 16) + 160, 21 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1),
            (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(), part8)
        builder.append((part8[0] as String).intern()).append(acceptPhotoAction)

        val uptime = SystemClock.uptimeMillis()
        val friction = ViewConfiguration.getScrollFriction()
        val part9 = arrayOfNulls<Any>(1)
        decode(181 - uptime.compareTo(0L), (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 15,
            (19344 - Color.red(0)).toChar(), part9)
        builder.append((part9[0] as String).intern()).append(confirmAction)

        val part10 = arrayOfNulls<Any>(1)
        // getMirror('0') returns '0' itself, code 48, so the length is 64 - 48 = 16.
        decode(195 - TextUtils.indexOf("", '0', 0, 0), 64 - AndroidCharacter.getMirror('0').code,
            ExpandableListView.getPackedPositionGroup(0L).toChar(), part10)
        builder.append((part10[0] as String).intern()).append(skipNfcAction)

        val part11 = arrayOfNulls<Any>(1)
        decode(212 - View.MeasureSpec.makeMeasureSpec(0, 0), ((Process.getThreadPriority(0) + 20) shr 6) + 25,
            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 38632).toChar(), part11)
        builder.append((part11[0] as String).intern()).append(cameraPermissionHeader)

        val part12 = arrayOfNulls<Any>(1)
        decode(236 - TextUtils.indexOf("", '0', 0, 0), 33 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
            (TextUtils.lastIndexOf("", '0', 0) + 11172).toChar(), part12)
        builder.append((part12[0] as String).intern()).append(cameraPermissionMessageEnroll)

        val part13 = arrayOfNulls<Any>(1)
        decode(269 - (ViewConfiguration.getKeyRepeatDelay() shr 16), 30 - (ViewConfiguration.getScrollDefaultDelay() shr 16),
            TextUtils.getCapsMode("", 0, 0).toChar(), part13)
        builder.append((part13[0] as String).intern()).append(cameraPermissionMessageAuth)

        val length2 = PointF.length(0.0f, 0.0f)
        val part14 = arrayOfNulls<Any>(1)
        decode(View.MeasureSpec.getMode(0) + 299, (ViewConfiguration.getWindowTouchSlop() shr 8) + 31,
            ((if (length2 > 0.0f) 1 else if (length2 == 0.0f) 0 else -1) + 35547).toChar(), part14)
        builder.append((part14[0] as String).intern()).append(cameraPermissionEnableCamera)

        val complexValue = TypedValue.complexToFloat(0)
        val part15 = arrayOfNulls<Any>(1)
        // The same mirror call gives an offset of 378 - 48 = 330.
        decode(378 - AndroidCharacter.getMirror('0').code, View.combineMeasuredStates(0, 0) + 33,
            ((if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1) + 45396).toChar(), part15)
        builder.append((part15[0] as String).intern()).append(cameraPermissionLaunchSettings)

        val minVolume = AudioTrack.getMinVolume()
        val part16 = arrayOfNulls<Any>(1)
        // getMinVolume() is 0.0f, so the offset is 363 - 0 = 363.
        decode(363 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), 21 - View.resolveSize(0, 0),
            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 53305).toChar(), part16)
        builder.append((part16[0] as String).intern()).append(feedbackCenterFace)

        val part17 = arrayOfNulls<Any>(1)
        decode(384 - Color.red(0), 23 - (ViewConfiguration.getJumpTapTimeout() shr 16),
            ExpandableListView.getPackedPositionType(0L).toChar(), part17)
        builder.append((part17[0] as String).intern()).append(feedbackFaceNotFound)

        val part18 = arrayOfNulls<Any>(1)
        decode(Color.argb(0, 0, 0, 0) + 407, 38 - ((Process.getThreadPriority(0) + 20) shr 6),
            TextUtils.getOffsetBefore("", 0).toChar(), part18)
        builder.append((part18[0] as String).intern()).append(feedbackFaceNotLookingStraightAhead)

        val part19 = arrayOfNulls<Any>(1)
        decode(444 - TextUtils.lastIndexOf("", '0', 0), 25 - View.MeasureSpec.getSize(0),
            (33312 - ExpandableListView.getPackedPositionChild(0L)).toChar(), part19)
        builder.append((part19[0] as String).intern()).append(feedbackFaceNotUpright)

        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val fraction1 = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val part20 = arrayOfNulls<Any>(1)
        decode((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 470,
            21 - (if (fraction1 > 0.0f) 1 else if (fraction1 == 0.0f) 0 else -1),
            TextUtils.indexOf("", "", 0, 0).toChar(), part20)
        builder.append((part20[0] as String).intern()).append(feedbackHoldSteady)

        val part21 = arrayOfNulls<Any>(1)
        decode((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 491, 25 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 65305).toChar(), part21)
        builder.append((part21[0] as String).intern()).append(feedbackMovePhoneAway)

        val part22 = arrayOfNulls<Any>(1)
        decode(515 - TextUtils.indexOf("", ""), 26 - Gravity.getAbsoluteGravity(0, 0),
            (ExpandableListView.getPackedPositionChild(0L) + 27172).toChar(), part22)
        builder.append((part22[0] as String).intern()).append(feedbackMovePhoneCloser)

        val part23 = arrayOfNulls<Any>(1)
        decode(542 - Process.getElapsedCpuTime().compareTo(0L), 30 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
            ((Process.myPid() shr 22) + 15586).toChar(), part23)
        builder.append((part23[0] as String).intern()).append(feedbackMovePhoneToEyeLevel)

        val uptime1 = SystemClock.uptimeMillis()
        val maxVolume1 = AudioTrack.getMaxVolume()
        val part24 = arrayOfNulls<Any>(1)
        // getMaxVolume() is 1.0f, so the start code is 1 - 1 = 0.
        decode(uptime1.compareTo(0L) + 570, View.getDefaultSize(0, 0) + 26,
            (1 - (if (maxVolume1 > 0.0f) 1 else if (maxVolume1 == 0.0f) 0 else -1)).toChar(), part24)
        builder.append((part24[0] as String).intern()).append(feedbackUseEvenLighting)

        val part25 = arrayOfNulls<Any>(1)
        decode(597 - TextUtils.indexOf("", "", 0, 0), 28 - (ViewConfiguration.getPressedStateDuration() shr 16),
            (21291 - Color.green(0)).toChar(), part25)
        builder.append((part25[0] as String).intern()).append(idScanTypeSelectionHeader)

        val part26 = arrayOfNulls<Any>(1)
        decode(626 - Process.getElapsedCpuTime().compareTo(0L), ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 32,
            (43721 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(), part26)
        builder.append((part26[0] as String).intern()).append(idScanCaptureTapToFocusMessage)

        val part27 = arrayOfNulls<Any>(1)
        decode(658 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L), (ViewConfiguration.getTapTimeout() shr 16) + 33,
            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(), part27)
        builder.append((part27[0] as String).intern()).append(idScanCaptureHoldSteadyMessage)

        val minVolume1 = AudioTrack.getMinVolume()
        val part28 = arrayOfNulls<Any>(1)
        decode((if (minVolume1 > 0.0f) 1 else if (minVolume1 == 0.0f) 0 else -1) + 691, 26 - TextUtils.indexOf("", '0', 0),
            (37672 - SystemClock.uptimeMillis().compareTo(0L)).toChar(), part28)
        builder.append((part28[0] as String).intern()).append(instructionsHeaderReady1)

        val part29 = arrayOfNulls<Any>(1)
        decode(718 - View.MeasureSpec.makeMeasureSpec(0, 0), ExpandableListView.getPackedPositionGroup(0L) + 27,
            (Color.argb(0, 0, 0, 0) + 12531).toChar(), part29)
        builder.append((part29[0] as String).intern()).append(instructionsHeaderReady2)

        val part30 = arrayOfNulls<Any>(1)
        decode(744 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), KeyEvent.normalizeMetaState(0) + 28,
            (Process.getElapsedCpuTime().compareTo(0L) + 28819).toChar(), part30)
        builder.append((part30[0] as String).intern()).append(instructionsMessageReady1)

        val part31 = arrayOfNulls<Any>(1)
        decode(774 - Process.getElapsedCpuTime().compareTo(0L), 27 - MotionEvent.axisFromString(""),
            (56858 - (Process.myTid() shr 22)).toChar(), part31)
        builder.append((part31[0] as String).intern()).append(instructionsMessageReady2)

        val part32 = arrayOfNulls<Any>(1)
        decode(TextUtils.lastIndexOf("", '0') + 802, MotionEvent.axisFromString("") + 27,
            ((ViewConfiguration.getWindowTouchSlop() shr 8) + 49403).toChar(), part32)
        builder.append((part32[0] as String).intern()).append(presessionFrameYourFace)

        val part33 = arrayOfNulls<Any>(1)
        decode(Gravity.getAbsoluteGravity(0, 0) + 827, TextUtils.indexOf("", '0', 0, 0) + 40,
            (47368 - View.resolveSize(0, 0)).toChar(), part33)
        builder.append((part33[0] as String).intern()).append(presessionPositionFaceStraightInOval)

        val part34 = arrayOfNulls<Any>(1)
        decode(MotionEvent.axisFromString("") + 867, 24 - (ViewConfiguration.getScrollBarSize() shr 8),
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(), part34)
        builder.append((part34[0] as String).intern()).append(presessionHoldSteady3)

        val part35 = arrayOfNulls<Any>(1)
        // -16776326 - Color.rgb(0, 0, 0) = -16776326 + 16777216 = 890.
        decode(-16776326 - Color.rgb(0, 0, 0), ((Process.getThreadPriority(0) + 20) shr 6) + 24,
            (TextUtils.getOffsetBefore("", 0) + 63754).toChar(), part35)
        builder.append((part35[0] as String).intern()).append(presessionHoldSteady2)

        val part36 = arrayOfNulls<Any>(1)
        decode(914 - (ViewConfiguration.getFadingEdgeLength() shr 16), 24 - TextUtils.indexOf("", "", 0, 0),
            (MotionEvent.axisFromString("") + 1).toChar(), part36)
        builder.append((part36[0] as String).intern()).append(presessionHoldSteady1)

        val part37 = arrayOfNulls<Any>(1)
        decode(938 - (KeyEvent.getMaxKeyCode() shr 16), (KeyEvent.getMaxKeyCode() shr 16) + 30,
            (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 46977).toChar(), part37)
        builder.append((part37[0] as String).intern()).append(presessionRemoveDarkGlasses)

        val part38 = arrayOfNulls<Any>(1)
        decode(968 - Color.argb(0, 0, 0, 0), 29 - TextUtils.lastIndexOf("", '0', 0, 0),
            (ViewConfiguration.getLongPressTimeout() shr 16).toChar(), part38)
        builder.append((part38[0] as String).intern()).append(presessionNeutralExpression)

        val part39 = arrayOfNulls<Any>(1)
        decode(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 997, 32 - TextUtils.indexOf("", ""),
            Color.blue(0).toChar(), part39)
        builder.append((part39[0] as String).intern()).append(presessionConditionsTooBright)

        val part40 = arrayOfNulls<Any>(1)
        decode(1030 - (ViewConfiguration.getWindowTouchSlop() shr 8), 36 - (Process.myTid() shr 22),
            (25165 - TextUtils.getOffsetAfter("", 0)).toChar(), part40)
        builder.append((part40[0] as String).intern()).append(presessionBrightenYourEnvironment)

        val part41 = arrayOfNulls<Any>(1)
        decode(1065 - TextUtils.indexOf("", '0', 0), SystemClock.uptimeMillis().compareTo(0L) + 29,
            (SystemClock.elapsedRealtime().compareTo(0L) - 1).toChar(), part41)
        builder.append((part41[0] as String).intern()).append(resultFacescanUploadMessage)

        val part42 = arrayOfNulls<Any>(1)
        decode((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1096, 24 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L),
            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(), part42)
        builder.append((part42[0] as String).intern()).append(resultSuccessMessage)

        val part43 = arrayOfNulls<Any>(1)
        decode(1119 - Color.argb(0, 0, 0, 0), 28 - View.MeasureSpec.getSize(0),
            (ExpandableListView.getPackedPositionChild(0L) + 11668).toChar(), part43)
        builder.append((part43[0] as String).intern()).append(resultIdscanUploadMessage)

        val part44 = arrayOfNulls<Any>(1)
        decode((ViewConfiguration.getEdgeSlop() shr 16) + 1147, TextUtils.lastIndexOf("", '0', 0) + 26,
            TextUtils.indexOf("", "").toChar(), part44)
        builder.append((part44[0] as String).intern()).append(resultNfcUploadMessage)

        val part45 = arrayOfNulls<Any>(1)
        decode(TextUtils.lastIndexOf("", '0', 0) + 1173, 32 - Process.getElapsedCpuTime().compareTo(0L),
            (12782 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)).toChar(), part45)
        builder.append((part45[0] as String).intern()).append(resultIdscanUnsuccessMessage)

        val part46 = arrayOfNulls<Any>(1)
        decode(1203 - Drawable.resolveOpacity(0, 0), 15 - SystemClock.uptimeMillis().compareTo(0L),
            ((ViewConfiguration.getTouchSlop() shr 8) + 22637).toChar(), part46)
        builder.append((part46[0] as String).intern()).append(retryHeader)

        val degrees1 = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val part47 = arrayOfNulls<Any>(1)
        decode(1217 - (ViewConfiguration.getJumpTapTimeout() shr 16), TextUtils.lastIndexOf("", '0', 0, 0) + 25,
            (if (degrees1 > 0.0) 1 else if (degrees1 == 0.0) 0 else -1).toChar(), part47)
        builder.append((part47[0] as String).intern()).append(retrySubheaderMessage)

        val friction1 = ViewConfiguration.getScrollFriction()
        val part48 = arrayOfNulls<Any>(1)
        // getScrollFriction() is positive, so the offset is 1241.
        decode((if (friction1 > 0.0f) 1 else if (friction1 == 0.0f) 0 else -1) + 1240, (ViewConfiguration.getJumpTapTimeout() shr 16) + 36,
            (8758 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(), part48)
        builder.append((part48[0] as String).intern()).append(retrySubheaderMessageWithoutPhoto)

        val part49 = arrayOfNulls<Any>(1)
        decode(MotionEvent.axisFromString("") + 1278, 27 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
            KeyEvent.keyCodeFromString("").toChar(), part49)
        builder.append((part49[0] as String).intern()).append(retryInstructionMessage1)

        val part50 = arrayOfNulls<Any>(1)
        decode(1304 - Color.red(0), (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 27,
            (32331 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(), part50)
        builder.append((part50[0] as String).intern()).append(retryInstructionMessage2)

        val complexValue1 = TypedValue.complexToFloat(0)
        val part51 = arrayOfNulls<Any>(1)
        decode((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 1331, 27 - View.getDefaultSize(0, 0),
            (if (complexValue1 > 0.0f) 1 else if (complexValue1 == 0.0f) 0 else -1).toChar(), part51)
        builder.append((part51[0] as String).intern()).append(retryInstructionMessage3)

        val length3 = PointF.length(0.0f, 0.0f)
        val part52 = arrayOfNulls<Any>(1)
        decode((if (length3 > 0.0f) 1 else if (length3 == 0.0f) 0 else -1) + 1358, KeyEvent.normalizeMetaState(0) + 22,
            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), part52)
        builder.append((part52[0] as String).intern()).append(retryYourImageLabel)

        val part53 = arrayOfNulls<Any>(1)
        decode(ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 1379, 23 - ((Process.getThreadPriority(0) + 20) shr 6),
            TextUtils.getOffsetAfter("", 0).toChar(), part53)
        builder.append((part53[0] as String).intern()).append(retryIdealImageLabel)

        val part54 = arrayOfNulls<Any>(1)
        // The last label ends at 1403 + 14 = 1417, the table size.
        decode(1403 - (ViewConfiguration.getMaximumFlingVelocity() shr 16), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 14,
            (12077 - TextUtils.lastIndexOf("", '0', 0)).toChar(), part54)
        // t.q receives the builder after the last label, plus sdksLoading and ')'; its result is
        // what this method returns.
        val text = t.q(builder.append((part54[0] as String).intern()), sdksLoading, ')')
        // Odd branchBase + 89 keeps branchState even.
        branchState = (branchBase + 89) % 128
        return text
    }

    // Even + 109 is odd, so the division is skipped; + 25 gives an even branchState: 0 → 109 → 134
    // % 128 = 6.
    fun getFeedbackMovePhoneCloser(): String {
        val step = branchState + 109
        var next = step % 128
        branchBase = next
        val value: String
        if (step % 2 == 0) {
            value = feedbackMovePhoneCloser
            val trap = 28 / 0
        } else {
            value = feedbackMovePhoneCloser
        }
        next += 25
        branchState = next % 128
        return value
    }

    // Even + 95 is odd and + 103 is even: 0 → 95 → 198 % 128 = 70, so neither check fires.
    fun getFeedbackMovePhoneToEyeLevel(): String {
        val step = branchState + 95
        var next = step % 128
        branchBase = next
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        val value = feedbackMovePhoneToEyeLevel
        next += 103
        branchState = next % 128
        if (next % 2 != 0) {
            val trap = 39 / 0
        }
        return value
    }

    // Even + 39 is odd, so no throw.
    fun getRetakePhotoAction(): String {
        val state = branchState
        val value = retakePhotoAction
        val step = state + 39
        branchBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return value
    }

    // Compares every field in declaration order, the same set hashCode combines, and returns at
    // the first difference; the counter updates on some mismatch paths keep the parities.
    override fun equals(other: Any?): Boolean {
        // Odd branchBase + 17 gives an even branchState, e.g. 1 + 17 = 18.
        branchState = (branchBase + 17) % 128
        if (this === other) {
            return true
        }
        // A different type or null fails here.
        if (other !is CaptureTextConfig) {
            return false
        }
        if (cancelButtonAccessibility != other.cancelButtonAccessibility) {
            return false
        }
        if (torchButtonAccessibility != other.torchButtonAccessibility) {
            return false
        }
        if (okAction != other.okAction) {
            branchBase = (branchState + 15) % 128
            return false
        }
        if (imReadyAction != other.imReadyAction) {
            return false
        }
        if (tryAgainAction != other.tryAgainAction) {
            branchState = (branchBase + 49) % 128
            return false
        }
        if (continueAction != other.continueAction) {
            return false
        }
        if (takePhotoAction != other.takePhotoAction) {
            return false
        }
        if (retakePhotoAction != other.retakePhotoAction) {
            return false
        }
        if (acceptPhotoAction != other.acceptPhotoAction) {
            return false
        }
        // Even branchState + 83 is odd, so step % 2 == 0 is false and a mismatch still returns
        // false, e.g. 18 + 83 = 101.
        if (confirmAction != other.confirmAction) {
            val step = branchState + 83
            branchBase = step % 128
            return step % 2 == 0
        }
        if (skipNfcAction != other.skipNfcAction) {
            return false
        }
        if (cameraPermissionHeader != other.cameraPermissionHeader) {
            return false
        }
        if (cameraPermissionMessageEnroll != other.cameraPermissionMessageEnroll) {
            return false
        }
        if (cameraPermissionMessageAuth != other.cameraPermissionMessageAuth) {
            return false
        }
        if (cameraPermissionEnableCamera != other.cameraPermissionEnableCamera) {
            return false
        }
        if (cameraPermissionLaunchSettings != other.cameraPermissionLaunchSettings) {
            return false
        }
        if (feedbackCenterFace != other.feedbackCenterFace) {
            branchState = (branchBase + 79) % 128
            return false
        }
        if (feedbackFaceNotFound != other.feedbackFaceNotFound) {
            return false
        }
        if (feedbackFaceNotLookingStraightAhead != other.feedbackFaceNotLookingStraightAhead) {
            branchBase = (branchState + 89) % 128
            return false
        }
        if (feedbackFaceNotUpright != other.feedbackFaceNotUpright) {
            return false
        }
        if (feedbackHoldSteady != other.feedbackHoldSteady) {
            return false
        }
        if (feedbackMovePhoneAway != other.feedbackMovePhoneAway) {
            return false
        }
        if (feedbackMovePhoneCloser != other.feedbackMovePhoneCloser) {
            return false
        }
        if (feedbackMovePhoneToEyeLevel != other.feedbackMovePhoneToEyeLevel) {
            branchState = (branchBase + 29) % 128
            return false
        }
        if (feedbackUseEvenLighting != other.feedbackUseEvenLighting) {
            return false
        }
        if (idScanTypeSelectionHeader != other.idScanTypeSelectionHeader) {
            return false
        }
        if (idScanCaptureTapToFocusMessage != other.idScanCaptureTapToFocusMessage) {
            branchState = (branchBase + 37) % 128
            return false
        }
        if (idScanCaptureHoldSteadyMessage != other.idScanCaptureHoldSteadyMessage) {
            return false
        }
        if (instructionsHeaderReady1 != other.instructionsHeaderReady1) {
            return false
        }
        if (instructionsHeaderReady2 != other.instructionsHeaderReady2) {
            return false
        }
        if (instructionsMessageReady1 != other.instructionsMessageReady1) {
            return false
        }
        if (instructionsMessageReady2 != other.instructionsMessageReady2) {
            return false
        }
        if (presessionFrameYourFace != other.presessionFrameYourFace) {
            return false
        }
        if (presessionPositionFaceStraightInOval != other.presessionPositionFaceStraightInOval) {
            // Odd branchBase + 69 is even, so step % 2 != 0 is false: 101 + 69 = 170 returns
            // false.
            val step = branchBase + 69
            branchState = step % 128
            return step % 2 != 0
        }
        if (presessionHoldSteady3 != other.presessionHoldSteady3) {
            return false
        }
        if (presessionHoldSteady2 != other.presessionHoldSteady2) {
            return false
        }
        if (presessionHoldSteady1 != other.presessionHoldSteady1) {
            return false
        }
        if (presessionRemoveDarkGlasses != other.presessionRemoveDarkGlasses) {
            return false
        }
        if (presessionNeutralExpression != other.presessionNeutralExpression) {
            return false
        }
        if (presessionConditionsTooBright != other.presessionConditionsTooBright) {
            return false
        }
        if (presessionBrightenYourEnvironment != other.presessionBrightenYourEnvironment) {
            return false
        }
        if (resultFacescanUploadMessage != other.resultFacescanUploadMessage) {
            return false
        }
        if (resultSuccessMessage != other.resultSuccessMessage) {
            return false
        }
        if (resultIdscanUploadMessage != other.resultIdscanUploadMessage) {
            return false
        }
        if (resultNfcUploadMessage != other.resultNfcUploadMessage) {
            return false
        }
        if (resultIdscanUnsuccessMessage != other.resultIdscanUnsuccessMessage) {
            return false
        }
        if (retryHeader != other.retryHeader) {
            return false
        }
        if (retrySubheaderMessage != other.retrySubheaderMessage) {
            return false
        }
        if (retrySubheaderMessageWithoutPhoto != other.retrySubheaderMessageWithoutPhoto) {
            return false
        }
        if (retryInstructionMessage1 != other.retryInstructionMessage1) {
            return false
        }
        if (retryInstructionMessage2 != other.retryInstructionMessage2) {
            return false
        }
        if (retryInstructionMessage3 != other.retryInstructionMessage3) {
            return false
        }
        if (retryYourImageLabel != other.retryYourImageLabel) {
            branchBase = (branchState + 107) % 128
            return false
        }
        if (retryIdealImageLabel != other.retryIdealImageLabel) {
            return false
        }
        // Kotlin's != on String? is null-safe: two nulls match, and null against a value does not.
        if (sdksLoading != other.sdksLoading) {
            return false
        }
        return true
    }

    // The sum is 8, which selects readImReadyAction.
    fun getImReadyAction(): String {
        return dispatch(arrayOf<Any?>(this), -121687586, 121687594,
            System.identityHashCode(this)) as String
    }

    // The sum is 6, which selects readTryAgainAction.
    fun getTryAgainAction(): String {
        return dispatch(arrayOf<Any?>(this), 1564230337, -1564230331,
            System.identityHashCode(this)) as String
    }
}
