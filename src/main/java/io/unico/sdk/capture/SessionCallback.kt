/*
 * Bridges one Custom Tabs session to a TrustedWebListener by turning browser callbacks into
 * listener calls. When a navigation finishes, it asks the session stored in TrustedWebLauncher for
 * a post-message channel between origin and targetOrigin. Once that channel is ready, it posts a
 * decoded message. Incoming messages are parsed with the shared Gson instance and sent to onResult
 * or onError according to their type field. The session is fetched from TrustedWebLauncher at
 * every callback, so it must be stored there before these events arrive.
 */
package io.unico.sdk.capture

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsSession
import java.lang.reflect.Method

class SessionCallback(
  private val listener: TrustedWebListener,
  private val origin: String,
  private val targetOrigin: String,
) : CustomTabsCallback() {
  override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
    // Only a finished navigation requests a channel, and it does so on every finished navigation;
    // all other events are ignored.
    if (navigationEvent == NAVIGATION_FINISHED) {
      val customTabsSession: CustomTabsSession? = TrustedWebLauncher.getSession()
      // With no stored session the call is skipped, so no channel opens and onMessageChannelReady
      // never fires.
      customTabsSession?.requestPostMessageChannel(
        Uri.parse(origin),
        Uri.parse(targetOrigin),
        Bundle(),
      )
    }
  }

  override fun onMessageChannelReady(extras: Bundle?) {
    val customTabsSession: CustomTabsSession? = TrustedWebLauncher.getSession()
    if (customTabsSession != null) {
      // The text is decoded anew on every channel-ready event, and intern() returns the pooled
      // instance of the result.
      val message = decrypt(
        "",
        ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 108,
        Color.green(0) + 13,
        8 - KeyEvent.getDeadChar(0, 0),
        false,
      ).intern()
      customTabsSession.postMessage(message, null)
    }
  }

  override fun onPostMessage(message: String, extras: Bundle?) {
    super.onPostMessage(message, extras)
    try {
      // Only the type field is read first, and the full body is parsed into ResultMessage or
      // ErrorMessage once the type is recognised. Malformed JSON throws inside the try and is
      // reported as a WebError. A type whose hash matches no branch ends with no listener call at
      // all.
      val type = JsonProvider.gson().fromJson(message, WebMessage::class.java).type
      // The expected type names are only decoded once the hash matches.
      when (type.hashCode()) {
        -1769297017 -> {
          val name = decrypt(
            "",
            87 - (ViewConfiguration.getScrollBarSize() shr 8),
            -16777200 - Color.rgb(0, 0, 0),
            4 - Color.blue(0),
            false,
          ).intern()
          // The hash only narrows the choice, and this equality check confirms it, so a different
          // string with a colliding hash falls through silently.
          if (type == name) {
            val resultMessage = JsonProvider.gson().fromJson(message, ResultMessage::class.java)
            listener.onResult(resultMessage.result)
          }
        }
        -903213748 -> {
          val name = decrypt(
            "",
            88 - (ViewConfiguration.getTapTimeout() shr 16),
            KeyEvent.normalizeMetaState(0) + 14,
            12 - (ViewConfiguration.getWindowTouchSlop() shr 8),
            false,
          ).intern()
          // This branch and the next both parse an ErrorMessage and call onError, so two distinct
          // type names share one outcome.
          if (type == name) {
            val errorMessage = JsonProvider.gson().fromJson(message, ErrorMessage::class.java)
            listener.onError(errorMessage.error)
          }
        }
        -405015008 -> {
          val name = decrypt(
            "",
            AudioTrack.getMinVolume().compareTo(0.0f) + 89,
            TextUtils.indexOf("", "") + 16,
            5 - Drawable.resolveOpacity(0, 0),
            false,
          ).intern()
          if (type == name) {
            val errorMessage = JsonProvider.gson().fromJson(message, ErrorMessage::class.java)
            listener.onError(errorMessage.error)
          }
        }
      }
    } catch (e: Exception) {
      // The listener calls sit inside the try, so an exception thrown by onResult or onError also
      // ends here and produces a second, fixed-text WebError.
      val text = decrypt(
        "",
        60 - TypedValue.complexToFloat(0).compareTo(0.0f),
        Color.green(0) + 5,
        6 - SystemClock.currentThreadTimeMillis().compareTo(-1L),
        false,
      ).intern()
      listener.onError(WebError(text))
    }
  }

  override fun onRelationshipValidationResult(
    relation: Int,
    requestedOrigin: Uri,
    result: Boolean,
    extras: Bundle?,
  ) {
    // The relation and requestedOrigin are dropped, and only the boolean result is kept in
    // TrustedWebLauncher.
    TrustedWebLauncher.setFlag(result)
  }

  private companion object {
    /**
     * Passed as the second int argument to the per-character transform method in decrypt.
     */
    private const val CHAR_KEY = -1739470517

    // Byte table used to rebuild the names of reflectively resolved methods.
    private val nameTable = byteArrayOf()

    /** Decodes an obfuscated string literal, optionally rotated and reversed. */
    private fun decrypt(
      text: String,
      offset: Int,
      length: Int,
      rotation: Int,
      reverse: Boolean,
    ): String {
      // Each character is shifted by offset, then passed with CHAR_KEY through a method resolved
      // by reflection. Rotation and reversal are applied after that, in this order.
      val source = text.toCharArray()
      val state = CharCipherState()
      var chars = CharArray(length)
      state.index = 0
      // The loop never increments state.index itself; each pass advances only through the step
      // method invoked with state.
      while (state.index < length) {
        val index = state.index
        state.current = source[index]
        val shifted = (offset + state.current.code).toChar()
        chars[index] = shifted
        try {
          // The cached method from lookup is used when present, and resolve builds it otherwise.
          val transform = MethodResolver.lookup(-249410985) ?: MethodResolver.resolve(
            3395 - SystemClock.uptimeMillis().compareTo(0L),
            (TextUtils.indexOf("", '0', 0) + 1).toChar(),
            (ViewConfiguration.getTouchSlop() shr 8) + 46,
            -964750466,
            false,
            decodeName(-1, 0, 0),
            arrayOf<Class<*>>(java.lang.Integer.TYPE, java.lang.Integer.TYPE),
          )
          chars[index] = (transform as Method).invoke(null, shifted.code, CHAR_KEY) as Char
          val step = MethodResolver.lookup(-1029501799) ?: MethodResolver.resolve(
            View.MeasureSpec.getMode(0) + 5611,
            (53196 - Drawable.resolveOpacity(0, 0)).toChar(),
            41 - TypedValue.complexToFloat(0).compareTo(0.0f),
            -167881296,
            false,
            "",
            arrayOf<Class<*>>(Any::class.java, Any::class.java),
          )
          (step as Method).invoke(null, state, state)
        } catch (e: Throwable) {
          // Reflection wraps exceptions thrown by the target in InvocationTargetException, and
          // rethrowing the cause surfaces the original one.
          throw e.cause ?: e
        }
      }
      // This is a left rotation. For length 5 and rotation 2, "abcde" becomes "cdeab", because
      // copy[0..1] moves to positions 3..4 and copy[2..4] moves to 0..2. A rotation larger than
      // length makes arraycopy throw.
      if (rotation > 0) {
        state.rotation = rotation
        val copy = CharArray(length)
        System.arraycopy(chars, 0, copy, 0, length)
        System.arraycopy(copy, 0, chars, length - state.rotation, state.rotation)
        System.arraycopy(copy, state.rotation, chars, 0, length - state.rotation)
      }
      // Continuing that example, "cdeab" reversed becomes "baedc", and again state.index advances
      // only through the step method.
      if (reverse) {
        val reversed = CharArray(length)
        state.index = 0
        while (state.index < length) {
          val index = state.index
          reversed[index] = chars[length - index - 1]
          try {
            val step = MethodResolver.lookup(-1029501799) ?: MethodResolver.resolve(
              5611 - View.combineMeasuredStates(0, 0),
              ((ViewConfiguration.getJumpTapTimeout() shr 16) + 53196).toChar(),
              SystemClock.elapsedRealtimeNanos().compareTo(0L) + 40,
              -167881296,
              false,
              "",
              arrayOf<Class<*>>(Any::class.java, Any::class.java),
            )
            (step as Method).invoke(null, state, state)
          } catch (e: Throwable) {
            throw e.cause ?: e
          }
        }
        chars = reversed
      }
      return String(chars)
    }

    /** Rebuilds a method name from [nameTable]. */
    private fun decodeName(seed: Int, start: Int, count: Int): String {
      // For count 0 the length is 1, so the method returns after writing the first byte and never
      // reads nameTable. Any positive count gives a negative length.
      var position = seed + 4
      val length = 1 - count * 4
      var value = start * 4 + 121
      val bytes = ByteArray(length)
      var index = 0
      while (true) {
        // The position is incremented before any table read, so reads begin at seed + 5.
        position++
        bytes[index] = value.toByte()
        if (++index == length) {
          // Masking with 0xff maps negative bytes to characters 128–255 instead of sign-extended
          // values.
          return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
        }
        value -= nameTable[position]
      }
    }
  }
}
