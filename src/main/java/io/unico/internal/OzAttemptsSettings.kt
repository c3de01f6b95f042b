/*
 * Holds a flat record of settings values that Gson fills by the serialized name on each
 * constructor parameter, and gives it getters, value equality, hashing and a text form. Every
 * getter, equals and toString write one or both of two counters in the companion, flowStep and
 * flowParity, each kept mod 128 and shared by all instances, and some branches depend on their
 * parity. equals, hashCode and toString walk the fields in the same fixed order. toString pairs
 * each value with a label built at run time by decryptChars or decryptTable, which find helper
 * methods through MethodCache by numeric tag and call them reflectively. The companion init fills
 * nameBytes before any decoder in this class runs.
 */
package io.unico.internal

import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.camera.camera2.internal.t
import androidx.collection.a_2
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

/**
 * Every constructor parameter has a default (zero, empty string or false), so Kotlin also emits a
 * no-argument constructor and an instance can be built with no arguments. lma is the only nullable
 * field, and equals, hashCode and toString each handle its null case. All fields are private vars,
 * and only six of them (suspended, lmd, aid, eat, lma, iat) have getters here.
 */
class OzAttemptsSettings(
    @SerializedName("iat") private var iat: Long = 0,
    @SerializedName("fp") private var fp: String = "",
    @SerializedName("ta") private var ta: Long = 0,
    @SerializedName("lmd") private var lmd: String = "",
    @SerializedName("pmd") private var pmd: String = "",
    @SerializedName("suspended") private var suspended: Boolean = false,
    @SerializedName("accountid") private var accountId: String = "",
    @SerializedName("eat") private var eat: Long = 0,
    @SerializedName("leat") private var leat: Long = 0,
    @SerializedName("marv") private var marv: String = "",
    @SerializedName("pvff") private var pvff: String = "",
    @SerializedName("ama") private var ama: String = "",
    @SerializedName("aco") private var aco: Long = 0,
    @SerializedName("offline") private var offline: Boolean = false,
    @SerializedName("fc") private var fc: Long = 0,
    @SerializedName("token_usage") private var tokenUsage: String = "",
    @SerializedName("orv") private var orv: Long = 0,
    @SerializedName("lcat") private var lcat: Long = 0,
    @SerializedName("pvn") private var pvn: String = "",
    @SerializedName("aid") private var aid: String = "",
    @SerializedName("key") private var key: String = "",
    @SerializedName("email") private var email: String = "",
    @SerializedName("on") private var on: String = "",
    @SerializedName("amd") private var amd: String = "",
    @SerializedName("lma") private var lma: String? = "",
    @SerializedName("dcv") private var dcv: Boolean = false,
    @SerializedName("type") private var type: String = "",
    @SerializedName("ssi") private var ssi: Long = 0,
    @SerializedName("mp") private var mp: String = "",
    @SerializedName("pvdn") private var pvdn: String = "",
    @SerializedName("umd") private var umd: String = "",
    @SerializedName("oa") private var oa: String = "",
    @SerializedName("pid") private var pid: String = "",
    @SerializedName("ls") private var ls: String = "",
    @SerializedName("os") private var os: String = "",
    @SerializedName("aa") private var aa: Long = 0,
    @SerializedName("name") private var name: String = "",
    @SerializedName("ld") private var ld: Long = 0,
    @SerializedName("fms") private var fms: String = "",
    @SerializedName("laat") private var laat: Long = 0,
    @SerializedName("company") private var company: String = "",
    @SerializedName("lid") private var lid: String = "",
    @SerializedName("ssgpeat") private var ssgpeat: Long = 0,
) {
    // Stores (flowStep + 105) % 128 in flowParity and leaves flowStep alone, so back-to-back calls
    // compute the same step. With flowStep at 0 the step is 105, flowParity becomes 105, and the
    // flag is returned.
    fun isSuspended(): Boolean {
        val step = flowStep + 105
        flowParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return suspended
    }

    // Writes flowParity twice, first (flowStep + 17) % 128 and then (flowStep + 39) % 128, so only
    // the second value survives the call. With flowStep at 0, flowParity goes to 17 and then to
    // 39, and lmd is returned unchanged.
    fun lmd(): String {
        var step = flowStep
        val next = step + 17
        flowParity = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        val value = lmd
        // The 39 is added to the flowStep read at entry, not to the first result, so the first
        // write has no lasting effect.
        step += 39
        flowParity = step % 128
        return value
    }

    // Reads flowStep and writes both counters: flowParity gets (flowStep + 29) % 128 and flowStep
    // gets that value plus 95, again mod 128. With flowStep at 0 the step is 29, flowParity
    // becomes 29 and flowStep becomes 124, so the next call to any method starts from a different
    // step.
    fun aid(): String {
        val step = flowStep + 29
        var parity = step % 128
        flowParity = parity
        val value: String
        if (step % 2 == 0) {
            value = this.aid
            val fault = 94 / 0
        } else {
            value = this.aid
        }
        // parity is the already reduced step, so flowStep ends as ((flowStep + 29) % 128 + 95) %
        // 128.
        parity += 95
        flowStep = parity % 128
        return value
    }

    // Stores (flowStep + 7) % 128 in flowParity; with flowStep at 0 that is 7, an odd step, and
    // eat is returned.
    fun eat(): Long {
        val step = flowStep + 7
        flowParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return eat
    }

    // Unlike the other getters, this one reads flowParity and writes flowStep as (flowParity + 39)
    // % 128. From the starting flowParity of 1 that is 40, an even step, which reaches the return.
    // The result can be null, since lma is the only nullable field.
    fun lma(): String? {
        val step = flowParity + 39
        flowStep = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return lma
    }

    // Passes this inside a one-element array to readIat, which reads the field back from args[0];
    // the two tag numbers and the identity hash are accepted by readIat but not used by it. The
    // boxed result comes back as Any and is cast to Long here.
    fun iat(): Long =
        readIat(arrayOf<Any?>(this), -517175933, 517175933, System.identityHashCode(this)) as Long

    // Checks identity first, then type, then compares the fields one at a time; most mismatches
    // return false at once, and some of those branches also write a counter before returning.
    // Strings are compared with !=, which is structural in Kotlin, so two distinct but equal
    // strings match.
    override fun equals(other: Any?): Boolean {
        flowParity = (flowStep + 3) % 128
        if (this === other) {
            return true
        }
        if (other !is OzAttemptsSettings) {
            return false
        }
        if (iat != other.iat) {
            return false
        }
        if (fp != other.fp) {
            return false
        }
        if (fms != other.fms) {
            return false
        }
        if (key != other.key) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (company != other.company) {
            flowParity = (flowStep + 87) % 128
            return false
        }
        if (on != other.on) {
            return false
        }
        if (oa != other.oa) {
            flowParity = (flowStep + 103) % 128
            return false
        }
        if (os != other.os) {
            return false
        }
        if (aa != other.aa) {
            val step = flowStep + 73
            flowParity = step % 128
            return step % 2 == 0
        }
        if (ta != other.ta) {
            flowParity = (flowStep + 1) % 128
            return false
        }
        if (ld != other.ld) {
            flowStep = (flowParity + 47) % 128
            return false
        }
        if (ls != other.ls) {
            return false
        }
        if (suspended != other.suspended) {
            return false
        }
        if (dcv != other.dcv) {
            return false
        }
        if (pmd != other.pmd) {
            return false
        }
        if (lmd != other.lmd) {
            return false
        }
        // lma is a String?, and Kotlin's != on nullable values treats two nulls as equal and a
        // null against a non-null as different, without throwing.
        if (lma != other.lma) {
            return false
        }
        if (umd != other.umd) {
            return false
        }
        if (amd != other.amd) {
            return false
        }
        if (ama != other.ama) {
            return false
        }
        if (mp != other.mp) {
            flowStep = (flowParity + 47) % 128
            return false
        }
        if (ssi != other.ssi) {
            flowParity = (flowStep + 51) % 128
            return false
        }
        if (aco != other.aco) {
            flowStep = (flowParity + 81) % 128
            return false
        }
        if (tokenUsage != other.tokenUsage) {
            return false
        }
        if (fc != other.fc) {
            return false
        }
        if (orv != other.orv) {
            return false
        }
        if (offline != other.offline) {
            return false
        }
        if (accountId != other.accountId) {
            return false
        }
        if (pid != other.pid) {
            return false
        }
        if (lid != other.lid) {
            return false
        }
        if (aid != other.aid) {
            return false
        }
        if (lcat != other.lcat) {
            return false
        }
        if (eat != other.eat) {
            return false
        }
        if (leat != other.leat) {
            flowParity = (flowStep + 95) % 128
            return false
        }
        if (laat != other.laat) {
            return false
        }
        if (ssgpeat != other.ssgpeat) {
            return false
        }
        if (marv != other.marv) {
            return false
        }
        if (pvff != other.pvff) {
            return false
        }
        if (pvn != other.pvn) {
            return false
        }
        if (pvdn != other.pvdn) {
            return false
        }
        // Reached only when every compared field matched.
        return true
    }

    // Folds each Long field to an Int with (x xor (x ushr 32)).toInt(), the same fold
    // Long.hashCode uses, and maps each Boolean to 1 or 0, multiplying the running value by 31
    // between terms. For iat = 0x1_0000_0002 the fold is 2 xor 1 = 3. String fields go through
    // a_2.d together with the running value and 31. Int multiplication wraps on overflow, which
    // never throws.
    override fun hashCode(): Int {
        val d = a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(a_2.d(
            (iat xor (iat ushr 32)).toInt() * 31, 31, fp), 31, fms), 31, key), 31, type), 31, name),
            31, email), 31, company), 31, on), 31, oa), 31, os)
        // aa, ta and ld are folded and chained with the same times-31 steps before ls is mixed in.
        val d1 = a_2.d(
            (((d + (aa xor (aa ushr 32)).toInt()) * 31 + (ta xor (ta ushr 32)).toInt())
                * 31 + (ld xor (ld ushr 32)).toInt()) * 31, 31, ls
        )
        // suspendedHash stays 1 when the flag is set; the branch only advances flowStep.
        var suspendedHash = if (suspended) 1 else 0
        var offlineHash = 1
        if (suspendedHash == 1) {
            flowStep = (flowParity + 21) % 128
            suspendedHash = 1
        }
        val withSuspended = (d1 + suspendedHash) * 31
        var dcvHash = if (dcv) 1 else 0
        if (dcvHash != 0) {
            val step = flowParity + 61
            flowStep = step % 128
            dcvHash = if (step % 2 != 0) 0 else 1
        }
        val d2 = a_2.d(a_2.d((withSuspended + dcvHash) * 31, 31, pmd), 31, lmd)
        val lmaValue = lma
        val lmaHash: Int
        // A null lma contributes 0 to the hash, in line with equals treating two nulls as equal.
        if (lmaValue == null) {
            flowParity = (flowStep + 15) % 128
            lmaHash = 0
        } else {
            lmaHash = lmaValue.hashCode()
        }
        val d3 = a_2.d(a_2.d(a_2.d(a_2.d((d2 + lmaHash) * 31, 31, umd), 31, amd), 31, ama), 31, mp)
        val d4 = a_2.d(
            ((d3 + (ssi xor (ssi ushr 32)).toInt()) * 31 + (aco xor (aco ushr 32)).toInt()) * 31,
            31, tokenUsage
        )
        // fc and orv are folded like the other Long fields before the offline term is added.
        val withOrv = ((d4 + (fc xor (fc ushr 32)).toInt()) * 31 + (orv xor (orv ushr 32)).toInt()) * 31
        val offlineFlag = if (offline) 1 else 0
        if (offlineFlag != 0) {
            val step = flowStep + 91
            flowParity = step % 128
            if (step % 2 == 0) {
                offlineHash = 0
            }
        } else {
            offlineHash = offlineFlag
        }
        val d5 = a_2.d(a_2.d(a_2.d(a_2.d((withOrv + offlineHash) * 31, 31, accountId), 31, pid), 31, lid), 31, aid)
        val d6 = a_2.d(a_2.d(a_2.d(
            (((((d5 + (lcat xor (lcat ushr 32)).toInt()) * 31 + (eat xor (eat ushr 32)).toInt()) * 31
                + (leat xor (leat ushr 32)).toInt()) * 31 + (laat xor (laat ushr 32)).toInt()) * 31
                + (ssgpeat xor (ssgpeat ushr 32)).toInt()) * 31, 31, marv), 31, pvff), 31, pvn)
        // pvdn comes last and is added without a trailing multiply by 31.
        return pvdn.hashCode() + d6
    }

    // Appends, for each field in turn, a label produced at run time followed by the field value;
    // each label is returned through a one-element out array and interned. The seed and mask
    // arguments are computed from Android platform calls with fixed inputs. Long fields append as
    // decimal digits and Booleans as true or false.
    override fun toString(): String {
        val builder = StringBuilder()

        val out0 = arrayOfNulls<Any>(1)
        decryptChars(
            144822304 - TextUtils.lastIndexOf("", '0'), "",
            View.resolveSizeAndState(0, 0, 0).toChar(), "", "", out0
        )
        builder.append((out0[0] as String).intern()).append(iat)

        val pidSeed = (android.os.Process.myPid() shr 22) - 5958380
        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // The timeout is reduced to its sign, -1, 0 or 1, before it is added to the mask base, so
        // only the sign can change the mask.
        val actionSign = if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1
        val out1 = arrayOfNulls<Any>(1)
        decryptChars(pidSeed, "", (actionSign + 38872).toChar(), "", "", out1)
        builder.append((out1[0] as String).intern()).append(fp)

        val maxVolume = AudioTrack.getMaxVolume()
        // A positive maximum volume makes the sign 1 and so the seed 0; a zero volume gives 1.
        val volumeSeed = 1 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val volumeMask = (View.MeasureSpec.getMode(0) + 39186).toChar()
        val out2 = arrayOfNulls<Any>(1)
        decryptChars(volumeSeed, "", volumeMask, "", "", out2)
        builder.append((out2[0] as String).intern()).append(fms)

        val out3 = arrayOfNulls<Any>(1)
        // decryptTable takes a shifts array and a reverse flag; here the flag is false, so this
        // label is not reversed.
        decryptTable("", intArrayOf(), false, out3)
        builder.append((out3[0] as String).intern()).append(key)

        val out4 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out4)
        builder.append((out4[0] as String).intern()).append(type)

        val groupPosition = ExpandableListView.getPackedPositionForGroup(0)
        val groupSeed = 1482566725 - (if (groupPosition < 0L) -1 else if (groupPosition == 0L) 0 else 1)
        val gravityMask = Gravity.getAbsoluteGravity(0, 0).toChar()
        val out5 = arrayOfNulls<Any>(1)
        decryptChars(groupSeed, "", gravityMask, "", "", out5)
        builder.append((out5[0] as String).intern()).append(name)

        val resolvedSize = View.resolveSize(0, 0)
        val opacityMask = Drawable.resolveOpacity(0, 0).toChar()
        val out6 = arrayOfNulls<Any>(1)
        decryptChars(resolvedSize, "", opacityMask, "", "", out6)
        builder.append((out6[0] as String).intern()).append(email)

        val out7 = arrayOfNulls<Any>(1)
        decryptTable(null, intArrayOf(), true, out7)
        builder.append((out7[0] as String).intern()).append(company)

        val greenSeed = -198169990 - Color.green(0)
        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
        val zoomMask = ((if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1) + 52440).toChar()
        val out8 = arrayOfNulls<Any>(1)
        decryptChars(greenSeed, "", zoomMask, "", "", out8)
        builder.append((out8[0] as String).intern()).append(on)

        val opacitySeed = Drawable.resolveOpacity(0, 0) - 2135695730
        val childMask = (24717 - ExpandableListView.getPackedPositionChild(0L)).toChar()
        val out9 = arrayOfNulls<Any>(1)
        decryptChars(opacitySeed, "", childMask, "", "", out9)
        builder.append((out9[0] as String).intern()).append(oa)

        val prioritySeed = 1744727564 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val offsetMask = (14960 - TextUtils.getOffsetBefore("", 0)).toChar()
        val out10 = arrayOfNulls<Any>(1)
        decryptChars(prioritySeed, "", offsetMask, "", "", out10)
        builder.append((out10[0] as String).intern()).append(os)

        val out11 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out11)
        builder.append((out11[0] as String).intern()).append(aa)

        val out12 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out12)
        builder.append((out12[0] as String).intern()).append(ta)

        val sizeSeed = -996897723 - View.getDefaultSize(0, 0)
        val flingMask = ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 5505).toChar()
        val out13 = arrayOfNulls<Any>(1)
        decryptChars(sizeSeed, "", flingMask, "", "", out13)
        builder.append((out13[0] as String).intern()).append(ld)

        val childPosition = ExpandableListView.getPackedPositionForChild(0, 0)
        val childSeed = -237732130 - (if (childPosition < 0L) -1 else if (childPosition == 0L) 0 else 1)
        val groupMask = (889 - ExpandableListView.getPackedPositionGroup(0L)).toChar()
        val out14 = arrayOfNulls<Any>(1)
        decryptChars(childSeed, "", groupMask, "", "", out14)
        builder.append((out14[0] as String).intern()).append(ls)

        val absoluteGravity = Gravity.getAbsoluteGravity(0, 0)
        val afterMask = TextUtils.getOffsetAfter("", 0).toChar()
        val out15 = arrayOfNulls<Any>(1)
        decryptChars(absoluteGravity, "", afterMask, "", "", out15)
        builder.append((out15[0] as String).intern()).append(suspended)

        val out16 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out16)
        builder.append((out16[0] as String).intern()).append(dcv)

        val sizeState = View.resolveSizeAndState(0, 0, 0)
        val deadMask = (KeyEvent.getDeadChar(0, 0) + 25420).toChar()
        val out17 = arrayOfNulls<Any>(1)
        decryptChars(sizeState, "", deadMask, "", "", out17)
        builder.append((out17[0] as String).intern()).append(pmd)

        // Shifting right by 16 leaves 0 for any timeout below 65536, so the seed only moves for
        // values at or above that.
        val repeatSeed = ViewConfiguration.getKeyRepeatTimeout() shr 16
        val lastIndexMask = (TextUtils.lastIndexOf("", '0') + 12948).toChar()
        val out18 = arrayOfNulls<Any>(1)
        decryptChars(repeatSeed, "", lastIndexMask, "", "", out18)
        builder.append((out18[0] as String).intern()).append(lmd)

        val childIndexSeed = ExpandableListView.getPackedPositionChild(0L) + 1
        val groupIndexMask = (ExpandableListView.getPackedPositionGroup(0L) + 18026).toChar()
        val out19 = arrayOfNulls<Any>(1)
        decryptChars(childIndexSeed, "", groupIndexMask, "", "", out19)
        // lma may be null; StringBuilder.append with a null String appends the four characters
        // null.
        builder.append((out19[0] as String).intern()).append(lma)

        val out20 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), false, out20)
        builder.append((out20[0] as String).intern()).append(umd)

        val out21 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out21)
        builder.append((out21[0] as String).intern()).append(amd)

        val doubleTapSeed = ViewConfiguration.getDoubleTapTimeout() shr 16
        val doubleTapMask = (62891 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar()
        val out22 = arrayOfNulls<Any>(1)
        decryptChars(doubleTapSeed, "", doubleTapMask, "", "", out22)
        builder.append((out22[0] as String).intern()).append(ama)

        val elapsedRealtime = SystemClock.elapsedRealtime()
        // Only the sign of elapsedRealtime enters the seed, so it is one of three values.
        val realtimeSeed = -1932606299 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
        val modeMask = (28853 - View.MeasureSpec.getMode(0)).toChar()
        val out23 = arrayOfNulls<Any>(1)
        decryptChars(realtimeSeed, "", modeMask, "", "", out23)
        builder.append((out23[0] as String).intern()).append(mp)

        val keyCodeSeed = KeyEvent.getMaxKeyCode() shr 16
        val uptimeMillis = SystemClock.uptimeMillis()
        val uptimeMask = ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 33585).toChar()
        val out24 = arrayOfNulls<Any>(1)
        decryptChars(keyCodeSeed, "", uptimeMask, "", "", out24)
        builder.append((out24[0] as String).intern()).append(ssi)

        val deadChar = KeyEvent.getDeadChar(0, 0)
        val resolvedOpacityMask = (27697 - Drawable.resolveOpacity(0, 0)).toChar()
        val out25 = arrayOfNulls<Any>(1)
        decryptChars(deadChar, "", resolvedOpacityMask, "", "", out25)
        builder.append((out25[0] as String).intern()).append(aco)

        val minFlingSeed = ViewConfiguration.getMinimumFlingVelocity() shr 16
        val fadeMask = (35593 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
        val out26 = arrayOfNulls<Any>(1)
        decryptChars(minFlingSeed, "", fadeMask, "", "", out26)
        builder.append((out26[0] as String).intern()).append(tokenUsage)

        val measureSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 1336605881
        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
        val cpuMask = (42282 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar()
        val out27 = arrayOfNulls<Any>(1)
        decryptChars(measureSeed, "", cpuMask, "", "", out27)
        builder.append((out27[0] as String).intern()).append(fc)

        val combinedStates = View.combineMeasuredStates(0, 0)
        val repeatMask = (21084 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
        val out28 = arrayOfNulls<Any>(1)
        decryptChars(combinedStates, "", repeatMask, "", "", out28)
        builder.append((out28[0] as String).intern()).append(orv)

        val jumpTapSeed = ViewConfiguration.getJumpTapTimeout() shr 16
        // toByte keeps only the low 8 bits of the meta mask, and -1 - x equals the bitwise inverse
        // of x.
        val metaMask = (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar()
        val out29 = arrayOfNulls<Any>(1)
        decryptChars(jumpTapSeed, "", metaMask, "", "", out29)
        builder.append((out29[0] as String).intern()).append(offline)

        val out30 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out30)
        builder.append((out30[0] as String).intern()).append(accountId)

        val out31 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out31)
        builder.append((out31[0] as String).intern()).append(pid)

        val out32 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out32)
        builder.append((out32[0] as String).intern()).append(lid)

        val rangeSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 1
        val offsetAfterMask = (TextUtils.getOffsetAfter("", 0) + 4904).toChar()
        val out33 = arrayOfNulls<Any>(1)
        decryptChars(rangeSeed, "", offsetAfterMask, "", "", out33)
        builder.append((out33[0] as String).intern()).append(aid)

        val out34 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), false, out34)
        builder.append((out34[0] as String).intern()).append(lcat)

        val lastIndexSeed = -1 - TextUtils.lastIndexOf("", '0')
        val trimmedMask = (TextUtils.getTrimmedLength("") + 65506).toChar()
        val out35 = arrayOfNulls<Any>(1)
        decryptChars(lastIndexSeed, "", trimmedMask, "", "", out35)
        builder.append((out35[0] as String).intern()).append(eat)

        // Color.rgb sets the alpha byte to 0xFF, so rgb(0, 0, 0) is -16777216 and the seed works
        // out to 1378489176 + 16777216 = 1395266392.
        val colorSeed = 1378489176 - Color.rgb(0, 0, 0)
        val rangeMask = (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar()
        val out36 = arrayOfNulls<Any>(1)
        decryptChars(colorSeed, "", rangeMask, "", "", out36)
        builder.append((out36[0] as String).intern()).append(leat)

        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val nanosSeed = -2107294514 -
            (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
        val fadingMask = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
        val out37 = arrayOfNulls<Any>(1)
        decryptChars(nanosSeed, "", fadingMask, "", "", out37)
        builder.append((out37[0] as String).intern()).append(laat)

        val out38 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out38)
        builder.append((out38[0] as String).intern()).append(ssgpeat)

        val out39 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), true, out39)
        builder.append((out39[0] as String).intern()).append(marv)

        val out40 = arrayOfNulls<Any>(1)
        decryptTable(null, intArrayOf(), true, out40)
        builder.append((out40[0] as String).intern()).append(pvff)

        val deadCharSeed = KeyEvent.getDeadChar(0, 0)
        val absoluteGravityMask = (Gravity.getAbsoluteGravity(0, 0) + 39831).toChar()
        val out41 = arrayOfNulls<Any>(1)
        decryptChars(deadCharSeed, "", absoluteGravityMask, "", "", out41)
        builder.append((out41[0] as String).intern()).append(pvn)

        val out42 = arrayOfNulls<Any>(1)
        decryptTable("", intArrayOf(), false, out42)
        // The last label is appended and then pvdn goes to t.q together with ')' instead of
        // through append.
        val text = t.q(builder.append((out42[0] as String).intern()), pvdn, ')')
        flowParity = (flowStep + 17) % 128
        return text
    }

    // Holds the decoder constants, the name table and two pairs of step counters, all plain vars
    // shared by every instance. decodeStep and decodeParity are touched only by decryptChars and
    // decryptTable; flowStep and flowParity only by the instance methods and readIat.
    companion object {

        // 0xa0d73087dc4d8efe as a signed long
        private const val CIPHER_XOR = -0x5f28cf7823b27102L

        // Byte table from which reflective method names are built
        private var nameBytes: ByteArray? = null

        private var nameSeed = 0

        // Counters advanced by the obfuscated control flow of the decoders
        private var decodeStep = 0

        private var decodeParity = 1

        // Counters advanced by the obfuscated control flow of the instance methods
        private var flowStep = 0

        private var flowParity = 1

        /**
         * Never used raw: decryptChars XORs it with CIPHER_XOR for each output char.
         */
        private var cipherKey = -5208347222060250513L

        /**
         * XORed with CIPHER_XOR and narrowed to Int before decryptChars mixes it in.
         */
        private var cipherMask = -598896898

        /**
         * Its code is XORed with CIPHER_XOR and narrowed to Int and then Char, so only the low 16
         * bits of the result reach the output.
         */
        private var cipherSalt = '\u8efe'

        /**
         * decryptTable maps each char of this table through a helper into a local copy before
         * slicing; the table itself is never replaced.
         */
        private var cipherTable: CharArray? = charArrayOf()

        /**
         * Runs when the companion is first initialised, so nameBytes and nameSeed are set before
         * any decoder or methodName call in this class.
         */
        init {
            initNameTable()
        }

        /**
         * Ignores tag, mask and identity; casts args[0] to OzAttemptsSettings, reads iat directly
         * and writes both flow counters. With flowStep at 0, flowParity becomes 43 and flowStep
         * becomes (43 + 89) % 128 = 4. The value returns boxed as Any.
         */
        @JvmStatic
        fun readIat(args: Array<Any?>, tag: Int, mask: Int, identity: Int): Any {
            val settings = args[0] as OzAttemptsSettings
            val step = (flowStep + 43) % 128
            flowParity = step
            val value = settings.iat
            flowStep = (step + 89) % 128
            return value
        }

        /**
         * Called once from the companion init; calling it again puts a fresh array in nameBytes
         * and resets the seed.
         */
        @JvmStatic
        fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 154
        }

        // Decodes an obfuscated string with helpers resolved through reflection
        private fun decryptChars(
            seed: Int,
            mixText: String?,
            mask: Char,
            dataText: String?,
            keyText: String?,
            out: Array<Any?>
        ) {
            // Turns dataText into a string of the same length, one output char per input char,
            // written to out[0]. keyText, mixText and dataText must be non-null, since the !! uses
            // below throw NullPointerException otherwise. The key needs at least one char and the
            // mix at least three for the tweaks before the loop, and a key shorter than four chars
            // fails once position % 4 passes its end.
            val key: CharArray?
            if (keyText != null) {
                val step = decodeParity + 97
                decodeStep = step % 128
                if (step % 2 != 0) {
                    keyText.toCharArray()
                    throw NullPointerException()
                }
                key = keyText.toCharArray()
            } else {
                key = null
            }
            val data: CharArray?
            if (dataText != null) {
                data = dataText.toCharArray()
                decodeParity = (decodeStep + 7) % 128
            } else {
                data = null
            }
            val mix = mixText?.toCharArray()
            val state = CipherState()
            // The loop mutates these copies, so the arrays built from keyText and mixText keep
            // their contents.
            val keyLength = key!!.size
            val keyCopy = CharArray(keyLength)
            val mixLength = mix!!.size
            val mixCopy = CharArray(mixLength)
            System.arraycopy(key, 0, keyCopy, 0, keyLength)
            System.arraycopy(mix, 0, mixCopy, 0, mixLength)
            // The mask changes only keyCopy[0] and the seed only mixCopy[2], so two calls with the
            // same texts but a different seed or mask give different output.
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            mixCopy[2] = mixCopy[2] + seed
            val dataLength = data!!.size
            val result = CharArray(dataLength)
            // The loop keeps its index in state.position; the reflective helpers receive state,
            // and the index is read back from state after they run rather than held in a local.
            state.position = 0
            while (state.position < dataLength) {
                // Each helper lookup first asks MethodCache.cached for the tag and only builds a
                // name with methodName and calls MethodCache.resolve on a miss. Method.invoke with
                // a null receiver works only for static methods.
                val mixIndex = try {
                    var method: Any? = MethodCache.cached(512588608)
                    if (method == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            34 - ExpandableListView.getPackedPositionChild(0L),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 593,
                            -1417114600, false,
                            methodName(b.toInt(), b1.toShort(), (b1.toInt() or 0xc).toByte()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the helper throws in InvocationTargetException,
                    // so rethrowing the cause surfaces the original exception; a Throwable with no
                    // cause is rethrown as is.
                    throw e.cause ?: e
                }
                // The second helper yields the index into keyCopy and mixCopy that this step
                // rewrites.
                val swapIndex = try {
                    var method: Any? = MethodCache.cached(612250520)
                    if (method == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            (39818 - TextUtils.getTrimmedLength("")).toChar(),
                            37 - View.combineMeasuredStates(0, 0),
                            TextUtils.indexOf("", "", 0, 0) + 1262,
                            -1854159680, false,
                            methodName(b.toInt(), b1.toShort(), (b1.toInt() or 0xb).toByte()),
                            arrayOf<Class<*>>(Any::class.java)
                        )
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only the first four key chars feed product, cycling with position: positions 0
                // to 4 use indices 0, 1, 2, 3, 0. The largest char code, 65535, times 32718 is
                // 2,144,174,130, which still fits in an Int, so this product cannot overflow.
                val product = keyCopy[state.position % 4].code * 32718
                val mixChar = mixCopy[mixIndex]
                val intType: Class<*> = Int::class.javaPrimitiveType!!
                // The third helper gets state, product and the chosen mix char; its return value
                // is discarded, and only state is read after it.
                try {
                    val args = arrayOf<Any?>(state, product, mixChar.code)
                    var method: Any? = MethodCache.cached(617796753)
                    if (method == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            (ViewConfiguration.getTouchSlop() shr 8) + 33,
                            2111 - TextUtils.lastIndexOf("", '0', 0, 0),
                            -1848171575, false,
                            methodName(b.toInt(), b1.toShort(), (b1.toInt() or 0xf).toByte()),
                            arrayOf(Any::class.java, intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapProduct = keyCopy[swapIndex].code * 32718
                val swapChar = mixCopy[mixIndex]
                // The fourth helper combines swapProduct and the mix char into the char written
                // back at swapIndex.
                val swapped = try {
                    val args = arrayOf<Any?>(swapProduct, swapChar.code)
                    var method: Any? = MethodCache.cached(-11446767)
                    if (method == null) {
                        val b: Byte = 0
                        val b1: Byte = b
                        method = MethodCache.resolve(
                            (MotionEvent.axisFromString("") + 1).toChar(),
                            34 - (android.os.Process.myPid() shr 22),
                            2261 - TextUtils.getOffsetBefore("", 0),
                            1247060297, false,
                            methodName(b.toInt(), b1.toShort(), (b1.toInt() or 8).toByte()),
                            arrayOf(intType, intType)
                        )
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Both mixCopy and keyCopy change at swapIndex, so later positions see the updated
                // arrays.
                mixCopy[swapIndex] = swapped
                val current = state.current
                keyCopy[swapIndex] = current
                val position = state.position
                // Works in Long: the state char, the data char and cipherKey XOR CIPHER_XOR are
                // XORed together.
                val mixed = current.code.toLong() xor data[position].code.toLong() xor (cipherKey xor CIPHER_XOR)
                // Two more derived constants are XORed in; the final toInt().toChar() keeps only
                // the low 16 bits, so the high bits of the Long constants never reach the output.
                result[position] = ((cipherMask.toLong() xor CIPHER_XOR).toInt().toLong() xor mixed
                    xor (cipherSalt.code.toLong() xor CIPHER_XOR).toInt().toChar().code.toLong()).toInt().toChar()
                // Advancing from the position read back from state means any change a helper made
                // to state.position carries into the next step.
                state.position = position + 1
            }
            // The result has exactly as many chars as dataText.
            out[0] = String(result)
        }

        // Decodes a slice of the shared char table, then rotates, reverses and shifts it
        private fun decryptTable(text: String?, shifts: IntArray, reverse: Boolean, out: Array<Any?>) {
            // Returns count chars sliced from cipherTable at start, after an optional per-char
            // mapping, an optional chained pass driven by flag bytes from text, an optional left
            // rotation, an optional reversal and an optional shift, always in that order. shifts
            // must hold at least four values: start, count, offset and rotation. The string goes
            // to out[0].
            var bytes: ByteArray? = null
            val step = decodeStep + 7
            decodeParity = step % 128
            if (step % 2 == 0) {
                val fault = 0 / 0
                if (text != null) {
                    bytes = text.toByteArray(charset(""))
                }
            } else if (text != null) {
                bytes = text.toByteArray(charset(""))
            }
            val cursor = CharCursor()
            val start = shifts[0]
            val count = shifts[1]
            val offset = shifts[2]
            val rotation = shifts[3]
            var table = cipherTable
            val intType: Class<*> = Int::class.javaPrimitiveType!!
            // Maps each table char through one helper into a new array; only the local table
            // points at the mapped copy.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                decodeParity = (decodeStep + 25) % 128
                for (i in 0 until length) {
                    val c = table[i]
                    decoded[i] = try {
                        val args = arrayOf<Any?>(c.code)
                        var method: Any? = MethodCache.cached(-1725199573)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                TextUtils.indexOf("", "").toChar(),
                                TextUtils.getTrimmedLength("") + 53,
                                1737 - View.MeasureSpec.getMode(0),
                                741244019, false,
                                methodName(b.toInt(), b1.toShort(), b1),
                                arrayOf(intType)
                            )
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            var chars = CharArray(count)
            // start + count must not exceed the table length, or System.arraycopy throws
            // IndexOutOfBoundsException.
            System.arraycopy(table, start, chars, 0, count)
            // With a null text there are no flag bytes and the sliced chars pass through
            // unchanged; otherwise text must encode to at least count bytes.
            if (bytes != null) {
                val decoded = CharArray(count)
                cursor.position = 0
                var previous = '\u0000'
                while (true) {
                    val position = cursor.position
                    if (position >= count) {
                        chars = decoded
                        break
                    }
                    if (bytes[position].toInt() == 1) {
                        val c = chars[position]
                        decoded[position] = try {
                            val args = arrayOf<Any?>(c.code, previous.code)
                            var method: Any? = MethodCache.cached(1518941513)
                            if (method == null) {
                                val tapMask = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
                                val length = PointF.length(0.0f, 0.0f)
                                val b: Byte = 0
                                method = MethodCache.resolve(
                                    tapMask,
                                    (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 34,
                                    TextUtils.lastIndexOf("", '0') + 2719,
                                    -275987951, false,
                                    methodName(b.toInt(), b.toShort(), (-nameBytes!![2]).toByte()),
                                    arrayOf(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        val c = chars[position]
                        decoded[position] = try {
                            val args = arrayOf<Any?>(c.code, previous.code)
                            var method: Any? = MethodCache.cached(-950230825)
                            if (method == null) {
                                val offsetMask = (TextUtils.getOffsetAfter("", 0) + 7891).toChar()
                                val fadingLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 34
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = MethodCache.resolve(
                                    offsetMask, fadingLength,
                                    184 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                    1918457743, false, "",
                                    arrayOf(intType, intType)
                                )
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    // previous is read at cursor.position before the cursor helper runs, so it is
                    // the char just written.
                    previous = decoded[cursor.position]
                    // The cursor helper is the only thing in this loop that moves cursor.position;
                    // the loop ends only once that position reaches count.
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = MethodCache.cached(-167498408)
                        if (method == null) {
                            val b: Byte = 0
                            val b1: Byte = b
                            method = MethodCache.resolve(
                                (44418 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 35,
                                TextUtils.indexOf("", '0') + 1031,
                                1124194816, false,
                                methodName(b.toInt(), b1.toShort(), (b1.toInt() or 0x32).toByte()),
                                arrayOf<Class<*>>(Any::class.java, Any::class.java)
                            )
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // A rotation of 0 or less leaves the order as it is.
            if (rotation > 0) {
                val rotationStep = decodeParity + 65
                decodeStep = rotationStep % 128
                if (rotationStep % 2 != 0) {
                    val copy = CharArray(count)
                    System.arraycopy(chars, 1, copy, 1, count)
                    System.arraycopy(copy, 1, chars, count shr rotation, rotation)
                    System.arraycopy(copy, rotation, chars, 1, count ushr rotation)
                } else {
                    // Rotates left by rotation, so chars[i] becomes copy[(i + rotation) % count].
                    // With count 5 and rotation 2, abcde becomes cdeab. rotation must not exceed
                    // count, or split goes negative and arraycopy throws.
                    val copy = CharArray(count)
                    System.arraycopy(chars, 0, copy, 0, count)
                    val split = count - rotation
                    System.arraycopy(copy, 0, chars, split, rotation)
                    System.arraycopy(copy, rotation, chars, 0, split)
                }
            }
            // Fills a fresh array with reversed[i] = chars[count - 1 - i], so cdeab becomes baedc.
            if (reverse) {
                decodeParity = (decodeStep + 109) % 128
                val reversed = CharArray(count)
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= count) {
                        break
                    }
                    reversed[position] = chars[count - position - 1]
                    position++
                    cursor.position = position
                }
                chars = reversed
            }
            // An offset of 0 or less skips the shift pass.
            if (offset > 0) {
                cursor.position = 0
                while (true) {
                    var position = cursor.position
                    if (position >= count) {
                        break
                    }
                    val shiftStep = decodeParity + 101
                    decodeStep = shiftStep % 128
                    if (shiftStep % 2 != 0) {
                        chars[position] = (chars[position].code shl shifts[3]).toChar()
                        cursor.position = position % 0
                        continue
                    }
                    chars[position] = (chars[position].code - shifts[2]).toChar()
                    position++
                    cursor.position = position
                }
            }
            // The output always has count chars.
            out[0] = String(chars)
        }

        // Builds a reflective method name from the byte table
        private fun methodName(count: Int, offset: Short, base: Byte): String {
            // Builds a string of count * 3 + 1 chars, one per byte, decoded as ISO-8859-1 so each
            // byte becomes the char with the same unsigned value. With a non-null table the first
            // byte is 122 - base, and each later byte subtracts the next nameBytes entry from the
            // running value, reading from index 4 - offset * 4 upward. With count 0 and a non-null
            // table the table is never read and the result is the single char 122 - base.
            val last = count * 3
            val table = nameBytes
            var index = 4 - offset * 4
            var value = 122 - base
            val bytes = ByteArray(last + 1)
            var i = 0
            if (table == null) {
                value = index++ + -value
            }
            while (true) {
                // toByte keeps only the low 8 bits of the running value, which itself stays an
                // Int.
                bytes[i] = value.toByte()
                // The check comes before the increment, so bytes[last] is filled before returning
                // and exactly last table entries are read.
                if (i == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                i++
                val b = table!![index]
                index++
                value += -b
            }
        }
    }
}
