package io.unico.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.camera.camera2.internal.t;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class setTextFont {

    private static byte[] encodedBytes;
    private static int encodedOffset;
    private static int callCounterA;
    private static int flagA;
    private static int callCounterB;
    private static int flagB = 1;
    private static long mixKey;
    private static int mixSalt;
    private static char mixChar;
    @SerializedName("total_ram")
    private final long totalRam;
    @SerializedName("total_storage")
    private final long totalStorage;

    static {
        initEncoding();
        callCounterA = 0;
        callCounterB = 1;

        mixKey = -6856958547573502210L;
        mixSalt = 1540379061;
        mixChar = '\u8efe';
    }

    public setTextFont(long totalRam, long totalStorage) {
        super();
        this.totalRam = totalRam;
        this.totalStorage = totalStorage;
    }

    // Decodes an obfuscated string into out[0] using reflectively resolved helpers.
    private static void decodeText(int tableShift, String tableText, char keyMask, String encodedText, String keyText, Object[] out) {
        try {
            char[] keySource = (char[]) (keyText != null ? keyText.toCharArray() : keyText);
            char[] encoded = (char[]) (encodedText != null ? encodedText.toCharArray() : encodedText);
            Object tableObject;
            if (tableText != null) {
                int counter = callCounterA + 97;
                callCounterB = counter % 128;
                if (counter % 2 == 0) {
                    tableText.toCharArray();
                    throw null;
                }
                tableObject = tableText.toCharArray();
                callCounterB = (callCounterA + 67) % 128;
            } else {
                tableObject = tableText;
            }
            char[] tableSource = (char[]) tableObject;
            getIndex index = new getIndex();
            int keyLength = keySource.length;
            char[] key = new char[keyLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            System.arraycopy(keySource, 0, key, 0, keyLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            key[0] ^= keyMask;
            table[2] += (char) tableShift;
            int length = encoded.length;
            char[] decoded = new char[length];
            index.setAnalyses = 0;
            while (index.setAnalyses < length) {
                callCounterA = (callCounterB + 11) % 128;
                Throwable failure;
                decode: {
                    int secondIndex;
                    int firstIndex;
                    try {
                        Object[] firstArgs = {index};
                        Object firstMethod = ReflectionCache.get(512588608);
                        if (firstMethod == null) {
                            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            char lookupChar = (char) (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                            int lookupLength = KeyEvent.normalizeMetaState(0) + 35;
                            double otherDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int lookupOffset = (otherDegrees > 0.0 ? 1 : otherDegrees == 0.0 ? 0 : -1) + 593;
                            byte chunkCount = (byte) encodedBytes.length;
                            byte chunkOffset = (byte) (chunkCount - 4);
                            firstMethod = ReflectionCache.load(lookupChar, lookupLength, lookupOffset, -1417114600, false,
                                    decodeChunk(chunkCount, chunkOffset, (byte) chunkOffset), new Class[]{Object.class});
                        }
                        firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {index};
                        Object secondMethod = ReflectionCache.get(612250520);
                        if (secondMethod == null) {
                            char lookupChar = (char) (39818 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            int lookupLength = 37 - Color.blue(0);
                            int lookupOffset = TextUtils.getOffsetAfter("", 0) + 1262;
                            byte chunkCount = (byte) 3;
                            byte chunkOffset = (byte) (chunkCount - 3);
                            secondMethod = ReflectionCache.load(lookupChar, lookupLength, lookupOffset, -1854159680, false,
                                    decodeChunk(chunkCount, chunkOffset, (byte) chunkOffset), new Class[]{Object.class});
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    int keyProduct = key[index.setAnalyses % 4] * 32718;
                    char tableChar = table[firstIndex];
                    Object[] updateArgs;
                    Object updateMethod;
                    try {
                        updateArgs = new Object[3];
                        updateArgs[2] = (int) tableChar;
                        updateArgs[1] = keyProduct;
                        updateArgs[0] = index;
                        updateMethod = ReflectionCache.get(617796753);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    Class<Integer> intType = int.class;
                    try {
                        if (updateMethod == null) {
                            char lookupChar = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                            int lookupLength = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 33;
                            int lookupOffset = KeyEvent.normalizeMetaState(0) + 2112;
                            byte chunkCount = (byte) 0;
                            updateMethod = ReflectionCache.load(lookupChar, lookupLength, lookupOffset, -1848171575, false,
                                    decodeChunk((byte) 7, chunkCount, (byte) chunkCount),
                                    new Class[]{Object.class, intType, intType});
                        }
                        ((Method) updateMethod).invoke(null, updateArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    int secondProduct = key[secondIndex] * 32718;
                    char secondTableChar = table[firstIndex];
                    char mixedChar;
                    try {
                        Object[] mixArgs = new Object[2];
                        mixArgs[1] = (int) secondTableChar;
                        mixArgs[0] = secondProduct;
                        Object mixMethod = ReflectionCache.get(-11446767);
                        if (mixMethod == null) {
                            char lookupChar = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 1);
                            int lookupLength = 34 - View.resolveSizeAndState(0, 0, 0);
                            int lookupOffset = 2261 - Drawable.resolveOpacity(0, 0);
                            byte chunkCount = (byte) 0;
                            byte chunkOffset = (byte) chunkCount;
                            mixMethod = ReflectionCache.load(lookupChar, lookupLength, lookupOffset, 1247060297, false,
                                    decodeChunk(chunkCount, chunkOffset, (byte) chunkOffset), new Class[]{intType, intType});
                        }
                        mixedChar = (Character) ((Method) mixMethod).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    table[secondIndex] = mixedChar;
                    char current = key[secondIndex] = index.getMediaSet;
                    int position = index.setAnalyses;
                    long mixed = current ^ encoded[position] ^ (mixKey ^ 0xa0d73087dc4d8efeL);
                    decoded[position] = (char) (int) ((int) (mixSalt ^ 0xa0d73087dc4d8efeL) ^ mixed
                            ^ (char) (int) (mixChar ^ 0xa0d73087dc4d8efeL));
                    index.setAnalyses = position + 1;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            out[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            flagB = (flagA + 97) % 128;
            return true;
        }
        if (!(other instanceof setTextFont)) {
            flagA = (flagB + 73) % 128;
            return false;
        }
        setTextFont font = (setTextFont) other;
        if (this.totalRam != font.totalRam) {
            return false;
        }
        if (this.totalStorage != font.totalStorage) {
            int counter = flagA + 93;
            flagB = counter % 128;
            return counter % 2 == 0;
        }
        return true;
    }


    @Override
    public int hashCode() {
        int counter = flagB + 121;
        flagA = counter % 128;
        int parity = counter % 2;
        long ram = this.totalRam;
        if (parity != 0) {
            long storage = this.totalStorage;
            return ((int) (ram ^ ram >>> 32) >>> 56) % (int) (storage ^ storage >>> 32);
        }
        long storage = this.totalStorage;
        return (int) (ram ^ ram >>> 32) * 31 + (int) (storage ^ storage >>> 32);
    }

    @NotNull
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        long threadTime = SystemClock.currentThreadTimeMillis();
        int firstShift = 1 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1));
        char firstMask = (char) View.resolveSizeAndState(0, 0, 0);
        Object[] firstResult = new Object[1];
        decodeText(firstShift, "\u0000\u0000\u0000\u0000", firstMask, "", "", firstResult);
        StringBuilder withRam = builder.append(((String) firstResult[0]).intern()).append(this.totalRam);
        int secondShift = 1489915414 - android.os.Process.getGidForName("");
        float maxVolume = AudioTrack.getMaxVolume();
        char secondMask = (char) (61681 - (maxVolume > 0F ? 1 : (maxVolume == 0F ? 0 : -1)));
        Object[] secondResult = new Object[1];
        decodeText(secondShift, "\u0000\u0000\u0000\u0000", secondMask, "", "", secondResult);
        String text = t.o(withRam.append(((String) secondResult[0]).intern()), this.totalStorage, ')');
        int counter = flagB + 39;
        flagA = counter % 128;
        if (counter % 2 != 0) {
            int unused = 4 / 0;
        }
        return text;
    }

    private static String decodeChunk(int start, byte count, byte offset) {
        int value = 114 - start;
        byte[] keyBytes = encodedBytes;
        int position = 4 - offset * 4;
        int length = count * 4;
        byte[] result = new byte[length + 1];
        int index = -1;
        if (keyBytes == null){
            value = -value + length;
            position++;
            index = -1;
        }

        while(true) {
            index++;
            result[index] = (byte) value;
            if (index == length) {
                return new String(result, 0);
            }
            value = -keyBytes[position] + value;
            position++;

        }
    }


    public static void initEncoding(){
        encodedBytes = new byte[]{};
        encodedOffset = 80;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
