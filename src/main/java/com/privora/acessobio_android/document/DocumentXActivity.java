/*
 * Runs a document-capture screen: it reads the document type, theme colors, timeout and status
 * text from the launching intent's extras, then shows a CameraX preview under a tinted document
 * mask. A countdown starts as soon as the screen is created. Tapping the capture button sets a
 * flag that the next analyzed frame consumes, and that frame is converted into an encoded string
 * and delivered as a CaptureResult. Every outcome (capture, timeout, back press) goes through the
 * static callback held by CameraXBaseActivity, so setCallback has to be called before this
 * activity starts. Each outcome also cancels the countdown and finishes the activity.
 */
package com.privora.acessobio_android.document;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.Image;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.activities.CameraXBaseActivity;
import com.privora.acessobio_android.exceptions.UnicoCheckException;
import com.privora.acessobio_android.onboarding.types.DocumentType;

import io.unico.sdk.capture.CaptureCallback;
import io.unico.sdk.capture.CaptureResult;
import io.unico.sdk.capture.CaptureTheme;
import io.unico.sdk.capture.CaptureThemeReader;
import io.unico.sdk.capture.CaptureTimer;
import io.unico.sdk.capture.CountdownCaptureTimer;
import io.unico.sdk.capture.DecodeState;
import io.unico.sdk.capture.DocumentFrameHelper;
import io.unico.sdk.capture.MethodCache;
import io.unico.sdk.capture.OriginType;
import io.unico.sdk.capture.UnicoCheckCameraOpener;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;

public class DocumentXActivity extends CameraXBaseActivity {
    /**
     * Latest frame handed to analyze; processImage reads it while the frame is still open.
     */
    private ImageProxy analysis;
    private TextView tvStatusDocument;
    private ImageView ivMask;
    private RelativeLayout takePictureDocument;

    /**
     * Countdown length in seconds, read from the extras in onCreate; it defaults to 60 when the
     * extra is absent.
     */
    private long mTimeoutSeconds;
    /**
     * Set by a tap on the capture button and cleared by analyze before it processes a frame, so
     * one tap consumes at most one frame.
     */
    private boolean takeImage;
    /**
     * Running countdown, or null once releaseCamera has cancelled it.
     */
    private CaptureTimer session;
    /**
     * Replaced in onCreate by the theme read from the extras; a color of zero is treated as "not
     * set" everywhere it is read.
     */
    private CaptureTheme selfieConfig = new CaptureTheme();
    
    private boolean isSetPreview = false;

    private static byte[]                           decodeTable              = new byte[]{};
    private static final int decodeSeed = 90;
    /**
     * This value and the two below are XORed into every output character of decodeString.
     */
    private static long keyLong = 6905210535238000237L;
    private static int keyInt = 2082823789;
    private static char keyChar = '\u9e29';

    // Decodes an obfuscated string and stores the result in output[0].
    private static void decodeString(String string1, String string2, int integer, char mask, String string3, Object[] output) {
        try {
            char[] tableChars = string3 != null ? string3.toCharArray() : null;
            char[] dataChars = string2 != null ? string2.toCharArray() : null;
            char[] keyChars = string1 != null ? string1.toCharArray() : null;
            DecodeState state = new DecodeState();
            int keyLength = keyChars.length;
            char[] cs = new char[keyLength];
            int tableLength = tableChars.length;
            char[] cs2 = new char[tableLength];
            System.arraycopy(keyChars, 0, cs, 0, keyLength);
            System.arraycopy(tableChars, 0, cs2, 0, tableLength);
            cs[0] ^= mask;
            cs2[2] += (char) integer;
            int length = dataChars.length;
            char[] chars32 = new char[length];
            state.index = 0;
            // state.index is advanced only at the end of each pass, so the helpers all see the
            // same index within one character.
            while (state.index < length) {
                try {
                    Object first = MethodCache.get(1350754391);
                    if (first == null) {
                        int a = 3952 - ExpandableListView.getPackedPositionGroup(0L);
                        long nanos = SystemClock.elapsedRealtimeNanos();
                        char b = (char) ((nanos < 0L ? -1 : nanos == 0L ? 0 : 1) - 1);
                        float pointLength = PointF.length(0.0F, 0.0F);
                        int c = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 42;
                        // The three numeric arguments come from platform calls on constant inputs,
                        // so they are the same on every call.
                        first = MethodCache.resolve(a, b, c, 1742715262, false,
                                decodeSegment((byte) 0, 0, (short) 1), new Class[]{Object.class});
                    }
                    int source = (Integer) ((Method) first).invoke(null, new Object[]{state});

                    Object second = MethodCache.get(-310638235);
                    if (second == null) {
                        int a = 3902 - ImageFormat.getBitsPerPixel(0);
                        char b = (char) (TextUtils.indexOf("", '0', 0) + 1);
                        int c = View.getDefaultSize(0, 0) + 49;
                        second = MethodCache.resolve(a, b, c, -635350964, false,
                                decodeSegment((byte) 0, 0, (short) 3), new Class[]{Object.class});
                    }
                    int target = (Integer) ((Method) second).invoke(null, new Object[]{state});

                    // Only the first four key characters take part in this step, because the index
                    // is taken modulo 4.
                    int scaledKey = cs[state.index % 4] * 32718;
                    char tableChar = cs2[source];
                    Object[] objArray6 = new Object[]{state, scaledKey, (int) tableChar};
                    Object third = MethodCache.get(468741255);
                    if (third == null) {
                        int a = KeyEvent.keyCodeFromString("") + 3164;
                        char b = (char) (25757 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                        int c = (ViewConfiguration.getEdgeSlop() >> 16) + 102;
                        third = MethodCache.resolve(a, b, c, 749548974, false,
                                decodeSegment((byte) 0, 0, (short) 0), new Class[]{Object.class, int.class, int.class});
                    }
                    ((Method) third).invoke(null, objArray6);

                    int scaledTarget = cs[target] * 32718;
                    char char2 = cs2[source];
                    Object[] objArray7 = new Object[]{scaledTarget, (int) char2};
                    Object fourth = MethodCache.get(-894969560);
                    if (fourth == null) {
                        int a = TextUtils.indexOf("", "", 0, 0) + 3846;
                        char b = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int c = 57 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                        fourth = MethodCache.resolve(a, b, c, -33914879, false,
                                decodeSegment((byte) 0, 0, (short) 2), new Class[]{int.class, int.class});
                    }
                    char swapped = (Character) ((Method) fourth).invoke(null, objArray7);

                    // The swapped value and the state's current value are written back, so later
                    // characters depend on every earlier step.
                    cs2[target] = swapped;
                    char current = cs[target] = state.value;
                    int index = state.index;
                    // The output character is the key character XORed with the data character and
                    // with three constants derived from the static key fields, truncated to 16
                    // bits.
                    chars32[index] = (char) (int) (current ^ dataChars[index]
                            ^ (keyLong ^ 0x5fd43c657c255e6dL) ^ (int) (keyInt ^ 0x5fd43c657c255e6dL)
                            ^ (char) (int) (keyChar ^ 0x5fd43c657c255e6dL));
                    state.index = index + 1;
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            output[0] = new String(chars32);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Must be called before the activity is launched; analyze, the timeout and the back button all
     * report through this shared static.
     */
    public static void setCallback(CaptureCallback callback) {
        CameraXBaseActivity.callback = callback;
    }

    //<editor-fold desc="Unico Configuration">
    @Override
    public void analyze(ImageProxy image) {
        analysis = image;
        if (takeImage) {
            takeImage = false;
            processImage();
        }
        image.close();
    }

    /**
     * Builds a byte string by walking decodeTable from a start value. With category 0, which every
     * call here passes, the output holds a single byte and the loop returns before reading the
     * table. The String(byte[], int) constructor turns each byte into a char with a zero high
     * byte.
     */
    private static String decodeSegment(byte offsets, int category, short  startFrom)
    {
        int count = category * 4;
        int mark = 3 - offsets * 2;
        byte[] ss = decodeTable;
        int si = 106 - startFrom;
        byte[] out = new byte[1 - count];
        int totInput = 0 - count;
        int i = 0;
        if (ss == null) {
            si = totInput + si;
        }

        for (;;)
        {
            out[i] = (byte) si;
            mark += 1;
            if (i == totInput)
            {
                return new String(out, 0);
            }
            i += 1;
            si += ss[mark];
        }
    }

    /**
     * Tints the four edge lines with the theme frame color at half opacity (alpha 128 of 255);
     * nothing changes when no frame color is set.
     */
    private void refreshMask(){
        if (selfieConfig.getFrameColor()!= 0) {
            int color = selfieConfig.getFrameColor();

            View right = this.findViewById(R.id.lineRight);
            right.setBackgroundColor(color);
            right.getBackground().setAlpha(128);

            View left = this.findViewById(R.id.lineLeft);
            left.setBackgroundColor(color);
            left.getBackground().setAlpha(128);

            View top = this.findViewById(R.id.lineTop);
            top.setBackgroundColor(color);
            top.getBackground().setAlpha(128);

            View bottom = this.findViewById(R.id.lineBottom);
            bottom.setBackgroundColor(color);
            bottom.getBackground().setAlpha(128);
        }
    }

    /**
     * If the frame has no backing Image, nothing is delivered and takeImage is already cleared, so
     * the user must tap again. On success the activity finishes and the result reaches the
     * callback before the countdown is cancelled.
     */
    private void processImage() {
        Image image = analysis.getImage();
        if(image != null ) {
            boolean isContagem = false;

            String cameraResult = OriginType.encode(OriginType.convert(image, analysis.getImageInfo().getRotationDegrees(), isContagem, this), isContagem);

            finish();
            CaptureResult unicoCameraResult = new CaptureResult(cameraResult);
            callback.onCaptured(unicoCameraResult);

            releaseCamera();
        }
    }

    /**
     * The width and height are not read; only the one-time flag is set.
     */
    private void updatePreviewSize(float maskWidth, float maskHeight) {
        if (!isSetPreview) {
            isSetPreview = true;
        }
    }


    private void startPreview() {
        // The timeout is converted to milliseconds, so the default of 60 seconds becomes 60000.
        session = new CountdownCaptureTimer(this::onCaptureTimeout);
        session.start(mTimeoutSeconds * 1000L);
    }

    /**
     * Returns null as a Kotlin Unit, so that this method fits the function type
     * CountdownCaptureTimer takes.
     */
    private Unit onCaptureTimeout() {
        releaseCamera();
        callback.onTimeout();
        finish();
        return null;
    }

    /**
     * Only the countdown is cancelled here; nulling the field makes repeated calls from the
     * capture, timeout and back paths harmless.
     */
    private void releaseCamera() {
        if (null != session) {
            session.cancel();
            session = null;
        }
    }
    //</editor-fold>

    //<editor-fold desc="Activity Config">
    //<editor-fold desc="Activity LifeCicle">
    //<editor-fold desc="OnCreate">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are read before the views are bound, and the views are bound before
        // handleResult and setupStatus, because applyIcon and applyStyles write to ivMask and
        // tvStatusDocument.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_x);
        Bundle extras = getExtrasOrThrow();
        int documentType = readDocumentType(extras);
        new DocumentFrameHelper();
        this.selfieConfig = CaptureThemeReader.read(extras);
        this.mTimeoutSeconds = readDocumentTimestamp(extras);
        setupPreview();
        bindViews();
        setupClickListeners();
        handleResult(DocumentFrameHelper.setupMask(ivMask, documentType));
        DocumentFrameHelper.setupStatus(tvStatusDocument, documentType, readString(extras));
        startPreview();
    }

    private void setupPreview() {
        updatePreviewSize((float)720, (float)1280);
        previewView = findViewById(R.id.previewView);
        cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // The listener runs on the main thread once the provider future completes.
        cameraProviderFuture.addListener(() -> waitForCameraProvider(), ContextCompat.getMainExecutor(this));
    }

    private void waitForCameraProvider() {
        try {
            // By the time the listener runs the future is already done, so get returns without
            // blocking. On failure the stack trace is printed and the camera is not started.
            startCamera(cameraProviderFuture.get(), false);
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void handleResult(int maskResId) {
        handleCustomizationLogic(maskResId);
        // The icon and styles are applied before the edge lines are tinted.
        refreshMask();
    }

    private void handleCustomizationLogic(int maskResId) {
        applyIcon(maskResId);
        applyStyles();
    }

    private void applyIcon(int rstId) {
        // The mask keeps its untinted image unless both a frame color and a mask resource id are
        // present.
        if (selfieConfig.getFrameColor() != 0 && rstId != 0) {
            ivMask.setImageDrawable(tintedDrawable(rstId, selfieConfig.getFrameColor()));
        }
    }

    private void applyStyles() {
        if (selfieConfig.getBottomColor() != 0) {
            int color = selfieConfig.getBottomColor();
            findViewById(R.id.background_bottom).setBackgroundColor(color);
        }

        CaptureTheme theme = selfieConfig;
        // The int returned by CaptureTheme.dispatch is checked against zero. It is then fetched
        // again and applied as the status text color.
        if (((Integer) CaptureTheme.dispatch(new Object[]{theme}, 1677047168, -1677047167, System.identityHashCode(theme))).intValue() != 0) {
            CaptureTheme currentTheme = selfieConfig;
            int color = ((Integer) CaptureTheme.dispatch(new Object[]{currentTheme}, 1677047168, -1677047167, System.identityHashCode(currentTheme))).intValue();
            tvStatusDocument.setTextColor(color);
        }

        if (selfieConfig.getButtonColor() != 0) {
            RelativeLayout contatinerBackground = findViewById(R.id.capture_button_secondary_container);
            int color = selfieConfig.getButtonColor();
            // The drawable is wrapped before tinting so that DrawableCompat can apply the tint on
            // every API level.
            Drawable background = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.circle_white));
            DrawableCompat.setTint(background, color);
            contatinerBackground.setBackground(background);
        }

        if (selfieConfig.getButtonIconColor() != 0) {
            ImageView imageView = findViewById(R.id.capture_button_secondary_icon);
            int color = selfieConfig.getButtonIconColor();
            Drawable icon = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot));
            DrawableCompat.setTint(icon, color);
            imageView.setImageDrawable(icon);
        }
    }
    //</editor-fold>

    //<editor-fold desc="OnStart">
    @Override
    public void onStart() {
        super.onStart();
    }
    //</editor-fold>

    //<editor-fold desc="On Resume">
    @Override
    public void onResume() {
        super.onResume();
    }
    //</editor-fold>

    //<editor-fold desc="On Pause">
    @Override
    public void onPause() {
        super.onPause();
    }
    //</editor-fold>

    //<editor-fold desc="Attach Base Context">
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }
    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="Other Activity Funcs">
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the callback reports the cancellation before the
        // activity finishes itself.
        releaseCamera();
        callback.onCancelled();
        finish();
    }

    private Drawable tintedDrawable(int id, int color) {
        Drawable icon = DrawableCompat.wrap(AppCompatResources.getDrawable(this, id));
        DrawableCompat.setTint(icon, color);
        return icon;
    }

    private void bindViews() {
        tvStatusDocument = findViewById(R.id.tv_status_document);
        ivMask = findViewById(R.id.iv_mask);
        takePictureDocument = findViewById(R.id.take_picture_document);
    }

    private Bundle getExtrasOrThrow() {
        Bundle origin;
        // Without extras the screen has no configuration, so an UnicoCheckException is thrown with
        // a decoded message.
        if ((origin = this.getIntent().getExtras()) != null) {
            return origin;
        }
        int offset = TextUtils.getOffsetAfter("", 0);
        char mask = (char) View.MeasureSpec.getMode(0);
        Object[] output = new Object[1];
        decodeString("", "", offset, mask, "\0\0\0\0", output);
        throw new UnicoCheckException(((String) output[0]).intern());
    }

    private void setupClickListeners() {
        takePictureDocument.setOnClickListener(this::onViewClicked);
    }

    private void onViewClicked(View v) {
        takeImage = true;
    }

    private static Long readDocumentTimestamp( Bundle config) {
        Object[] output = new Object[1];
        decodeString("", "",
                461363978 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                "\0\0\0\0", output);
        // The long is read only when the first decoded key holds a value; otherwise the 60-second
        // default is returned.
        if (config.getSerializable(((String) output[0]).intern()) != null) {
            output = new Object[1];
            decodeString("", "",
                    461363978 - (ViewConfiguration.getLongPressTimeout() >> 16),
                    (char) (ViewConfiguration.getLongPressTimeout() >> 16),
                    "\0\0\0\0", output);
            return config.getLong(((String) output[0]).intern());
        }
        Long defaultValue = 60L;
        return defaultValue;
    }

    private static String readString(Bundle config) {
        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        Object[] output = new Object[1];
        decodeString("", "",
                -369204120 + (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1),
                (char) View.MeasureSpec.makeMeasureSpec(0, 0),
                "\0\0\0\0", output);
        // Bundle.getString returns null when the key is absent, and that null is passed on to
        // setupStatus.
        return config.getString(((String) output[0]).intern());
    }

    private static int readDocumentType(Bundle config) {
        Object[] output = new Object[1];
        decodeString("", "", TextUtils.indexOf("", "") - 797836060,
                (char) (AndroidCharacter.getMirror('0') + 58655), "\0\0\0\0", output);
        // getInt returns 0 when the key is absent; the value is accepted only if it equals one of
        // the seven DocumentType ids listed below.
        int type = config.getInt(((String) output[0]).intern());
        if (type != DocumentType.CNH.getId() &&
                type != DocumentType.CNH_FRENTE.getId() &&
                type != DocumentType.CNH_VERSO.getId() &&
                type != DocumentType.RG_FRENTE.getId() &&
                type != DocumentType.RG_VERSO.getId() &&
                type != DocumentType.CPF.getId() &&
                type != DocumentType.NONE.getId()) {
            // Any other id stops onCreate with the invalidDocumentType message before any view is
            // set up.
            throw new UnicoCheckException(UnicoCheckCameraOpener.invalidDocumentType.getMessage());
        }
        return type;
    }
    //</editor-fold>
    //</editor-fold>
}
