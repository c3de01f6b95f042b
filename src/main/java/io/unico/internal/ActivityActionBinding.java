/*
 * Holds typed references to the root layout and sixteen child views of the activity_action layout.
 * inflate builds the view tree, and bind looks up each child by id before passing all of them to
 * the private constructor. If a lookup returns null, the chain stops. The resource name of that id
 * is then appended to a prefix that decryptChunks produces, and a NullPointerException is thrown.
 * decryptChunks decodes int pairs using round keys and round steps fetched through
 * ReflectionCache, and decryptString builds the string argument for two of those lookups. Several
 * static counters are rewritten modulo 128 as these methods run.
 */
package io.unico.internal;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import io.unico.liveness.sdk.R;
import io.unico.liveness.sdk.widgets.AutoFitTextureView;
import io.unico.liveness.sdk.widgets.FaceFrameView;

import java.lang.reflect.Method;

public final class ActivityActionBinding implements ViewBinding {
  /**
   * Read only by decryptString. The static block sets it to an empty array before any method can
   * run.
   */
  private static byte[] stringTable = null;

  private static int stringSeed = 0;

  /**
   * nextSlot and slotCounter are counters that decryptChunks rewrites modulo 128 as it processes
   * key entries and blocks.
   */
  private static int nextSlot;

  private static int slotCounter = 1;

  /**
   * stateIndex and stateSeed are rewritten by the binding methods. Each update is a non-negative
   * sum taken modulo 128, so both stay in 0..127.
   */
  private static int stateIndex = 0;

  private static int stateSeed = 1;

  /**
   * Source of both the key length and the round keys in decryptChunks. Each entry is passed
   * through a reflected int-to-int step before use.
   */
  private static int[] encodedKey = new int[]{};

  static {
    // Runs once at class load, so decryptString finds a non-null table.
    initStringTable();
  }

  /**
   * The view that was passed to bind. bind casts it, so it must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final TextView centerHint;

  @NonNull
  public final FaceFrameView frameView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout antiscamLayout;

  @NonNull
  public final TextView logText;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LottieAnimationView lottieAntiscam;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final AutoFitTextureView preview;

  @NonNull
  public final PreviewView previewX;

  @NonNull
  public final View statusBar;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvAntiscam;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final Button viewLog;

  /**
   * Only bind calls this, and only after every lookup succeeded, so no field is ever null.
   */
  private ActivityActionBinding(@NonNull RelativeLayout rootView, @NonNull TextView centerHint,
      @NonNull FaceFrameView frameView, @NonNull ImageButton closeButton,
      @NonNull LinearLayout antiscamLayout, @NonNull TextView logText, @NonNull ImageView logo,
      @NonNull LottieAnimationView lottieAntiscam, @NonNull LottieAnimationView lottieView,
      @NonNull AutoFitTextureView preview, @NonNull PreviewView previewX, @NonNull View statusBar,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvAntiscam, @NonNull TextView tvTitle,
      @NonNull TextView versionText, @NonNull Button viewLog) {
    this.rootLayout = rootView;
    this.centerHint = centerHint;
    this.frameView = frameView;
    this.closeButton = closeButton;
    this.antiscamLayout = antiscamLayout;
    this.logText = logText;
    this.logo = logo;
    this.lottieAntiscam = lottieAntiscam;
    this.lottieView = lottieView;
    this.preview = preview;
    this.previewX = previewX;
    this.statusBar = statusBar;
    this.toolbar = toolbar;
    this.tvAntiscam = tvAntiscam;
    this.tvTitle = tvTitle;
    this.versionText = versionText;
    this.viewLog = viewLog;
  }

  /**
   * Returns the same root view that getRoot exposes, and reseeds stateSeed from stateIndex.
   */
  @NonNull
  public RelativeLayout getRootLayout() {
    int index = stateIndex;
    RelativeLayout root = this.rootLayout;
    stateSeed = (index + 107) % 128;
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Meets the ViewBinding contract by returning the outermost view, which is the RelativeLayout
    // obtained through getRootLayout.
    stateIndex = (stateSeed + 31) % 128;
    RelativeLayout root = getRootLayout();
    int next = stateSeed + 87;
    stateIndex = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return root;
  }

  @NonNull
  public static ActivityActionBinding inflate(@NonNull LayoutInflater inflater) {
    // The public entry point. It inflates a detached tree with no parent and no attachment, so the
    // caller must add the root to a window or container.
    int next = stateSeed + 47;
    stateIndex = next % 128;
    int parity = next % 2;
    return inflate(inflater, null, false);
  }

  @NonNull
  private static ActivityActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the view is added by hand
    // with addView, which needs parent to be non-null.
    View inflate = inflater.inflate(R.layout.activity_action, parent, false);
    if (attachToParent) {
      stateIndex = (stateSeed + 77) % 128;
      if ((stateSeed + 77) % 2 != 0) {
        parent.addView(inflate);
        throw null;
      }
      parent.addView(inflate);
    }
    // Both paths share bind for the id lookups and for the error raised on a missing view.
    ActivityActionBinding bind = bind(inflate);
    stateIndex = (stateSeed + 105) % 128;
    int seed = stateSeed;
    if ((seed + 105) % 2 != 0) {
      throw null;
    }
    return bind;
  }

  @NonNull
  public static ActivityActionBinding bind(@NonNull View rootView) {
    // id always holds the id currently being looked up. When the chain of checks falls through, it
    // still names the first view whose lookup returned null. For example, if logo is absent, id is
    // R.id.logo when the message is built.
    int id = R.id.centerHint;
    TextView centerHint = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (centerHint != null) {
      id = R.id.frame_view;
      FaceFrameView frameView = (FaceFrameView) ViewBindings.findChildViewById(rootView, id);
      if (frameView != null) {
        id = R.id.ib_close;
        ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
          id = R.id.ll_antiscam;
          LinearLayout antiscamLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
          int next;
          if (antiscamLayout != null) {
            id = R.id.logText;
            TextView logText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (logText != null) {
              id = R.id.logo;
              ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
              if (logo != null) {
                id = R.id.lottie_antiscam;
                LottieAnimationView lottieAntiscam =
                    (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                if (lottieAntiscam != null) {
                  id = R.id.lottie_view;
                  LottieAnimationView lottieView =
                      (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
                  if (lottieView != null) {
                    id = R.id.preview;
                    AutoFitTextureView preview =
                        (AutoFitTextureView) ViewBindings.findChildViewById(rootView, id);
                    if (preview != null) {
                      id = R.id.previewX;
                      PreviewView previewX = (PreviewView) ViewBindings.findChildViewById(rootView, id);
                      if (previewX != null) {
                        id = R.id.status_bar;
                        View statusBar = ViewBindings.findChildViewById(rootView, id);
                        if (statusBar != null) {
                          id = R.id.toolbar;
                          RelativeLayout toolbar =
                              (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                          if (toolbar != null) {
                            id = R.id.tv_antiscam;
                            TextView tvAntiscam = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvAntiscam != null) {
                              id = R.id.tv_title;
                              TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                              if (tvTitle != null) {
                                id = R.id.versionText;
                                TextView versionText =
                                    (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (versionText != null) {
                                  id = R.id.viewLog;
                                  Button viewLog = (Button) ViewBindings.findChildViewById(rootView, id);
                                  if (viewLog != null) {
                                    // Reached only when all sixteen lookups returned a view. The
                                    // cast throws ClassCastException if the inflated root is not a
                                    // RelativeLayout.
                                    return new ActivityActionBinding((RelativeLayout) rootView,
                                        centerHint, frameView, closeButton, antiscamLayout, logText,
                                        logo, lottieAntiscam, lottieView, preview, previewX,
                                        statusBar, toolbar, tvAntiscam, tvTitle, versionText,
                                        viewLog);
                                  }
                                }
                              }
                            }
                          }
                        } else {
                          next = stateSeed + 79;
                          stateIndex = next % 128;
                        }
                      }
                    }
                  }
                }
              }
            }
          } else {
            next = stateSeed + 119;
            stateIndex = next % 128;
          }
        } else {
          stateSeed = (stateIndex + 23) % 128;
        }
      }
    }
    // The message prefix is decoded at run time and followed by the missing view's resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    // encoded is the cipher input, and length is the number of decoded chars kept for the message
    // prefix.
    int[] encoded = {};
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    // convertQuartSecToDecDegrees(0) returns 0.0, so the sign term is 0 and length is 31.
    int length = 31 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
    Object[] output = new Object[1];
    // decryptChunks returns nothing and places its decoded String in output[0].
    decryptChunks(encoded, length, output);
    String message = ((String) output[0]).intern().concat(resourceName);
    throw new NullPointerException(message);
  }

  // Decodes pairs of ints into chars with a 16-round Feistel cipher; the round helpers are resolved reflectively.
  private static void decryptChunks(int[] input, int length, Object[] output) {
    // Every throwable, checked or not, reaches the outer catch and leaves through rethrow without
    // wrapping.
    try {
      CipherState state = new CipherState();
      char[] block = new char[4];
      // Each input int yields two chars, so one input pair fills the four chars of block.
      char[] chars = new char[input.length * 2];
      int[] key = encodedKey;
      Class<Integer> intType = int.class;
      Throwable failure;
      decode: {
        // The first pass transforms every encodedKey entry through the reflected step. Only its
        // length is used later, as keyLength.
        if (key != null) {
          int count = key.length;
          int[] decoded = new int[count];
          int i = 0;
          while (i < count) {
            nextSlot = (slotCounter + 79) % 128;
            int value = key[i];
            int result;
            try {
              Object[] args = {value};
              // The method is looked up in the cache by id first, and it is loaded only on a miss.
              Object method = ReflectionCache.findCached(752255495);
              if (method == null) {
                // With zero arguments these platform calls fold to constants: 0.0, Color.green(0)
                // = 0 and Color.red(0) = 0. This load therefore receives 7891, 34 and 184.
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                method = ReflectionCache.load((char) (7891 - (convertQuartSecToDecDegrees > 0.0 ? 1
                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)), Color.green(0) + 34,
                    184 - Color.red(0), -1714195105, false, "", new Class[]{intType});
              }
              // The method is invoked as a static method with a null receiver. Any failure is
              // recorded in failure and exits the whole decode block.
              result = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decoded[i] = result;
            i++;
            slotCounter = (nextSlot + 1) % 128;
          }
          key = decoded;
        }
        // roundKeys takes its size from the first pass and its contents from the second. Both
        // passes apply the same lookup to encodedKey, so the two lengths match.
        int keyLength = key.length;
        int[] roundKeys = new int[keyLength];
        int[] source = encodedKey;
        if (source != null) {
          int count = source.length;
          int[] decoded = new int[count];
          for (int i = 0; i < count; i++) {
            int value = source[i];
            int result;
            try {
              Object[] args = {value};
              Object method = ReflectionCache.findCached(752255495);
              if (method == null) {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                // getPackedPositionForChild(0, 0) sets only the top type bit, so it is negative
                // and gives 7891. lastIndexOf("", '0') returns -1, giving 34, and
                // getOffsetBefore("", 0) returns 0, giving 184. These are the same load arguments
                // as the first pass.
                method = ReflectionCache.load((char) (7890
                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                    33 - TextUtils.lastIndexOf("", '0'), TextUtils.getOffsetBefore("", 0) + 184,
                    -1714195105, false, "", new Class[]{intType});
              }
              result = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
              failure = e;
              break decode;
            }
            decoded[i] = result;
          }
          source = decoded;
        }
        System.arraycopy(source, 0, roundKeys, 0, keyLength);
        // state.index is the offset of the next input int. The same object is also passed to the
        // reflected steps.
        state.index = 0;
        nextSlot = (slotCounter + 41) % 128;
        blocks: while (true) {
          int index = state.index;
          // Each block consumes input[index] and input[index + 1], so the input must hold whole
          // pairs.
          if (index < input.length) {
            int first = input[index];
            char leftHigh = block[0] = (char) (first >> 16);
            char leftLow = block[1] = (char) first;
            char rightHigh = block[2] = (char) (input[index + 1] >> 16);
            index++;
            char rightLow = block[3] = (char) input[index];
            // The 32-bit halves are rebuilt from 16-bit chars. Because chars are unsigned,
            // (leftHigh << 16) + leftLow equals the original int.
            state.left = (leftHigh << 16) + leftLow;
            state.right = (rightHigh << 16) + rightLow;
            // The keys are reversed before the rounds and reversed back after them. The rounds
            // therefore use the keys in reverse order, and the next block starts from the original
            // order. roundKeys needs at least 18 entries.
            CipherState.reverseArray(roundKeys);
            for (int round = 0; round < 16; round++) {
              // The left half is XORed in place with the round key, then mixed through the four
              // S-box rows. The reflected step combines that value with state.
              int mixed = CipherState.sboxLookup(state.left ^= roundKeys[round]);
              int result;
              try {
                Object[] args = new Object[4];
                args[3] = state;
                args[2] = state;
                args[1] = mixed;
                args[0] = state;
                Object method = ReflectionCache.findCached(-1971081681);
                if (method == null) {
                  long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                  char charArg = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                  int firstArg = 53 - (android.os.Process.myPid() >> 22);
                  long uptimeMillis = SystemClock.uptimeMillis();
                  int secondArg = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1736;
                  byte minusOne = (byte) -1;
                  byte zero = (byte) (minusOne + 1);
                  method = ReflectionCache.load(charArg, firstArg, secondArg, 1065769335, false,
                      decryptString(minusOne, zero, (byte) zero),
                      new Class[]{Object.class, intType, Object.class, Object.class});
                }
                result = (Integer) ((Method) method).invoke(null, args);
              } catch (Throwable e) {
                failure = e;
                break blocks;
              }
              // The halves swap: the old right half becomes left, and the step's result becomes
              // right.
              state.left = state.right;
              state.right = result;
            }
            // This undoes the last round's swap, then XORs both halves with roundKeys[16] and
            // roundKeys[17].
            int oldLeft = state.left;
            int newLeft = state.left = state.right;
            state.right = oldLeft;
            int outRight = oldLeft ^ roundKeys[16];
            state.right = outRight;
            int outLeft = newLeft ^ roundKeys[17];
            state.left = outLeft;
            block[0] = (char) (outLeft >>> 16);
            block[1] = (char) outLeft;
            block[2] = (char) (outRight >>> 16);
            block[3] = (char) outRight;
            CipherState.reverseArray(roundKeys);
            // With two chars per input int, the pair starting at int offset 2 fills chars 4 to 7.
            int position = state.index;
            chars[position * 2] = block[0];
            chars[position * 2 + 1] = block[1];
            chars[position * 2 + 2] = block[2];
            chars[position * 2 + 3] = block[3];
            // This method never advances state.index, so the loop ends only once the reflected
            // step moves it past input.length.
            try {
              Object[] args = new Object[2];
              args[1] = state;
              args[0] = state;
              Object method = ReflectionCache.findCached(1092097257);
              if (method == null) {
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                char charArg = (char) (convertQuartSecToDecDegrees > 0.0 ? 1
                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                int firstArg = TextUtils.indexOf("", '0') + 52;
                int secondArg = View.MeasureSpec.makeMeasureSpec(0, 0) + 2333;
                byte minusOne = (byte) -1;
                byte zero = (byte) (minusOne + 1);
                method = ReflectionCache.load(charArg, firstArg, secondArg, -199367759, false,
                    decryptString(minusOne, zero, (byte) (zero + 1)), new Class[]{Object.class, Object.class});
              }
              ((Method) method).invoke(null, args);
              continue;
            } catch (Throwable e) {
              failure = e;
              break;
            }
          }
          // The String is built from the first length chars of the decoded buffer.
          output[0] = new String(chars, 0, length);
          return;
        }
      }
      // Reflective invocation wraps the called method's exception, so the cause is thrown in
      // preference to the wrapper.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Builds a string from a start value followed by running sums over the string table.
  private static String decryptString(short seed, short length, int offset) {
    // Produces length * 3 + 1 bytes. byte k is the start value plus table[seed + 5] through
    // table[seed + 4 + k].
    int last = length * 3;
    int index = seed + 4;
    int value = offset + 102;
    byte[] table = stringTable;
    byte[] bytes = new byte[last + 1];
    int position;
    // With a null table, the start value also absorbs index. Because the static block sets
    // stringTable first, the other branch runs.
    if (table == null) {
      position = 0;
      value = index + value;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      bytes[position] = (byte) value;
      if (position == last) {
        // The hibyte-0 constructor maps each byte to a char whose high byte is zero. Both callers
        // pass length 0, so last is 0 and the method returns before reading the table.
        return new String(bytes, 0);
      }
      position++;
      value += table[index];
    }
  }

  /**
   * Public, so calling it later resets stringTable to the same empty array and stringSeed to 18.
   */
  public static void initStringTable() {
    stringTable = new byte[]{};
    stringSeed = 18;
  }

  /**
   * The cast to T is erased at run time, so a checked Throwable propagates unwrapped. The
   * RuntimeException return type lets callers write throw rethrow(...).
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
