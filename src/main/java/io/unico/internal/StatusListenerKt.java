/*
 * Measures how far the local wall clock is from network time using SNTP over UDP, remembering the
 * last good result. The static initializer sets the lookup table and seed, then decodes four
 * server host names into ntpServers. getNtpOffset picks one host at random and calls
 * queryNtpServer, which fills a 48-byte request with writeNtpTimestamp, sends it, parses the reply
 * through readNtpTimestamp and readUInt32, validates it with checkNtpHeader and returns the
 * offset. Most methods also advance the shared counters stateA to stateD, and decodeString relies
 * on seedValue having been set first.
 */
package io.unico.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.unico.sdk.capture.MethodCache;

import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;

public final class StatusListenerKt {
    /**
     * Last offset returned by getNtpOffset, in ms; it starts at 0, so a failing first query yields
     * 0.
     */
    private static long cachedOffset;
    /**
     * The counters stateA to stateD are each reassigned as (another counter + k) % 128, so
     * starting from 0 and 1 they stay within 0 to 127.
     */
    private static int stateA;
    private static int stateB;
    private static int stateC;
    private static int stateD;

    @NotNull
    public static final StatusListenerKt INSTANCE;

    @NotNull
    private static final List<String> ntpServers;
    /**
     * Key for decodeString, set by initSeed; it is XORed with a constant before use.
     */
    private static long seedValue;
    private static int tableKey;
    private static byte[] encodedTable;

    // Decodes an obfuscated string literal and stores the result in out[0].
    private static void decodeString(String s, int i, Object[] out) {
        try {
            int counter = stateB;
            stateA = (counter + 35) % 128;
            Object source;
            if (s != null) {
                counter += 115;
                stateA = counter % 128;
                if (counter % 2 != 0) {
                    s.toCharArray();
                    throw null;
                }
                source = s.toCharArray();
            } else {
                source = s;
            }
            // A null s leaves charArray null, which is handed to prepare unchanged.
            char[] charArray = (char[]) source;
            AnalysisRequestAnalysisStatus analysisRequestAnalysisStatus = new AnalysisRequestAnalysisStatus();
            // Decoding starts at index 4, so the first four chars of the buffer act only as a
            // rotating key and are dropped from the result.
            char[] chars = AnalysisRequestAnalysisStatus.prepare(seedValue ^ 0xdff4b0cc387bae73L, charArray, i);
            analysisRequestAnalysisStatus.index = 4;
            while (true) {
                int index = analysisRequestAnalysisStatus.index;
                if (index >= chars.length) {
                    break;
                }
                // offset records the position relative to the payload start, for example index 6
                // gives 2.
                int position = analysisRequestAnalysisStatus.offset = index - 4;
                // Each payload char is XORed with one of the four key chars chosen by index % 4,
                // so index 5 uses chars[1].
                long mixed = chars[index] ^ chars[index % 4];
                long positionValue = position;
                long seed = seedValue;
                Throwable error;
                failed: {
                    char decodedChar;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = positionValue;
                        args[0] = mixed;
                        // The per-char decoding method is fetched from MethodCache by a fixed id
                        // and, when absent, loaded through MethodCache.load with a name and three
                        // long parameter types.
                        Object method = MethodCache.get(-1002129790);
                        if (method == null) {
                            // For these arguments the platform calls return constants: argb(0, 0,
                            // 0, 0) and makeMeasureSpec(0, 0) are 0, and the maximum key code
                            // shifted right by 16 is 0.
                            char c = (char) Color.argb(0, 0, 0, 0);
                            int first = (KeyEvent.getMaxKeyCode() >> 16) + 53;
                            int second = 1737 - View.MeasureSpec.makeMeasureSpec(0, 0);
                            byte start = (byte) (tableKey & 5);
                            byte length = (byte) (start - 1);
                            String name = decodeLookupString(start, length, (byte) (length - 1));
                            Class[] types = new Class[3];
                            Class<Long> longType = long.class;
                            types[0] = longType;
                            types[1] = longType;
                            types[2] = longType;
                            method = MethodCache.load(c, first, second, 1900102106, false, name, types);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        error = t;
                        break failed;
                    }
                    // The decoded char overwrites the payload char in place, so the result is
                    // built inside the same buffer.
                    chars[index] = decodedChar;
                    // The loop never changes index itself, so it ends only because this reflected
                    // call, given the status object, moves index forward.
                    try {
                        Object[] args = new Object[2];
                        args[1] = analysisRequestAnalysisStatus;
                        args[0] = analysisRequestAnalysisStatus;
                        Object method = MethodCache.get(-468106346);
                        if (method == null) {
                            char c = (char) (TextUtils.indexOf("", "") + 36100);
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            int first = (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 35;
                            int second = 2616 - Color.argb(0, 0, 0, 0);
                            byte start = (byte) 0;
                            byte length = (byte) start;
                            method = MethodCache.load(c, first, second, 1360835790, false,
                                    decodeLookupString(start, length, (byte) (length - 1)),
                                    new Class[]{Object.class, Object.class});
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        error = t;
                    }
                }
                // Reflection wraps failures in InvocationTargetException; the cause, when present,
                // is rethrown so callers see the underlying error.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Skips the four key chars; a buffer of exactly four chars gives an empty string.
            out[0] = new String(chars, 4, chars.length - 4);
        } catch (Throwable t) {
            // rethrow lets checked throwables leave without a throws clause.
            throw rethrow(t);
        }
    }

    public static Object readLong(Object[] args, int i, int i2, int i3) {
        // The three int arguments are ignored; args must hold a byte array followed by a Number
        // offset.
        return readUInt32(args);
    }

    // Reads a big-endian unsigned 32-bit value at args[1] from the byte array in args[0].
    private static Object readUInt32(Object[] args) {
        byte[] bytes = (byte[]) args[0];
        int offset = ((Number) args[1]).intValue();
        int counter = stateD;
        stateC = (counter + 25) % 128;
        // Big-endian read of four bytes: 0x00 0x00 0x01 0x02 gives 258. Masking each byte with 255
        // avoids sign extension, so the result spans 0 to 4294967295; offset + 3 must be inside
        // the array.
        long value = (((long) (bytes[offset] & 255)) << 24) + (((long) (bytes[offset + 1] & 255)) << 16) + (((long) (bytes[offset + 2] & 255)) << 8) + ((long) (bytes[offset + 3] & 255));
        int next = counter + 3;
        stateC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return Long.valueOf(value);
    }

    // Validates the leap indicator, mode, stratum and transmit time of an NTP reply.
    private static void checkNtpHeader(int leapIndicator, int mode, int stratum, long transmitTime) {
        try {
            // Leap indicator 3 marks an unsynchronized server clock and is rejected.
            if (leapIndicator != 3) {
                // Mode 4 (server reply) passes straight to the stratum check; other modes go
                // through a further test that can reject them with the mode appended to the
                // message.
                if (mode != 4) {
                    int counter = stateC + 99;
                    stateD = counter % 128;
                    if (counter % 2 == 0 ? mode != 4 : mode != 5) {
                        int indexOf = TextUtils.indexOf("", '0', 0, 0) + 1;
                        Object[] decoded = new Object[1];
                        decodeString("", indexOf, decoded);
                        throw new Exception(((String) decoded[0]).intern() + mode);
                    }
                }
                // The stratum is 0 to 255 after masking; only 1 to 15 is accepted, and 0 or 16 and
                // above are rejected with the value appended.
                if (stratum != 0 && stratum <= 15) {
                    // A zero transmit time, which readNtpTimestamp returns for an all-zero field,
                    // means the server gave no usable time.
                    if (transmitTime != 0L) {
                        stateD = (stateC + 31) % 128;
                        return;
                    }
                    int offsetBefore = TextUtils.getOffsetBefore("", 0);
                    Object[] decoded = new Object[1];
                    decodeString("", offsetBefore, decoded);
                    throw new Exception(((String) decoded[0]).intern());
                }
                int resolveOpacity = Drawable.resolveOpacity(0, 0);
                Object[] decoded = new Object[1];
                decodeString("", resolveOpacity, decoded);
                throw new Exception(((String) decoded[0]).intern() + stratum);
            }
            int deadChar = KeyEvent.getDeadChar(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", deadChar, decoded);
            throw new Exception(((String) decoded[0]).intern());
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Converts an NTP timestamp (seconds since 1900 plus fraction) to Unix milliseconds.
    private static long readNtpTimestamp(byte[] bytes, int offset) {
        // Seconds occupy the first four bytes and the fraction, in units of 1/2^32 s, the next
        // four; both are read unsigned.
        long seconds = ((Number) readLong(new Object[]{bytes, Integer.valueOf(offset)}, -1979024840, 1979024840, offset)).longValue();
        int fractionOffset = offset + 4;
        long fraction = ((Number) readLong(new Object[]{bytes, Integer.valueOf(fractionOffset)}, -1979024840, 1979024840, fractionOffset)).longValue();
        long result = 0;
        // An all-zero timestamp stays 0 instead of becoming a time before 1970, so checkNtpHeader
        // can detect the missing value.
        if (seconds == 0) {
            int counter = stateC + 45;
            stateD = counter % 128;
            if (counter % 2 == 0 ? fraction != 0 : fraction != 0) {
                result = ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 4294967296L);
            }
        } else {
            // 2208988800 is the number of seconds from 1900 to 1970; seconds 2208988801 with
            // fraction 2147483648 (half a second) give 1000 + 500 = 1500 ms.
            result = ((seconds - 2208988800L) * 1000) + ((fraction * 1000) / 4294967296L);
        }
        int next = stateD + 115;
        stateC = next % 128;
        if (next % 2 != 0) {
            int unused = 66 / 0;
        }
        return result;
    }

    // Writes Unix milliseconds as an NTP timestamp, with random low bits in the fraction.
    private static void writeNtpTimestamp(byte[] bytes, int offset, long time) {
        int counter = stateD + 119;
        stateC = counter % 128;
        if (counter % 2 != 0 ? time == 1 : time == 0) {
            // Eight zero bytes encode an unset timestamp in place of an epoch-shifted value.
            Arrays.fill(bytes, offset, offset + 8, (byte) 0);
            stateC = (stateD + 111) % 128;
            return;
        }
        long seconds = time / 1000;
        // Shifts whole seconds from the 1970 epoch to the 1900 epoch used on the wire.
        writeUInt32(bytes, offset, seconds + 2208988800L);
        // The millisecond remainder scales to a 32-bit fraction, so 500 ms gives 2147483648; the
        // mask 4294967040 clears the low 8 bits, which are then filled with a random byte.
        writeUInt32(bytes, offset + 4, (((4294967296L * (time - (seconds * 1000))) / 1000) & 4294967040L) | (((long) (Math.random() * 255.0d)) & 255L));
    }

    private static void writeUInt32(byte[] bytes, int offset, long value) {
        int counter = stateD + 115;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            bytes[offset] = (byte) ((int) (value << 61));
            bytes[offset + 1] = (byte) ((int) (value << 31));
            bytes[offset + 2] = (byte) ((int) (value >> 55));
            bytes[offset >> 4] = (byte) ((int) value);
            return;
        }
        // Big-endian store of the low 32 bits of value into four bytes, so 258 writes 0x00 0x00
        // 0x01 0x02.
        bytes[offset] = (byte) ((int) (value >> 24));
        bytes[offset + 1] = (byte) ((int) (value >> 16));
        bytes[offset + 2] = (byte) ((int) (value >> 8));
        bytes[offset + 3] = (byte) ((int) value);
    }

    private static long readLongAt(byte[] bytes, int offset) {
        return ((Number) readLong(new Object[]{bytes, Integer.valueOf(offset)}, -1979024840, 1979024840, offset)).longValue();
    }

    // Sends an SNTP request to the given host and returns the clock offset in ms, or null on failure.
    private static Long queryNtpServer(String host) {
        Long l;
        try {
            DatagramSocket datagramSocket = new DatagramSocket();
            try {
                // Port 123 is the NTP port; connect limits the socket to this one peer.
                InetSocketAddress inetSocketAddress = new InetSocketAddress(host, 123);
                datagramSocket.connect(inetSocketAddress);
                // receive blocks for at most 15 seconds; a timeout throws and the method returns
                // null.
                datagramSocket.setSoTimeout(15000);
                // 48 bytes is the fixed size of an SNTP packet, used for both request and reply.
                byte[] buffer = new byte[48];
                DatagramPacket datagramPacket = new DatagramPacket(buffer, 48, inetSocketAddress);
                // 27 is binary 00011011: leap indicator 0, version 3, mode 3 (client).
                buffer[0] = 27;
                long currentTimeMillis = System.currentTimeMillis();
                // Wall time goes into the request, while the round trip is timed with
                // elapsedRealtime, which is monotonic and unaffected by clock changes.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // Transmit timestamp at byte 40; the server copies it back as the originate
                // timestamp at byte 24.
                writeNtpTimestamp(buffer, 40, currentTimeMillis);
                datagramSocket.send(datagramPacket);
                datagramSocket.receive(new DatagramPacket(buffer, 48));
                // Local arrival time is the send wall time plus the monotonic time elapsed since
                // sending.
                long responseTime = SystemClock.elapsedRealtime() - elapsedRealtime + currentTimeMillis;
                byte header = buffer[0];
                int stratum = buffer[1] & 255;
                long originateTime = readNtpTimestamp(buffer, 24);
                long receiveTime = readNtpTimestamp(buffer, 32);
                long transmitTime = readNtpTimestamp(buffer, 40);
                // In the first byte the top two bits hold the leap indicator and the low three the
                // mode.
                checkNtpHeader((header >> 6) & 3, header & 7, stratum, transmitTime);
                // Offset is ((receive - originate) + (transmit - local arrival)) / 2; originate
                // 1000, receive 1600, transmit 1610 and arrival 1210 give (600 + 400) / 2 = 500
                // ms, meaning the server is 500 ms ahead.
                l = Long.valueOf(((((transmitTime - responseTime) + receiveTime) - originateTime) / 2));
            } catch (Throwable th) {
                // closeFinally closes the socket, attaching any close failure to th as suppressed,
                // before th is rethrown.
                CloseableKt.closeFinally(datagramSocket, th);
                throw th;
            }
            CloseableKt.closeFinally(datagramSocket, null);
            stateD = (stateC + 121) % 128;
        } catch (Exception e) {
            // Any Exception, such as an unknown host, a timeout or a rejected header, is logged
            // and becomes null.
            e.printStackTrace();
            l = null;
        }
        int counter = stateC + 3;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        return l;
    }

    // Queries a random server from the list; keeps the last known offset when the query fails.
    public static long getNtpOffset() {
        int counter = stateC + 29;
        stateD = counter % 128;
        if (counter % 2 == 0) {
            Collection<String> servers = ntpServers;
            Random.Default random = Random.Default;
            queryNtpServer((String) CollectionsKt.random(servers, random));
            throw null;
        }
        Collection<String> servers = ntpServers;
        Random.Default random = Random.Default;
        // CollectionsKt.random throws on an empty collection; ntpServers is built with four
        // entries.
        Long l = queryNtpServer((String) CollectionsKt.random(servers, random));
        long longValue;
        if (l != null) {
            longValue = l;
            stateC = (stateD + 41) % 128;
        } else {
            // On failure the previous offset is returned and stored again unchanged, so one failed
            // query does not reset it.
            longValue = cachedOffset;
        }
        cachedOffset = longValue;
        return longValue;
    }

    private StatusListenerKt() {
    }

    private static String decodeLookupString(short base, short halfLength, byte start) {
        byte[] table = encodedTable;
        int idx = start + 4;
        // The output holds 2 * halfLength + 1 bytes, one written per pass, and the loop returns
        // once i reaches 2 * halfLength.
        byte[] out = new byte[(halfLength << 1) + 1];
        int i = 0;
        // Each output byte is a running sum: it starts from 67 - base and adds the next table
        // entry per step.
        int value = 67 - base;
        if (table == null) {
            value += halfLength << 1;
        }
        while (true) {
            out[i] = (byte) value;
            // idx moves forward before each table read, so the first entry read is at start + 5.
            idx++;
            if (i == (halfLength << 1)) {
                // This constructor uses 0 as the high byte of every char, so each byte becomes the
                // char with the same code from 0 to 255.
                return new String(out, 0);
            }
            i++;
            value += table[idx];
        }
    }

    public static void initTables() {
        encodedTable = new byte[]{};
        tableKey = 131;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is rethrown as it is, checked or not; the
        // RuntimeException return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

    static {
        // initTables and initSeed must run before the decodeString calls below, since decoding
        // reads the seed and the table.
        tableKey = 0;
        initTables();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initSeed();
        INSTANCE = new StatusListenerKt();
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        // currentThreadTimeMillis is never negative, so this index is always 0.
        int threadTimeSign = (currentThreadTimeMillis < -1 ? -1 : (currentThreadTimeMillis == -1 ? 0 : 1)) - 1;
        String[] servers = new String[4];
        Object[] decoded = new Object[1];
        decodeString("", threadTimeSign, decoded);
        servers[0] = ((String) decoded[0]).intern();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // cpuTimeSign is 0 when elapsed CPU time is positive and 1 when it is 0.
        int cpuTimeSign = 1 - (elapsedCpuTime < 0 ? -1 : elapsedCpuTime == 0 ? 0 : 1);
        Object[] decoded2 = new Object[1];
        decodeString("", cpuTimeSign, decoded2);
        servers[1] = ((String) decoded2[0]).intern();
        float fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f);
        // complexToFraction(0, 0, 0) returns 0, so fractionSign is 0.
        int fractionSign = fraction > 0.0f ? 1 : fraction == 0.0f ? 0 : -1;
        Object[] decoded3 = new Object[1];
        decodeString("", fractionSign, decoded3);
        servers[2] = ((String) decoded3[0]).intern();
        // The shift yields 0 for any fling velocity below 65536 pixels.
        int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() >> 16;
        Object[] decoded4 = new Object[1];
        decodeString("", minimumFlingVelocity, decoded4);
        servers[3] = ((String) decoded4[0]).intern();
        // listOf wraps the four decoded names as a read-only list.
        ntpServers = CollectionsKt.listOf(servers);
        stateD = (stateC + 77) % 128;
    }

    public static void initSeed() {
        seedValue = 2323019530654154045L;
    }
}
