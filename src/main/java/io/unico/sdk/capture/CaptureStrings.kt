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

object CaptureStrings {

    private var encodedBytes : ByteArray? =
        byteArrayOf()

    private var decodedChars : CharArray =
        CharArray(0)

    private var decodeKey : Long = 0

    init {
        initTables()
    }

    @JvmStatic
    fun initTables() {
        val chars = CharArray(1107)
        GeneralHelpers.decodeCharsInto(
            "",
            "ISO-8859-1",
            chars,
            0,
            1107
        )
        decodedChars = chars
        decodeKey = -95085265636341017L
    }

    // Decodes a block of the char table through reflectively resolved helpers; result[0] receives the text.
    private fun decodeString(blockOffset: Int, blockLength: Int, start: Char, result: Array<Any?>) {
        val cachedState = DecodeState()
        val byteBuffer = LongArray(blockLength)
        try {
            cachedState.index = 0
            while (cachedState.index < blockLength) {
                val index = cachedState.index
                val encodedChar = decodedChars[blockOffset + index]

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
                val decodedCharCode = (method as Method).invoke(null, encodedChar.code) as Long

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
                val decodedValue = (method as Method).invoke(
                    null, decodedCharCode, cachedState.index.toLong(), decodeKey, start.code
                ) as Long
                byteBuffer[index] = decodedValue

                method = MethodCache.getCachedMethod(1690502892)
                if (method == null) {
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
            val resultChars = CharArray(blockLength)
            cachedState.index = 0
            while (cachedState.index < blockLength) {
                val index = cachedState.index
                resultChars[index] = byteBuffer[index].toInt().toChar()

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
            result[0] = String(resultChars)
        }
        catch(throwable1: Throwable) {
            throw throwable1.cause ?: throwable1
        }
    }

    // Maps each JalvoLia string resource to the configured text, or to the built-in default when none is set.
    @JvmStatic
    fun buildTextMap(ui: CaptureTextConfig?): Map<Int, String> {
        return mutableMapOf<Int, String>().apply {
            put(
                R.string.JalvoLia_accessibility_cancel_button,
                ui?.let {
                    CaptureTextConfig.dispatch(arrayOf<Any?>(it), 1613797411, -1613797410, System.identityHashCode(it)) as String?
                }
                    ?: run {
                        (arrayOfNulls<Any>(1).also {
                            decodeString(
                                Drawable.resolveOpacity(0, 0),
                                8 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                                (-1 - Process.getGidForName("")).toChar(),
                                it
                            )
                        }[0] as String).intern()
                    }
            )
            put(R.string.JalvoLia_accessibility_torch_button, ui?.torchButtonText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        7 - TextUtils.indexOf("", '0', 0), Color.green(0) + 12,
                        ((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 7846).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_ok, ui?.let {
                CaptureTextConfig.dispatch(arrayOf<Any?>(it), 750694484, -750694484, System.identityHashCode(it)) as String?
            } ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        20 - (ViewConfiguration.getScrollBarSize() shr 8),
                        1 - TextUtils.indexOf("", '0'),
                        (1 - Process.getElapsedCpuTime().compareTo(0L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_im_ready, ui?.imReadyText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        Color.blue(0) + 22,
                        12 - TextUtils.indexOf("", "", 0, 0),
                        Color.green(0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_try_again, ui?.tryAgainText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 34,
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 15,
                        AudioTrack.getMinVolume().compareTo(0.0f).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_continue, ui?.continueText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        49 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        8 - TextUtils.indexOf("", "", 0, 0),
                        ((ViewConfiguration.getEdgeSlop() shr 16) + 53103).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_take_photo, ui?.takePhotoText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        TextUtils.indexOf("", '0', 0, 0) + 58,
                        View.combineMeasuredStates(0, 0) + 10,
                        View.getDefaultSize(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_retake_photo, ui?.retakePhotoText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        67 - Gravity.getAbsoluteGravity(0, 0),
                        9 - Process.getGidForName(""),
                        (39095 - KeyEvent.normalizeMetaState(0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_action_accept_photo, ui?.acceptPhotoText() ?: run {
                (arrayOfNulls<Any>(1).also {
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
            put(R.string.JalvoLia_action_confirm, ui?.confirmText() ?: run {
                (arrayOfNulls<Any>(1).also {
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
            put(R.string.JalvoLia_action_skip_nfc, ui?.skipNfcText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        104 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        5 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                        (Color.green(0) + 7213).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_header, ui?.cameraPermissionHeaderText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        109 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        13 - View.combineMeasuredStates(0, 0),
                        ((Process.getThreadPriority(0) + 20) shr 6).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_message_enroll, ui?.cameraPermissionMessageEnrollText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        122 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        56 - TextUtils.indexOf("", '0', 0),
                        CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_camera_permission_message_auth, ui?.cameraPermissionMessageAuthText() ?: run {
                (arrayOfNulls<Any>(1).also {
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
                ui?.let {
                    CaptureTextConfig.dispatch(arrayOf<Any?>(it), 1697342507, -1697342499, System.identityHashCode(it)) as String?
                } ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            254 - SystemClock.elapsedRealtime().compareTo(0L),
                            View.resolveSize(0, 0) + 16,
                            (TextUtils.indexOf("", '0', 0) + 55272).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_camera_permission_launch_settings, ui?.let {
                    CaptureTextConfig.dispatch(arrayOf<Any?>(it), 85401225, -85401220, System.identityHashCode(it)) as String?
                } ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 269,
                            18 - TextUtils.indexOf("", '0', 0, 0),
                            (54998 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_center_face, ui?.centerFaceText() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            KeyEvent.normalizeMetaState(0) + 288,
                            TextUtils.getOffsetBefore("", 0) + 20,
                            (Color.alpha(0) + 7728).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(
                R.string.JalvoLia_feedback_face_not_found, ui?.faceNotFoundText() ?: run {
                    (arrayOfNulls<Any>(1).also {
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
                ui?.faceNotLookingStraightText() ?: run {
                    (arrayOfNulls<Any>(1).also {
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
                    CaptureTextConfig.dispatch(arrayOf<Any?>(it), 362692961, -362692952, System.identityHashCode(it)) as String?
                } ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            346 - TextUtils.getOffsetAfter("", 0),
                            ExpandableListView.getPackedPositionGroup(0L) + 22,
                            (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_feedback_hold_steady, ui?.holdSteadyText() ?: run {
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
                R.string.JalvoLia_feedback_move_phone_away, ui?.moveAwayText() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            379 - Color.argb(0, 0, 0, 0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 26,
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_feedback_move_phone_closer, ui?.moveCloserText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        405 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                        View.resolveSize(0, 0) + 22,
                        TextUtils.indexOf("", "", 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_feedback_move_phone_to_eye_level, ui?.moveToEyeLevelText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 328,
                        (ViewConfiguration.getKeyRepeatDelay() shr 16) + 18,
                        (24602 - ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_feedback_use_even_lighting, ui?.useEvenLightingText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 427,
                        26 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                        View.resolveSize(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_idscan_type_selection_header, ui?.idscanTypeSelectionHeaderText() ?: run {
                (arrayOfNulls<Any>(1).also {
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
                ui?.idscanCaptureTapToFocusText() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            470 - View.MeasureSpec.getSize(0),
                            ViewConfiguration.getGlobalActionKeyTimeout().compareTo(0L) + 27,
                            (20637 - TypedValue.complexToFloat(0).compareTo(0.0f)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_idscan_capture_hold_steady_message,
                ui?.idscanCaptureHoldSteadyText() ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 498,
                            View.MeasureSpec.getSize(0) + 12,
                            (62205 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_header_ready_1, ui?.instructionsHeaderReady1Text()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 510,
                            PointF.length(0.0f, 0.0f).compareTo(0.0f) + 20,
                            (-1 - Process.getGidForName("")).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_header_ready_2, ui?.instructionsHeaderReady2Text()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            TextUtils.indexOf("", '0') + 531,
                            -16777203 - Color.rgb(0, 0, 0),
                            (-1 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_message_ready_1, ui?.instructionsMessageReady1Text()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 543,
                            (ViewConfiguration.getEdgeSlop() shr 16) + 41,
                            (45786 - View.combineMeasuredStates(0, 0)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_instructions_message_ready_2, ui?.instructionsMessageReady2Text()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            584 - View.MeasureSpec.getMode(0),
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 43,
                            (42553 - AudioTrack.getMaxVolume().compareTo(0.0f)).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_frame_your_face, ui?.presessionFrameYourFaceText()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            SystemClock.elapsedRealtime().compareTo(0L) + 627,
                            27 - AudioTrack.getMaxVolume().compareTo(0.0f),
                            (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_position_face_straight_in_oval, ui?.presessionPositionFaceText()
                ?: run {
                    (arrayOfNulls<Any>(1).also {
                        decodeString(
                            654 - (ViewConfiguration.getTapTimeout() shr 16),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 16,
                            (Color.rgb(0, 0, 0) + 16797216).toChar(),
                            it
                        )
                    }[0] as String).intern()
                })
            put(R.string.JalvoLia_presession_hold_steady_3, ui?.presessionHoldSteady3Text() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        670 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        19 - Gravity.getAbsoluteGravity(0, 0),
                        (PointF.length(0.0f, 0.0f).compareTo(0.0f) + 10751).toChar(),
                        it
                    )
                }[0] as String).intern()
            }
            )
            put(R.string.JalvoLia_presession_hold_steady_2, ui?.let {
                CaptureTextConfig.dispatch(arrayOf<Any?>(it), -255707305, 255707309, System.identityHashCode(it)) as String?
            } ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        689 - PointF.length(0.0f, 0.0f).compareTo(0.0f),
                        19 - ((Process.getThreadPriority(0) + 20) shr 6),
                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_hold_steady_1, ui?.setAutoCaptureText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        View.MeasureSpec.makeMeasureSpec(0, 0) + 708,
                        19 - Color.green(0),
                        ((ViewConfiguration.getLongPressTimeout() shr 16) + 1459).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_remove_dark_glasses, ui?.presessionRemoveDarkGlassesText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        SystemClock.currentThreadTimeMillis().compareTo(-1L) + 726,
                        23 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L),
                        (2784 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_neutral_expression, ui?.presessionNeutralExpressionText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 751,
                        39 - View.resolveSizeAndState(0, 0, 0),
                        Drawable.resolveOpacity(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_conditions_too_bright, ui?.presessionConditionsTooBrightText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        790 - (ViewConfiguration.getTouchSlop() shr 8),
                        ImageFormat.getBitsPerPixel(0) + 17,
                        KeyEvent.normalizeMetaState(0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_presession_brighten_your_environment, ui?.presessionBrightenEnvironmentText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        -16776410 - Color.rgb(0, 0, 0),
                        21 - ViewConfiguration.getScrollFriction().compareTo(0.0f),
                        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_facescan_upload_message, ui?.resultFacescanUploadText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        826 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                        49 - ExpandableListView.getPackedPositionChild(0L),
                        (50966 - TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_success_message, ui?.resultSuccessText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        876 - Drawable.resolveOpacity(0, 0),
                        View.combineMeasuredStates(0, 0) + 8,
                        ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 63223).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_idscan_upload_message, ui?.resultIdscanUploadText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        ImageFormat.getBitsPerPixel(0) + 827,
                        49 - MotionEvent.axisFromString(""),
                        (50966 - TextUtils.indexOf("", "", 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_nfc_upload_message, ui?.resultNfcUploadText() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 827,
                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 50,
                        (50966 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_result_idscan_unsuccess_message, ui?.let {
                CaptureTextConfig.dispatch(arrayOf<Any?>(it), -927579298, 927579301, System.identityHashCode(it)) as String?
            } ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        Color.green(0) + 884,
                        54 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 59204).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_header, ui?.let {
                CaptureTextConfig.dispatch(arrayOf<Any?>(it), 337841435, -337841429, System.identityHashCode(it)) as String?
            } ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        SystemClock.uptimeMillis().compareTo(0L) + 937,
                        20 - TextUtils.indexOf("", "", 0),
                        (4658 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_subheader_message, ui?.retrySubheaderText() ?: run {
                (arrayOfNulls<Any>(1).also{
                    decodeString(
                        1006 - AndroidCharacter.getMirror('0').code, 37 - TextUtils.getOffsetBefore("", 0),
                        KeyEvent.getDeadChar(0, 0).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_1, ui?.retryInstruction1Text() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        TypedValue.complexToFraction(0, 0.0f, 0.0f).compareTo(0.0f) + 995,
                        28 - Color.argb(0, 0, 0, 0),
                        (ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L) + 40323).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_2, ui?.retryInstruction2Text() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        1023 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        TextUtils.indexOf("", '0', 0, 0) + 34,
                        (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_instruction_message_3, ui?.retryInstruction3Text() ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        1056 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
                        32 - SystemClock.elapsedRealtime().compareTo(0L),
                        (21683 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_your_image_label, ui?.let {
                CaptureTextConfig.dispatch(arrayOf<Any?>(it), -871032722, 871032724, System.identityHashCode(it)) as String?
            } ?: run {
                (arrayOfNulls<Any>(1).also {
                    decodeString(
                        1088 - SystemClock.elapsedRealtimeNanos().compareTo(0L),
                        10 - KeyEvent.keyCodeFromString(""),
                        (CdmaCellLocation.convertQuartSecToDecDegrees(0).compareTo(0.0) + 29835).toChar(),
                        it
                    )
                }[0] as String).intern()
            })
            put(R.string.JalvoLia_retry_ideal_image_label, ui?.retryIdealImageText() ?: run {
                (arrayOfNulls<Any>(1).also {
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
        var value = 116 - seed
        val source = encodedBytes
        var readPos = 4 - readShift * 3
        val scaledLength = lengthShift * 4
        val output = ByteArray(1 - scaledLength)
        val lastIndex = 0 - scaledLength
        var writePos = -1
        if (source == null) {
            readPos++
            value = lastIndex + value
        }
        while (true) {
            writePos++
            output[writePos] = value.toByte()
            if (writePos == lastIndex) {
                return String(output, Charsets.ISO_8859_1)
            }
            value += source!![readPos]
            readPos++
        }
    }
}
