/*
 * Turns a camera Image into a Bitmap by packing its cropped planes into an NV21 byte array and
 * running the RenderScript YUV-to-RGB intrinsic over it. Most of the rest decodes strings at run
 * time: decodeString shifts and maps chars, decodeLongsToString builds chars from longs, and
 * decodeName builds chars from encodedBytes, with the per-char steps done by methods found through
 * reflection. onSystemChangedTypeCameraTimeoutFaceInference uses those decoded names to call
 * methods on a Context, compares what it reads with two expected objects, and packs the outcome
 * into a four-slot array. All methods share the static cursor counters, whose parity picks
 * branches in several places. The static initializer runs initKey before any decoding, so the key
 * fields are set first.
 */
package io.unico.sdk.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.media.Image;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import mixer.MixerHelper;

public final class Environment {


    /**
     * Returns an ARGB_8888 bitmap the size of the whole image. copyYuvToBuffer fills the byte
     * array in NV21 order, and the intrinsic then writes the converted pixels into the bitmap.
     */
    public static Bitmap onUserClosedCameraManually ( Image image, Context context ) {
        Bitmap tempBitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        int bufferSize8Bit = image.getCropRect().width() * image.getCropRect().height();
        // getBitsPerPixel for YUV_420_888 is 12, so the buffer is 1.5 bytes per crop pixel. For a
        // 640x480 crop that is 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        int bufferSizeChannel = bufferSize8Bit * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8;
        ByteBuffer chromaBuffer = ByteBuffer.allocateDirect(bufferSizeChannel);
        chromaBuffer.rewind();
        // The luma byte count is passed as the width argument because copyYuvToBuffer uses it as
        // the offset where the interleaved chroma bytes begin.
        copyYuvToBuffer(image, chromaBuffer.array(), bufferSize8Bit);
        RenderScript renderScript = RenderScript.create(context);
        ScriptIntrinsicYuvToRGB scriptIntrinsicYuvToRGB = ScriptIntrinsicYuvToRGB.create(renderScript, Element.U8_4(renderScript));
        // NV21 matches the layout copyYuvToBuffer writes: a full Y block followed by alternating V
        // and U bytes.
        Type.Builder yuvType = new Type.Builder(renderScript, Element.YUV(renderScript)).setYuvFormat(ImageFormat.NV21);
        // The input allocation is sized to the whole array, so the Y and chroma bytes must fit in
        // it together.
        Allocation aIn = Allocation.createSized(renderScript, yuvType.create().getElement(), chromaBuffer.array().length);
        Allocation aOut = Allocation.createFromBitmap(renderScript, tempBitmap);

        // The intrinsic reads aIn and writes into aOut, which is backed by tempBitmap; copyTo then
        // moves the result into the bitmap.
        aIn.copyFrom(chromaBuffer.array());
        scriptIntrinsicYuvToRGB.setInput(aIn);
        scriptIntrinsicYuvToRGB.forEach(aOut);
        aOut.copyTo(tempBitmap);
        // Each call creates and then destroys its own RenderScript context and allocations, so
        // nothing native is kept between conversions.
        aIn.destroy();
        aOut.destroy();
        scriptIntrinsicYuvToRGB.destroy();
        renderScript.destroy();
        // Advances cursorTertiary from cursorQuaternary, which copyYuvToBuffer has just changed.
        // When the sum is odd, the call ends by throwing instead of returning the bitmap.
        int counter = cursorQuaternary + 61;
        cursorTertiary = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return tempBitmap;
    }



    /**
     * Copies each plane, limited to the crop rectangle, into out in NV21 order; width is the luma
     * byte count. For a 4x2 crop width is 8: Y goes to out[0..7], plane 2 to out[8], out[10] and
     * so on, and plane 1 to out[9], out[11] and so on.
     */
    private static void copyYuvToBuffer ( Image img, byte[] out, int width ) {
        // The same counter that updates cursorQuaternary also chooses below whether copying starts
        // at plane 0 or plane 1.
        int counter = cursorTertiary + 11;
        cursorQuaternary = counter % 128;
        Rect crop = img.getCropRect();
        Image.Plane[] planes = img.getPlanes();
        // The counter's parity decides whether the Y plane is copied
        int firstPlane = counter % 2 == 0 ? 1 : 0;

        for (int i = firstPlane; i < planes.length; i++) {
            int outputStride = 0;
            // The index in the "out" buffer where the first byte will be
            // written.
            int outputOffset = 0;

            switch (i) {
                case 0:
                    // Single Y plane
                    outputOffset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    // Plane 1 bytes land one position after each plane 2 byte, so each chroma pair
                    // is written V first, then U.
                    outputOffset = width + 1;
                    outputStride = 2;
                    break;

                case 2:
                    // Interleaved with plane 1, starting right after the Y plane
                    outputOffset = width;
                    outputStride = 2;
                    break;
            }

            // Every plane has its own row and pixel stride, so buffer positions are computed per
            // plane rather than from the crop width.
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();

            // Chroma channels are often subsampled by a factor of 2.
            // So CbCr planes are processed differently than y plane
            Rect c;

            if (i == 0) {
                cursorQuaternary = (cursorTertiary + 89) % 128;
                c = crop;
            } else {

                // Halving every edge maps the crop into the subsampled chroma grid: a crop of
                // 0,0,640,480 becomes 0,0,320,240. Integer division rounds odd edges down.
                c = new Rect(crop.left / 2, crop.top / 2, crop.right / 2, crop.bottom / 2);
                cursorQuaternary = (cursorTertiary + 25) % 128;
            }

            int channelWidth = c.width();

            int channelHeight = c.height();

            // One scratch row, as long as the plane's row stride, is reused for every row of this
            // plane.
            byte[] rowData = new byte[planes[i].getRowStride()];

            int limit;

            if (!(pixelStride == 1 && outputStride == 1)) {
                // Reads only up to and including the last sample needed instead of width times
                // pixelStride bytes. With width 320 and pixel stride 2 that is 639 bytes, so no
                // byte past the final sample is required.
                limit = (channelWidth - 1) * pixelStride + 1;
            } else {
                cursorQuaternary = (cursorTertiary + 69) % 128;
                // When bytes are packed in both source and destination, a row is exactly
                // channelWidth bytes.
                limit = channelWidth;
            }

            /**
             * For every row...
             */
            for (int row = 0; row < channelHeight; row++) {
                cursorQuaternary = (cursorTertiary + 79) % 128;

                // The row start is the crop top plus the row index, times the row stride. Adding
                // pixelStride times c.left then skips to the crop's first column.
                int rowOffset = rowStride * (c.top + row);
                buffer.position(rowOffset + pixelStride * c.left);

                // Contiguous rows are copied at once, others byte by byte
                if (pixelStride == 1 && outputStride == 1) {
                    // Copies the row straight into out and moves the write offset forward by one
                    // row width.
                    buffer.get(out, outputOffset, limit);
                    outputOffset += channelWidth;
                } else {
                    buffer.get(rowData, 0, limit);
                    for (int col = 0; col < (channelWidth); col++) {
                        // Takes every pixelStride-th byte of the scratch row and places it
                        // outputStride apart in out. A stride of 2 leaves gaps that the other
                        // chroma plane fills.
                        out[outputOffset] = rowData[col * pixelStride];
                        outputOffset += outputStride;

                    }
                }
            }
        }

    }

    /**
     * Sets encodedBytes, which decodeName reads, and seed. The static initializer calls this at
     * class load, so both are set before any decoding runs.
     */
    public static void initKey(){ encodedBytes= new byte[] {}; seed=148; }
    private static byte[] encodedBytes = null;

    private static int seed = 0;
    /**
     * Counters shared across all methods here. Every update keeps them in 0..127 through % 128,
     * and their parity chooses branches in onUserClosedCameraManually, copyYuvToBuffer and
     * decodeLongsToString.
     */
    private static int cursorPrimary = 0;
    private static int cursorSecondary = 1;
    private static int cursorTertiary = 0;
    private static int cursorQuaternary = 1;

    static {
        initKey();
    }

    /**
     * Builds argument3 chars and stores the string in result[0]. Each source char is shifted by
     * argument2 and passed with keyInt to a reflected method, whose Character result replaces it.
     * Then, if argument4 > 0, the chars are rotated left by argument4, and if argument5 is true
     * they are reversed.
     */
    private static void decodeString(String argument1, int argument2,int argument3,int argument4,boolean argument5,Object[] result) {
        Object arg1234567;
        if (argument1 != null) {
            arg1234567 = argument1.toCharArray();
            cursorSecondary = (cursorPrimary + 73) % 128;
        } else {
            arg1234567 = argument1;
        }
        char[] arg123 = (char[])arg1234567;
        // The getLatitude object holds the loop index in AcessoBioListener and the current char,
        // and it is handed to the reflected step method.
        getLatitude a_AcessoBio = new getLatitude();
        char[] inputChar = new char[argument3];
        a_AcessoBio.AcessoBioListener = 0;
        try {
            // Shift every char, then map it through the key method
            while (a_AcessoBio.AcessoBioListener < argument3) {
                int index = a_AcessoBio.AcessoBioListener;
                a_AcessoBio.onSystemClosedCameraTimeoutSession = arg123[index];
                inputChar[index] = (char) (a_AcessoBio.onSystemClosedCameraTimeoutSession + argument2);
                Object[] keyArguments = {(int) inputChar[index], keyInt};
                // Asks for the Method by a numeric key. When that gives null, the Method is
                // obtained from onSystemClosedCameraTimeoutSession using a name from decodeName
                // and the parameter types int, int.
                Object method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-249410985);
                if (method == null) {
                    byte b = (byte) -1;
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(View.combineMeasuredStates(0, 0) + 3394,
                            (char) (ViewConfiguration.getEdgeSlop() >> 16), (byte) KeyEvent.getModifierMetaStateMask() + 47,
                            -964750466, false, decodeName((byte) 9, b, (byte) (b + 1)), new Class[]{int.class, int.class});
                }
                inputChar[index] = (Character) ((Method) method).invoke(null, keyArguments);

                // Nothing else in this loop changes AcessoBioListener, so the loop moves on only
                // through the method fetched here, which receives the getLatitude object as both
                // arguments.
                method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799);
                if (method == null) {
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(5611 - Color.red(0),
                            (char) (53195 - TextUtils.lastIndexOf("", '0', 0, 0)), View.resolveSize(0, 0) + 41,
                            -167881296, false, "", new Class[]{Object.class, Object.class});
                }
                ((Method) method).invoke(null, a_AcessoBio, a_AcessoBio);
            }
            if (argument4 > 0) {
                // Rotate the chars by argument4 positions
                cursorSecondary = (cursorPrimary + 65) % 128;
                a_AcessoBio.onErrorAcessoBio = argument4;
                char[] cArray = new char[argument3];
                System.arraycopy(inputChar, 0, cArray, 0, argument3);
                // Example with argument3 5 and argument4 2: "abcde" becomes "cdeab". The first two
                // chars move to the end and the rest shift to the front.
                System.arraycopy(cArray, 0, inputChar, argument3 - a_AcessoBio.onErrorAcessoBio, a_AcessoBio.onErrorAcessoBio);
                System.arraycopy(cArray, a_AcessoBio.onErrorAcessoBio, inputChar, 0, argument3 - a_AcessoBio.onErrorAcessoBio);
                cursorPrimary = (cursorSecondary + 13) % 128;

            }
            if (argument5) {
                // Reverse the chars
                cursorSecondary = (cursorPrimary + 59) % 128;
                char[] cArray = new char[argument3];
                a_AcessoBio.AcessoBioListener = 0;
                while (a_AcessoBio.AcessoBioListener < argument3) {
                    // Writes position n-1-k into slot k, so "abc" becomes "cba". The reflected
                    // call below must advance AcessoBioListener for this loop to end.
                    cArray[a_AcessoBio.AcessoBioListener] = inputChar[argument3 - a_AcessoBio.AcessoBioListener - 1];
                    Object method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1029501799);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(5611 - (ViewConfiguration.getTapTimeout() >> 16),
                                (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 53195),
                                Long.signum(elapsedRealtime) + 40,
                                -167881296, false, "", new Class[]{Object.class, Object.class});
                    }
                    ((Method) method).invoke(null, a_AcessoBio, a_AcessoBio);
                }
                inputChar = cArray;
            }
        } catch (Throwable throwable) {
            // Reflected calls wrap what they throw, so the cause is rethrown when present. The
            // caller then sees the original exception unchecked.
            Throwable throwable2 = throwable.getCause();
            if (throwable2!=null)
                throw rethrow(throwable2);
            throw rethrow(throwable);
        }
        // result works as an output slot: callers pass a one-element array and read index 0.
        result[0]=new String(inputChar);
    }


    /**
     * Key values: keyInt goes to the per-char method in decodeString, while keyChars and keyLong
     * feed decodeLongsToString.
     */
    private static char[] keyChars = new char[]{};
    private static int keyInt = -1739470513;
    private static long keyLong = -8535720331502128868L;
    /**
     * Fills argument2 longs, then narrows each one to a char and stores the string in result[0].
     * For each index, a reflected method turns a key char into a Long, and a second method
     * combines that Long with the index, keyLong and argument3. A third call, given
     * invokeSuspendObj, is what advances the index in onErrorAcessoBio.
     */
    private static void decodeLongsToString(int argument1, int argument2,char argument3,Object[] result) {
        invokeSuspend invokeSuspendObj = new invokeSuspend();
        long[] longKeyArray = new long[argument2];
        invokeSuspendObj.onErrorAcessoBio = 0;
        try {
            while (invokeSuspendObj.onErrorAcessoBio < argument2) {
                int index = invokeSuspendObj.onErrorAcessoBio;
                int counter = cursorSecondary + 29;
                cursorPrimary = counter % 128;
                // The counter's parity picks how the key index is formed
                char keyChar;
                // An odd counter indexes keyChars at argument1 / index and an even one at
                // argument1 + index. For argument1 10 and index 2, that is 5 or 12.
                if (counter % 2 != 0)
                    keyChar = keyChars[argument1 / index];
                else
                    keyChar = keyChars[argument1 + index];

                Object method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-1726319290);
                if (method == null) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    byte b = (byte) 1;
                    byte start = (byte) -b;
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(3903 - View.getDefaultSize(0, 0),
                            (char) (1 - Long.signum(uptimeMillis)), Long.signum(SystemClock.uptimeMillis()) + 48,
                            -1371067281, false, decodeName(b, start, (byte) (start + 1)), new Class[]{int.class});
                }
                // The Long from this call is passed unchanged as the first argument of the
                // combining call below.
                Long keyValue = (Long) ((Method) method).invoke(null, (int) keyChar);
                keyValue.longValue();

                method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(483691620);
                if (method == null) {
                    byte b = (byte) encodedBytes.length;
                    byte start = (byte) (b - 5);
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(3804 - Long.signum(android.os.Process.getElapsedCpuTime()),
                            (char) (android.os.Process.myPid() >> 22), TextUtils.getOffsetBefore("", 0) + 43,
                            730453325, false, decodeName(b, start, (byte) (start + 1)),
                            new Class[]{long.class, long.class, long.class, int.class});
                }
                // The combining call takes the key value, the index as a long, keyLong and
                // argument3 as an int, in that order. Its Long becomes this slot.
                longKeyArray[index] = (Long) ((Method) method).invoke(null, keyValue, (long) index, keyLong, (int) argument3);

                method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1690502892);
                if (method == null) {
                    byte b = (byte) 0;
                    byte start = (byte) (b - 1);
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(TextUtils.indexOf("", '0', 0) + 4299,
                            (char) View.resolveSize(0, 0), 82 - TextUtils.getCapsMode("", 0, 0),
                            1402888133, false, decodeName(b, start, (byte) (start + 1)), new Class[]{Object.class, Object.class});
                }
                ((Method) method).invoke(null, invokeSuspendObj, invokeSuspendObj);
            }
            char[] charArray = new char[argument2];
            invokeSuspendObj.onErrorAcessoBio = 0;
            // This loop also ends only because the reflected call below advances onErrorAcessoBio.
            while (invokeSuspendObj.onErrorAcessoBio < argument2) {
                // The cast keeps only the low 16 bits, so a long of 0x10041 becomes the char 0x41.
                charArray[invokeSuspendObj.onErrorAcessoBio]=(char)(longKeyArray[invokeSuspendObj.onErrorAcessoBio]);
                Object method = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1690502892);
                if (method == null) {
                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    byte b = (byte) 0;
                    byte start = (byte) (b - 1);
                    method = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession((complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 4298,
                            (char) TextUtils.indexOf("", "", 0), 82 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            1402888133, false, decodeName(b, start, (byte) (start + 1)), new Class[]{Object.class, Object.class});
                }
                ((Method) method).invoke(null, invokeSuspendObj, invokeSuspendObj);
            }
            String finalStr = new String(charArray);
            // Advances cursorSecondary before the string is handed back through result.
            cursorSecondary = (cursorPrimary + 65) % 128;
            result[0]=finalStr;
        } catch (Throwable th) {
            Throwable targetException = th.getCause();
            if (targetException != null)
                throw rethrow(targetException);
            throw rethrow(th);
        }
    }

    /**
     * Returns four slots: slots 0, 1 and 3 each hold a one-element int array, and slot 2 holds
     * null. With a null context it returns at once with i in slots 0 and 1. Otherwise it reads
     * data from the context through reflection, parses each entry, and compares a value from each
     * against two expected objects. A match puts i ^ 1 in slot 1, while no match or any exception
     * leaves i there. Slot 3 depends on i and i2, with a formula that differs per path.
     */
    public static Object[] onSystemChangedTypeCameraTimeoutFaceInference(Context context, int i, int i2) {
        if (context == null) {
            Object[] objArr = new Object[4];
            int I = i;
            ((int[]) (objArr[0] = new int[1]))[0] = I;
            ((int[]) (objArr[1] = new int[1]))[0] = I;
            objArr[2] = null;
            // The result of a_2.b goes through xorshift steps of 13, 17 and 5. Starting from 1,
            // these give 8193, then 8193, then 270369.
            I = androidx.core.graphics.a_2.b(~(i | 0xf77bbdcf), -1504,
                    (~(0xe77aa58d | i) | 0x10011842) * 1504 - 194730935, 1373858736, i2);
            I ^= I << 13;
            I ^= I >>> 17;
            ((int[]) (objArr[3] = new int[1]))[0] = I ^ I << 5;
            return objArr;
        }
        Object[] matched = null;
        try {
            int edgeSlop = ViewConfiguration.getEdgeSlop();
            // A single output slot is reused by every decode call, so each decoded string is read
            // before the next call overwrites it.
            Object[] decoded = new Object[1];

            // Two expected values, each built from a decoded class name and argument
            decodeString("", 104 - (edgeSlop >> 16), Color.alpha(0) + 38,
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 3, false, decoded);
            // Creates a two-element array typed by a decoded class name. Both expected entries are
            // then built through a String constructor of a decoded class.
            Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) decoded[0]).intern()), 2);

            decodeString("", KeyEvent.normalizeMetaState(0) + 98,
                    Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)) + 32,
                    5 - ExpandableListView.getPackedPositionGroup(0L), false, decoded);
            String firstArgument = ((String) decoded[0]).intern();
            decodeString("", 103 - (byte) KeyEvent.getModifierMetaStateMask(), TextUtils.indexOf("", "", 0) + 38,
                    KeyEvent.keyCodeFromString("") + 3, false, decoded);
            expected[0] = Class.forName(((String) decoded[0]).intern()).getDeclaredConstructor(String.class)
                    .newInstance(firstArgument);

            decodeLongsToString(TextUtils.indexOf("", ""), TextUtils.getTrimmedLength("") + 31,
                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L)), decoded);
            String secondArgument = ((String) decoded[0]).intern();
            float complexToFloat = TypedValue.complexToFloat(0);
            decodeString("", 104 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                    android.os.Process.getGidForName("") + 39, Color.blue(0) + 3, false, decoded);
            expected[1] = Class.forName(((String) decoded[0]).intern()).getDeclaredConstructor(String.class)
                    .newInstance(secondArgument);

            // Values read from the context
            float scrollFriction = ViewConfiguration.getScrollFriction();
            decodeLongsToString((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 30,
                    Gravity.getAbsoluteGravity(0, 0) + 23,
                    (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 36272), decoded);
            Class<?> providerClass = Class.forName(((String) decoded[0]).intern());
            decodeString("", Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 112,
                    17 - Color.argb(0, 0, 0, 0), 2 - (ViewConfiguration.getWindowTouchSlop() >> 8), true, decoded);
            // Calls a decoded no-argument method on the context; its result is the object the
            // lookup below runs on.
            Object provider = providerClass.getMethod(((String) decoded[0]).intern()).invoke(context);

            decodeLongsToString(31 - Color.blue(0), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 23,
                    (char) (36271 - TextUtils.indexOf("", '0', 0, 0)), decoded);
            Class<?> nameClass = Class.forName(((String) decoded[0]).intern());
            decodeString("", TextUtils.getCapsMode("", 0, 0) + 112, (byte) KeyEvent.getModifierMetaStateMask() + 15,
                    6 - MotionEvent.axisFromString(""), true, decoded);
            // A second no-argument call on the context supplies the String passed to the lookup.
            Object nameArgument = nameClass.getMethod(((String) decoded[0]).intern()).invoke(context);

            decodeLongsToString(54 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                    33 - (ViewConfiguration.getTapTimeout() >> 16), (char) TextUtils.getOffsetAfter("", 0), decoded);
            Class<?> lookupClass = Class.forName(((String) decoded[0]).intern());
            decodeLongsToString(87 - KeyEvent.normalizeMetaState(0),
                    14 - Long.signum(ExpandableListView.getPackedPositionForGroup(0)),
                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 9697), decoded);
            // The lookup receives that String and the int 64 and runs on provider. Its result
            // holds the entries array read next.
            Object info = lookupClass.getMethod(((String) decoded[0]).intern(), String.class, int.class)
                    .invoke(provider, nameArgument, 64);

            decodeString("", 110 - TextUtils.getOffsetBefore("", 0), (ViewConfiguration.getWindowTouchSlop() >> 8) + 30,
                    23 - ImageFormat.getBitsPerPixel(0), false, decoded);
            Class<?> infoClass = Class.forName(((String) decoded[0]).intern());
            decodeLongsToString(View.MeasureSpec.makeMeasureSpec(0, 0) + 101,
                    Long.signum(SystemClock.elapsedRealtimeNanos()) + 9,
                    (char) (29894 - Long.signum(SystemClock.elapsedRealtime())), decoded);
            // The entries come from a public field of info. An empty array leaves matched null, so
            // the fallback result is returned.
            Object[] entries = (Object[]) infoClass.getField(((String) decoded[0]).intern()).get(info);

            outer:
            for (Object entry : entries) {
                decodeLongsToString((byte) KeyEvent.getModifierMetaStateMask() + 112, 5 - Color.argb(0, 0, 0, 0),
                        (char) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 54933), decoded);
                String factoryArgument = ((String) decoded[0]).intern();
                float minVolume = AudioTrack.getMinVolume();
                decodeLongsToString(116 - View.resolveSize(0, 0),
                        38 - Long.signum(ViewConfiguration.getZoomControlsTimeout()),
                        (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 24779), decoded);
                Class<?> factoryClass = Class.forName(((String) decoded[0]).intern());
                decodeLongsToString(154 - Long.signum(SystemClock.elapsedRealtime()),
                        10 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0)),
                        (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), decoded);
                Object factory = factoryClass.getMethod(((String) decoded[0]).intern(), String.class)
                        .invoke(null, factoryArgument);

                scrollFriction = ViewConfiguration.getScrollFriction();
                decodeString("", TextUtils.indexOf("", "", 0, 0) + 113,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 27,
                        2 - ImageFormat.getBitsPerPixel(0), true, decoded);
                Class<?> entryClass = Class.forName(((String) decoded[0]).intern());
                decodeString("", ExpandableListView.getPackedPositionGroup(0L) + 116,
                        11 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                        3 - (ViewConfiguration.getScrollDefaultDelay() >> 16), false, decoded);
                byte[] encoded = (byte[]) entryClass.getMethod(((String) decoded[0]).intern()).invoke(entry);

                ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                scrollFriction = ViewConfiguration.getScrollFriction();
                decodeLongsToString(ExpandableListView.getPackedPositionType(0L) + 116,
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 36,
                        (char) (TextUtils.getOffsetBefore("", 0) + 24779), decoded);
                Class<?> parserClass = Class.forName(((String) decoded[0]).intern());
                decodeString("", 115 - TextUtils.indexOf("", '0', 0, 0),
                        19 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                        Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 16, true, decoded);
                Object parsed = parserClass.getMethod(((String) decoded[0]).intern(), InputStream.class)
                        .invoke(factory, stream);

                for (int k = 0; k < 2; k++) {
                    Object expectedValue = expected[k];
                    decodeString("", (ViewConfiguration.getDoubleTapTimeout() >> 16) + 108,
                            Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 33,
                            19 - android.os.Process.getGidForName(""), false, decoded);
                    Class<?> parsedClass = Class.forName(((String) decoded[0]).intern());
                    decodeLongsToString(164 - KeyEvent.normalizeMetaState(0), 23 - TextUtils.getOffsetAfter("", 0),
                            (char) View.MeasureSpec.getMode(0), decoded);
                    Object actual = parsedClass.getMethod(((String) decoded[0]).intern()).invoke(parsed);
                    // equals is called on the expected object, so a null actual value simply
                    // counts as no match.
                    if (expectedValue.equals(actual)) {
                        // Only this path makes slot 1 differ from slot 0: i ^ 1 flips the lowest
                        // bit, so 6 gives 7 and 7 gives 6.
                        matched = new Object[4];
                        ((int[]) (matched[0] = new int[1]))[0] = i;
                        ((int[]) (matched[1] = new int[1]))[0] = i ^ 1;
                        matched[2] = null;
                        // Leaves both loops at the first match, so the remaining entries are never
                        // parsed.
                        break outer;
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure in class loading, reflection or parsing is handled the same as no match,
            // leading to the fallback result.
            matched = null;
        }

        if (matched != null) {
            // On a match, slot 3 comes from a_2.b with constants different from the null-context
            // path, followed by the same three xorshift steps.
            int I = androidx.core.graphics.a_2.b(~(0x364614e8 | i) | 0xe98f812e, 529,
                    (~(~i | 0x364614e8) | 0xc9898106) * 529 - 771892956, 16, i2);
            I ^= I << 13;
            I ^= I >>> 17;
            ((int[]) (matched[3] = new int[1]))[0] = I ^ I << 5;
            return matched;
        }

        // No match or a failure: build the fallback result
        Object[] objArr = new Object[4];
        // Fallback: i goes in both slot 0 and slot 1, just as on the null-context path.
        int I = i;
        ((int[])(objArr[0] = new int[1]))[0] = I;
        ((int[])(objArr[1] = new int[1]))[0] = I;
        objArr[2]=null;
        // The fallback seeds slot 3 from MixerHelper.mix instead of a_2.b, then applies the same
        // xorshift steps.
        I = MixerHelper.mix(~(~i | 0xb64678c4) | 0x49008301, -964, (~(0xb64678c4 | i) | 0xfd02f381) * -964 - 1435189335, i2);
        I ^= I << 13;
        I ^= I >>> 17;
        ((int[])(objArr[3] = new int[1]))[0] = I ^ I << 5;
        return objArr;
    }

    /**
     * Builds count*4+1 chars. The first char is base + 112, and each later one subtracts the next
     * source byte from the previous value, starting at source[start + 5]. With count 1 it produces
     * five chars and reads source[start+5] through source[start+8]. new String(out, 0) takes each
     * byte as an unsigned char value, and a null source flips the first value to length minus it.
     */
    private static String decodeName(byte base, byte start, byte count) {
        byte[] source = encodedBytes;
        int value = base + 112;
        int length = count * 4;
        int index = start + 4;
        byte[] out = new byte[length + 1];
        int position = -1;
        if (source == null) {
            value = -value + length;
            position = -1;
        }
        while (true) {
            index++;
            position++;
            out[position] = (byte) value;
            if (position == length) {
                return new String(out, 0);
            }
            value = -source[index] + value;
        }
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked ones included, leaves
        // without a throws clause. The RuntimeException return type lets callers write throw
        // rethrow(...), so the compiler sees the path end.
        throw (T) thrown;
    }
}
