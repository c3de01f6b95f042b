/*
 * Holds the process-wide Custom Tabs client, session and relationship flag, and launches a Trusted
 * Web Activity through them. launchTrustedWebActivity binds to a Custom Tabs service and, on
 * connection, warms it up and creates a session with a SessionCallback. It then launches the url
 * via launchFromArgs. SessionCallback reads the session back through getSession and stores
 * validation results through setFlag. The five text fields are decoded during object
 * initialisation.
 */
package io.unico.sdk.capture

import android.app.Activity
import android.content.ComponentName
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.net.Uri
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import java.lang.reflect.Method

/** Orchestrates lifecycle of Trusted Web Activity launches. */
object TrustedWebLauncher {
  // Byte table used to rebuild the names of reflectively resolved methods.
  private val nameTable = byteArrayOf()

  /**
   * Kotlin runs init blocks and property initialisers in declaration order, so the init block must
   * stay above the text fields. Otherwise decrypt would run with key still 0.
   */
  private var key: Long = 0L

  init {
    initKey()
  }

  /**
   * Each text is decoded once, when the object is first accessed.
   */
  private val firstText: String =
    decrypt("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern()

  private val secondText: String =
    decrypt("", -1 - TextUtils.indexOf("", '0', 0)).intern()

  private val thirdText: String =
    decrypt("", -1 - ImageFormat.getBitsPerPixel(0)).intern()

  private val fourthText: String =
    decrypt("", KeyEvent.normalizeMetaState(0)).intern()

  private val fifthText: String =
    decrypt("", ViewConfiguration.getScrollBarSize() shr 8).intern()

  private var client: CustomTabsClient? = null

  fun setClient(client: CustomTabsClient?) {
    this.client = client
  }

  fun getClient(): CustomTabsClient? {
    return client
  }

  /**
   * The session is replaced on each service connection, and launching while it is null does
   * nothing.
   */
  private var session: CustomTabsSession? = null

  fun setSession(session: CustomTabsSession?) {
    this.session = session
  }

  fun getSession(): CustomTabsSession? {
    return session
  }

  /**
   * Written by SessionCallback with the result of relationship validation.
   */
  private var flag: Boolean = false

  fun setFlag(value: Boolean) {
    this.flag = value
  }

  fun initKey() {
    key = 6886456437330105489L
  }

  /**
   * Binds to the custom tabs service and, once connected, opens a session whose post messages
   * travel between [origin] and [url], then launches the Trusted Web Activity at [url].
   */
  fun launchTrustedWebActivity(
    activity: Activity,
    origin: String,
    url: String,
    listener: TrustedWebListener,
  ) {
    // With a null list, this returns the package of a browser that supports Custom Tabs, or null
    // if there is none.
    val packageName: String? = CustomTabsClient.getPackageName(activity, null)
    val connection: CustomTabsServiceConnection = object : CustomTabsServiceConnection() {
      // Clears only the client, so the last session stays stored.
      override fun onServiceDisconnected(name: ComponentName) {
        setClient(null)
      }

      override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        setClient(client)
        client.warmup(0)
        // The session must be stored before launching, because the launch returns early without
        // one; a null newSession therefore means nothing opens.
        setSession(getClient()?.newSession(SessionCallback(listener, origin, url)))
        // key, mask and timestamp are ignored by launchFromArgs.
        launchFromArgs(
          arrayOf<Any?>(url, activity),
          -121477977,
          121477977,
          System.currentTimeMillis().toInt(),
        )
      }
    }
    CustomTabsClient.bindCustomTabsService(activity, packageName, connection)
  }

  /** Expects [args] to hold the url and the activity, in that order. */
  fun launchFromArgs(args: Array<Any?>, key: Int, mask: Int, timestamp: Int): Any? {
    // Casting throws ClassCastException if the two entries are swapped or of other types.
    val url = args[0] as String
    val activity = args[1] as Activity
    launchTrustedWebActivityWithSession(url, activity)
    return null
  }

  /**
   * Reuses whatever session is stored, so calling this before the service connects opens nothing.
   */
  fun launch(url: String, activity: Activity) {
    launchFromArgs(
      arrayOf<Any?>(url, activity),
      -121477977,
      121477977,
      System.currentTimeMillis().toInt(),
    )
  }

  private fun launchTrustedWebActivityWithSession(
    url: String,
    activity: Activity
  ) {
    val currentSession = session ?: return
    // Building with the session ties the activity to it, so the session's SessionCallback receives
    // its navigation and message events.
    val builder = TrustedWebActivityIntentBuilder(Uri.parse(url)).build(currentSession)
    builder.launchTrustedWebActivity(activity)
  }

  /** Decodes an obfuscated string literal. */
  private fun decrypt(text: String, length: Int): String {
    // The generated array carries a four-character prefix that is not part of the result. For
    // example, nine characters yield a five-character string.
    val chars = KeyStreamState.generate(key xor 0x877174a63b835c17uL.toLong(), text.toCharArray(), length)
    val state = KeyStreamState()
    state.index = 4
    // Progress depends on the step method advancing state.index through the state object.
    while (state.index < chars.size) {
      val index = state.index
      state.offset = index - 4
      // index % 4 cycles through the prefix: positions 4 and 8 use chars[0], and position 5 uses
      // chars[1].
      val value = (chars[index].code xor chars[index % 4].code).toLong()
      try {
        val mix = MethodResolver.lookup(54751318) ?: MethodResolver.resolve(
          View.resolveSizeAndState(0, 0, 0) + 2032,
          (33065 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)).toChar(),
          AudioTrack.getMaxVolume().compareTo(0.0f) + 35,
          874391935,
          false,
          decodeName(0, 0, 0),
          arrayOf<Class<*>>(java.lang.Long.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE),
        )
        chars[index] = (mix as Method).invoke(null, value, (index - 4).toLong(), key) as Char
        val step = MethodResolver.lookup(-402909552) ?: MethodResolver.resolve(
          4239 - TextUtils.lastIndexOf("", '0', 0),
          ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 8072).toChar(),
          58 - View.resolveSize(0, 0),
          -794734663,
          false,
          decodeName(0, 1, 0),
          arrayOf<Class<*>>(Any::class.java, Any::class.java),
        )
        (step as Method).invoke(null, state, state)
      } catch (e: Throwable) {
        // Unwraps InvocationTargetException so callers see the target's own exception.
        throw e.cause ?: e
      }
    }
    return String(chars, 4, chars.size - 4)
  }

  /** Rebuilds a method name from [nameTable]. */
  private fun decodeName(seed: Int, start: Int, count: Int): String {
    // With count 0 the result has one character and nameTable is never read; each additional
    // character adds the next table entry, starting at 4 − seed·4.
    var value = start + 98
    val length = count * 2 + 1
    var position = 4 - seed * 4
    val bytes = ByteArray(length)
    var index = 0
    while (true) {
      val next = index + 1
      bytes[index] = value.toByte()
      if (next == length) {
        return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
      }
      value += nameTable[position]
      position++
      index = next
    }
  }
}
