package com.privora.acessobio_android.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.Size;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.privora.acessobio_android.services.dto.ErrorBio;
import com.google.common.util.concurrent.ListenableFuture;

import io.unico.sdk.capture.UnicoCheckCameraOpener;
import io.unico.sdk.capture.UnicoSecuritySDK13;
import io.unico.sdk.capture.equals;
import io.unico.sdk.capture.getHostKey;
import io.unico.sdk.capture.onRequestPermissionsResult;
import io.unico.sdk.capture.onSystemChangedTypeCameraTimeoutFaceInference;

import java.lang.reflect.Method;

public abstract class CameraXBaseActivity extends AppCompatActivity {
    private static byte[] keyBytes = null;
    private static int keyIndex;
    private static long keyMask;
    public static onRequestPermissionsResult onErrorAcessoBio;
    private static char maskChar;
    private static int keyStart;

    /** Counters stepped on every call; their parity guards branches that are not meant to run. */
    private static int secFlagB;
    private static int secFlagA;
    private static int secFlagC;
    private static int secFlagD;

    private static String listenerName;

    /**
     * Decodes a protected string constant with the help of reflective helpers
     * of the capture SDK; the result is stored in {@code out[0]}.
     */
    private static void decryptString(String id, String base, char keyChar, int field5, String tail, Object[] out) {
        try {
            char[] tailChars = null;
            if (tail != null) {
                int counter = secFlagA + 111;
                secFlagB = counter % 128;
                if (counter % 2 != 0) {
                    tail.toCharArray();
                    throw null;
                }
                tailChars = tail.toCharArray();
            }
            char[] baseChars = null;
            if (base != null) {
                secFlagB = (secFlagA + 7) % 128;
                baseChars = base.toCharArray();
                secFlagA = (secFlagB + 61) % 128;
            }
            char[] idChars = null;
            if (id != null) {
                idChars = id.toCharArray();
            }
            io.unico.sdk.capture.Error holder = new io.unico.sdk.capture.Error();
            char[] baseCopy = new char[baseChars.length];
            char[] tailCopy = new char[tailChars.length];
            System.arraycopy(baseChars, 0, baseCopy, 0, baseCopy.length);
            System.arraycopy(tailChars, 0, tailCopy, 0, tailCopy.length);

            baseCopy[0] = (char) (baseCopy[0] ^ keyChar);
            tailCopy[2] = (char) (tailCopy[2] + field5);
            char[] result = new char[idChars.length];
            holder.onSystemClosedCameraTimeoutSession = 0;
            while (holder.onSystemClosedCameraTimeoutSession < result.length) {
                try {
                    Object indexMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(1350754391);
                    if (indexMethod == null) {
                        int code = 3952 - Color.argb(0, 0, 0, 0);
                        char seed = (char) (-1 - (byte) KeyEvent.getModifierMetaStateMask());
                        int size = AndroidCharacter.getMirror('0') - 6;
                        byte first = (byte) (keyIndex & 2);
                        byte length = (byte) (first - 2);
                        indexMethod = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(code,
                                seed, size, 1742715262, false, buildKeyString(first, length, length),
                                new Class[]{Object.class});
                    }
                    int idx1 = (Integer) ((Method) indexMethod).invoke(null, new Object[]{holder});

                    Object pairMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-310638235);
                    if (pairMethod == null) {
                        int code = 3903 - ExpandableListView.getPackedPositionType(0L);
                        long elapsed = SystemClock.elapsedRealtime();
                        char seed = (char) (1 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1));
                        int size = ExpandableListView.getPackedPositionType(0L) + 49;
                        byte first = (byte) 0;
                        byte length = first;
                        pairMethod = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(code,
                                seed, size, -635350964, false, buildKeyString(first, length, length),
                                new Class[]{Object.class});
                    }
                    int idx2 = (Integer) ((Method) pairMethod).invoke(null, new Object[]{holder});

                    int mixed = baseCopy[holder.onSystemClosedCameraTimeoutSession % 4] * 32718;
                    char swapped = tailCopy[idx1];
                    Object stepMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(468741255);
                    if (stepMethod == null) {
                        long elapsed = SystemClock.elapsedRealtime();
                        int code = 3165 - (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1);
                        char seed = (char) (25757 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        int size = (ViewConfiguration.getPressedStateDuration() >> 16) + 102;
                        byte first = (byte) (keyIndex & 3);
                        byte length = (byte) (first - 3);
                        stepMethod = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(code,
                                seed, size, 749548974, false, buildKeyString(first, length, length),
                                new Class[]{Object.class, int.class, int.class});
                    }
                    ((Method) stepMethod).invoke(null, new Object[]{holder, mixed, (int) swapped});

                    int mixedPair = baseCopy[idx2] * 32718;
                    char swappedAgain = tailCopy[idx1];
                    Object charMethod = onSystemChangedTypeCameraTimeoutFaceInference.onUserClosedCameraManually(-894969560);
                    if (charMethod == null) {
                        int code = Color.alpha(0) + 3846;
                        long uptime = SystemClock.uptimeMillis();
                        char seed = (char) (1 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1));
                        int size = Color.alpha(0) + 57;
                        byte first = (byte) (keyIndex & 1);
                        byte length = (byte) (first - 1);
                        charMethod = onSystemChangedTypeCameraTimeoutFaceInference.onSystemClosedCameraTimeoutSession(code,
                                seed, size, -33914879, false, buildKeyString(first, length, length),
                                new Class[]{int.class, int.class});
                    }
                    char replaced = (Character) ((Method) charMethod).invoke(null, new Object[]{mixedPair, (int) swappedAgain});

                    tailCopy[idx2] = replaced;
                    baseCopy[idx2] = holder.onUserClosedCameraManually;
                    char keyed = baseCopy[idx2];
                    int index = holder.onSystemClosedCameraTimeoutSession;
                    long mixedKey = keyed ^ idChars[index] ^ (keyMask ^ 0x5fd43c657c255e6dL);
                    result[index] = (char) (int) ((int) (keyStart ^ 0x5fd43c657c255e6dL) ^ mixedKey
                            ^ (char) (int) (maskChar ^ 0x5fd43c657c255e6dL));
                    holder.onSystemClosedCameraTimeoutSession = index + 1;
                } catch (Throwable failure) {
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
            String decoded = new String(result);
            secFlagA = (secFlagB + 41) % 128;
            out[0] = decoded;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static String buildKeyString(byte first, int memStart, byte length) {
        int memIdx = 4 - memStart * 3;
        int value = first + 103;
        byte[] source = keyBytes;
        int end = length * 4;
        byte[] chars = new byte[end + 1];
        int pos = -1;
        if (source == null) {
            memIdx++;
            value = -value + end;
            pos = -1;
        }
        while (true) {
            pos++;
            chars[pos] = (byte) value;
            if (pos == end) {
                return new String(chars, 0);
            }
            byte step = source[memIdx];
            memIdx++;
            value = -step + value;
        }
    }


    static {
        keyIndex = 0;
        initKeys();
        secFlagB = 0;
        secFlagA = 1;
        secFlagC = 0;
        secFlagD = 1;
        initStatics();
        Object[] results = new Object[1];
        decryptString("", "", (char) (TextUtils.indexOf("", '0', 0) + 1), AndroidCharacter.getMirror('0') - 48,
                "\u0000\u0000\u0000\u0000", results);
        listenerName = ((String) results[0]).intern();
        int counter = secFlagD + 61;
        secFlagC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    public static void initKeys() {
        keyBytes = new byte[]{};
        keyIndex = 31;
    }

    public static void initStatics() {
        keyMask = 6905210535238000237L;
        keyStart = -1509120947;
        maskChar = '\u5e6d';
    }

    public static void forwardFrame(CameraXBaseActivity activity, ImageProxy image) {
        activity.analyzeFrame(image);
    }

    private void analyzeFrame(ImageProxy image) {
        secFlagD = (secFlagC + 55) % 128;
        try {
            setAnalizy(image);
        } catch (Exception e) {
            ErrorBio errorBio = new ErrorBio(UnicoCheckCameraOpener.AcessoBio.AcessoBioListener(),
                    UnicoCheckCameraOpener.AcessoBio.onErrorAcessoBio());
            onErrorAcessoBio.onSystemChangedTypeCameraTimeoutFaceInference(errorBio);
            finish();
            return;
        }
        secFlagC = (secFlagD + 21) % 128;
    }

    protected PreviewView previewView;
    protected ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public boolean userClosedManually = false;

    @Override
    public void attachBaseContext(Context newBase) {
        secFlagD = (secFlagC + 83) % 128;
        super.attachBaseContext(newBase);
        secFlagC = (secFlagD + 5) % 128;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int counter = secFlagC + 57;
        secFlagD = counter % 128;
        if (counter % 2 == 0) {
            super.onCreate(savedInstanceState);
            setContentView(com.privora.acessobio_android.R.layout.activity_camerax_selfie);
            int unused = 88 / 0;
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(com.privora.acessobio_android.R.layout.activity_camerax_selfie);
    }

    @Override
    public void onStart() {
        int counter = secFlagC + 121;
        secFlagD = counter % 128;
        int parity = counter % 2;
        super.onStart();
        if (parity == 0) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        int counter = secFlagC + 45;
        secFlagD = counter % 128;
        int parity = counter % 2;
        super.onResume();
        if (parity == 0) {
            int unused = 78 / 0;
        }
    }

    @Override
    public void onPause() {
        secFlagC = (secFlagD + 23) % 128;
        super.onPause();
        int counter = secFlagD + 73;
        secFlagC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    @Override
    public void onDestroy() {
        secFlagD = (secFlagC + 63) % 128;
        super.onDestroy();
        equals equalsVar = equals.INSTANCE;
        equals.onUserClosedCameraManually(getHostKey.start);
        int counter = secFlagD + 77;
        secFlagC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
    }

    public void bindCamera(@NonNull ProcessCameraProvider processCameraProvider, boolean useFrontCamera) {
        int lensFacing;
        int counterBase = secFlagD;
        int counter = counterBase + 53;
        secFlagC = counter % 128;
        if (useFrontCamera) {
            counterBase += 55;
            secFlagC = counterBase % 128;
            lensFacing = counterBase % 2 == 0 ? 0 : 1;
        } else {
            lensFacing = 1;
        }
        CameraSelector cameraSelector = UnicoSecuritySDK13.onSystemClosedCameraTimeoutSession(lensFacing);
        ImageAnalysis imageAnalysis = new ImageAnalysis.Builder().setDefaultResolution(new Size(720, 1280)).setMaxResolution(new Size(720, 1280)).setTargetResolution(new Size(720, 1280)).setBackpressureStrategy(0).setCameraSelector(cameraSelector).setTargetRotation(0).build();
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this), new CameraXAnalyzer(this, 0));
        Preview build = new Preview.Builder().build();
        build.setSurfaceProvider(previewView.getSurfaceProvider());
        ImageCapture imageCapture = new ImageCapture.Builder().setTargetRotation(0).setCameraSelector(cameraSelector).build();
        processCameraProvider.bindToLifecycle(this, new CameraSelector.Builder().requireLensFacing(lensFacing).build(), imageCapture, imageAnalysis, build);
        int endCounter = secFlagD + 79;
        secFlagC = endCounter % 128;
        if (endCounter % 2 != 0) {
            throw null;
        }
    }

    public boolean isLargeScreen() {
        secFlagD = (secFlagC + 39) % 128;
        if (((getResources().getConfiguration().screenLayout) & 15) >= 3) {
            secFlagD = (secFlagC + 101) % 128;
            return true;
        }
        return false;
    }

    public abstract void setAnalizy(ImageProxy image) throws Exception;

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
