/*
 * Decodes strings at class load: the static block sets key material, decodes four values into
 * interned static strings and sets disabled to false. decodeString treats its input as pairs of
 * chars and runs each pair through 16 Feistel-style rounds, computing each new half by invoking a
 * method obtained through ReflectionCache, then calls a second reflected method on the cursor
 * before moving to the next pair. buildString supplies a string argument for that second resolve
 * call. Failures from the reflected calls are unwrapped and rethrown unchecked.
 */
package io.unico.internal;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;

public final class StringDecoder {
	private static int stateA;
	private static int stateB;
	private static int flagA;
	private static int flagB;
	/**
	 * Read by buildString as a sequence of signed steps subtracted from a running byte value.
	 */
	private static byte[] cipherKey;
	private static int seedValue;
	/**
	 * Round keys for decodeString: keyThree and keyTwo are XORed with a long constant and cut to a
	 * char, while keyFour and keyOne are passed to the reflected method as they are.
	 */
	private static char keyTwo;
	private static char keyOne;
	private static char keyThree;
	private static char keyFour;
	private static String stringOne;
	private static String stringTwo;
	private static String stringThree;
	private static String stringFour;
	public static final Boolean disabled;

	static {
		initCipherKey();
		stateA = 0;
		stateB = 1;
		flagA = 0;
		flagB = 1;
		initKeyChars();
		// Lengths are computed through framework calls that yield fixed values
		int length = TextUtils.getOffsetBefore("", 0) + 8;
		Object[] decoded = new Object[1];
		decodeString("", length, decoded);
		stringOne = ((String) decoded[0]).intern();
		long uptime = SystemClock.elapsedRealtimeNanos();
		int lengthTwo = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 10;
		Object[] decodedTwo = new Object[1];
		decodeString("", lengthTwo, decodedTwo);
		stringTwo = ((String) decodedTwo[0]).intern();
		int lengthThree = 6 - ExpandableListView.getPackedPositionChild(0L);
		Object[] decodedThree = new Object[1];
		decodeString("", lengthThree, decodedThree);
		stringThree = ((String) decodedThree[0]).intern();
		int lengthFour = Drawable.resolveOpacity(0, 0) + 21;
		Object[] decodedFour = new Object[1];
		decodeString("", lengthFour, decodedFour);
		stringFour = ((String) decodedFour[0]).intern();
		disabled = Boolean.FALSE;
		flagB = (flagA + 85) % 128;
	}

	public static void initCipherKey() {
		cipherKey = new byte[]{};
		seedValue = 167;
	}

	public static void initKeyChars() {
		keyTwo = '\u1bc9';
		keyOne = '\u240c';
		keyThree = '\uf9fa';
		keyFour = '\u862b';
	}

	private static String buildString(short seedAdjust, short lengthAdjust, int length) {
		// Starts from seedAdjust * 2 + 99 and emits length * 2 + 1 bytes, each the previous value
		// minus the next key byte, reading from index lengthAdjust + 5 onward. With length 0 only
		// the first byte is written and no key byte is read.
		int value = seedAdjust * 2 + 99;
		byte[] cipherRef = cipherKey;
		int index = lengthAdjust + 4;
		int finalLength = length * 2 + 1;
		byte[] result = new byte[finalLength];
		int pos;
		// A null key lowers the start value by the output length.
		if (cipherRef == null) {
			value += -finalLength;
			pos = 0;
		} else {
			pos = 0;
		}
		while (true) {
			int next = pos + 1;
			result[pos] = (byte) value;
			if (next == finalLength) {
				// new String(bytes, 0) uses 0 as the high byte of each char, so each byte becomes
				// one char in the range 0 to 255.
				return new String(result, 0);
			}
			index++;
			value += -cipherRef[index];
			pos = next;
		}
	}

	private static void decodeString(String ciphertext, int len, Object[] out) {
		try {
			stateA = (stateB + 33) % 128;
			// The ciphertext must have an even number of chars, since each pass reads two; out[0]
			// then receives the first len decoded chars.
			char[] bufferBase = (char[]) (ciphertext != null ? ciphertext.toCharArray() : ciphertext);
			DecodeCursor state = new DecodeCursor();
			char[] resultBuffer = new char[bufferBase.length];
			state.position = 0;
			char[] workArray = new char[2];
			stateB = (stateA + 61) % 128;
			blocks:
			while (true) {
				int offset = state.position;
				if (offset >= bufferBase.length) {
					break;
				}
				workArray[0] = bufferBase[offset];
				workArray[1] = bufferBase[offset + 1];
				// The round key starts at 58224 and drops by 40503 each round, so round 1 uses
				// 17721 and round 2 uses -22782.
				int decKey = 58224;
				int round = 0;
				Throwable failure;
				// 16 rounds per pair of chars, each half computed by a resolved helper method
				while (true) {
					if (round < 16) {
						stateA = (stateB + 1) % 128;
						char right = workArray[1];
						char left = workArray[0];
						// Precedence makes this (left + decKey) ^ ((left << 4) + c), where c is
						// keyThree XORed with the long constant and cut to a char.
						int mixed = left + decKey ^ (left << 4) + (char) (int) (keyThree ^ 0xf4c5ee505377a715L);
						int shifted = left >>> 5;
						char key = keyFour;
						Object[] args;
						Object method;
						try {
							args = new Object[4];
							args[3] = (int) key;
							args[2] = shifted;
							args[1] = mixed;
							args[0] = (int) right;
							// Four ints go to the reflected helper: the half being replaced, the
							// mixed value, left >>> 5 and keyFour; its char result becomes the new
							// right half.
							method = ReflectionCache.lookup(-891653319);
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
						Class<Integer> intType = int.class;
						char charValue;
						try {
							// When lookup yields null, resolve is called with arguments built from
							// framework calls and a four-int parameter signature; the second half
							// repeats this with different framework calls.
							if (method == null) {
								char seed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
								long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
								method = ReflectionCache.resolve(seed,
										35 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1),
										(ViewConfiguration.getTouchSlop() >> 8) + 218, 2145354849, false, "",
										new Class[]{intType, intType, intType, intType});
							}
							charValue = (Character) ((Method) method).invoke(null, args);
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
						workArray[1] = charValue;
						char first = workArray[0];
						int mixedTwo = charValue + decKey
								^ (charValue << 4) + (char) (int) (keyTwo ^ 0xf4c5ee505377a715L);
						int shiftedTwo = charValue >>> 5;
						char keyTwoCopy = keyOne;
						char charValueTwo;
						try {
							Object[] argsTwo = new Object[4];
							argsTwo[3] = (int) keyTwoCopy;
							argsTwo[2] = shiftedTwo;
							argsTwo[1] = mixedTwo;
							argsTwo[0] = (int) first;
							Object methodTwo = ReflectionCache.lookup(-891653319);
							if (methodTwo == null) {
								methodTwo = ReflectionCache.resolve((char) (android.os.Process.getThreadPriority(0) + 20
										>> 6), 34 - KeyEvent.normalizeMetaState(0),
										(ViewConfiguration.getJumpTapTimeout() >> 16) + 218, 2145354849, false, "",
										new Class[]{intType, intType, intType, intType});
							}
							charValueTwo = (Character) ((Method) methodTwo).invoke(null, argsTwo);
						} catch (Throwable thrown) {
							failure = thrown;
							break;
						}
						// The new left half comes from the old left half and the freshly computed
						// right half, completing one round.
						workArray[0] = charValueTwo;
						decKey -= 40503;
						round++;
						stateB = (stateA + 61) % 128;
						continue;
					}
					// After 16 rounds the pair is written at the same offset it was read from.
					int position = state.position;
					resultBuffer[position] = workArray[0];
					resultBuffer[position + 1] = workArray[1];
					try {
						Object[] args = new Object[2];
						args[1] = state;
						args[0] = state;
						// This helper receives the cursor in both arguments; it is the only step
						// here that can move state.position, so the outer loop ends only if it
						// advances the cursor.
						Object method = ReflectionCache.lookup(1808535709);
						if (method == null) {
							char seed = (char) (KeyEvent.getMaxKeyCode() >> 16);
							float scrollFriction = ViewConfiguration.getScrollFriction();
							int nameLength = 36 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
							int nameOffset = 2683 - Color.blue(0);
							byte zero = (byte) 0;
							byte minusOne = (byte) (zero - 1);
							method = ReflectionCache.resolve(seed, nameLength, nameOffset, -557193275, false,
									buildString(zero, minusOne, (byte) (minusOne + 1)),
									new Class[]{Object.class, Object.class});
						}
						((Method) method).invoke(null, args);
						// Success jumps straight to the next pair; any throw falls through to the
						// shared error handling below.
						continue blocks;
					} catch (Throwable thrown) {
						failure = thrown;
					}
					break;
				}
				// Method.invoke wraps helper exceptions in InvocationTargetException, so the
				// cause, when present, is what gets rethrown.
				Throwable cause = failure.getCause();
				if (cause != null) {
					throw cause;
				}
				throw failure;
			}
			out[0] = new String(resultBuffer, 0, len);
		} catch (Throwable undeclared) {
			throw sneakyThrow(undeclared);
		}
	}

	/**
	 * The cast to the type parameter is erased at run time, so any Throwable, checked or not,
	 * leaves without being declared; the RuntimeException return type only lets callers write
	 * throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
