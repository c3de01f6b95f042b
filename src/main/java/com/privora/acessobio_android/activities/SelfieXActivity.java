/*
 * Runs a selfie capture screen: it opens the camera through its base class, runs ML Kit face
 * detection on camera frames, draws a mask, silhouette, status banner and optional logo over the
 * preview, and hands an encoded frame plus head-angle, eye and timing metrics to the static
 * callback. onCreate reads the intent extras, builds the overlays, starts the camera and the
 * session and auto-capture timers; frames then arrive in setAnalizy. In auto mode every third
 * frame goes through detectFaces and onFacesDetected, where the security check decides whether the
 * face passes; a passing face schedules a 1.5 second timer that encodes the kept bitmap, and in
 * manual mode the capture button does the same from the next frame. Several private methods do
 * their work through the static dispatch switch, picked by an id and offset pair, and most methods
 * also step the shared flowState and flowStep counters.
 */
package com.privora.acessobio_android.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioTrack;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.privora.acessobio_android.R;
import com.privora.acessobio_android.services.dto.ErrorBio;
import com.privora.acessobio_android.view.BioMaskSilhouette;
import com.privora.acessobio_android.view.BioMaskView;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import io.unico.sdk.capture.AngleSample;
import io.unico.sdk.capture.CaptureCallback;
import io.unico.sdk.capture.CaptureMetrics;
import io.unico.sdk.capture.DelayTimer;
import io.unico.sdk.capture.DeviceInfoResult;
import io.unico.sdk.capture.FaceMovementData;
import io.unico.sdk.capture.FrameGeometry;
import io.unico.sdk.capture.MethodCache;
import io.unico.sdk.capture.OriginType;
import io.unico.sdk.capture.SelfieResult;
import io.unico.sdk.capture.SelfieTheme;
import io.unico.sdk.capture.TimerHandle;
import io.unico.sdk.capture.UnicoCheckCameraOpener;
import io.unico.sdk.capture.UnicoCheckCameraOpenerCamera;
import io.unico.sdk.capture.UnicoSecuritySDK;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Selfie capture screen. Runs face detection on camera frames, draws the mask
 * and status overlays, and reports the captured frame through the callback.
 */
public class SelfieXActivity extends CameraXBaseActivity {

    /**
     * Delta table read by decodeName; each output byte is the previous one plus the next table
     * entry. Filled by initNameTable from the static initializer.
     */
    private static byte[] nameTable = null;
    private static int nameSeed = 0;
    /**
     * Key material for decodeString, set by initCipherKey before any string is decoded;
     * decodeString maps each entry through a reflected method before using it as round keys.
     */
    private static int[] cipherKey;
    /**
     * Counters stepped inside decodeString's loops; like the flow counters, every update takes a
     * sum modulo 128.
     */
    private static int decodeState;
    private static int decodeStep;
    /** Counters that drive the parity checks spread through the class. */
    private static int flowState;
    /**
     * Partner of flowState; the two are stepped alternately, each assignment taking a sum modulo
     * 128, so both stay in 0..127 from their start values of 0 and 1.
     */
    private static int flowStep;
    /**
     * Set true by the static initializer, which turns off the null-image assertion in detectFaces.
     */
    private static boolean assertionsDisabled;

    /**
     * canFinish requires this to be null before a delayed capture can be scheduled, and
     * dismissProgress clears it when it is showing.
     */
    private ProgressDialog progressDialog;

    /**
     * Built by createFaceDetector only in auto-capture mode, so detectFaces must not run when auto
     * capture was off at setup.
     */
    private FaceDetector faceDetector;

    /**
     * Bitmap of the latest frame kept while a capture is pending; encodeFrame encodes whatever is
     * here, so it must be set before takePicture or a capture click is served.
     */
    private Bitmap lastBitmap;
    /**
     * Result of encodeFrame, passed to the callback by finishSession through reportSession.
     */
    private String encodedFrame;
    private ImageView previewImage;
    /**
     * Set by encodeFrame in auto mode; onFacesDetected then lets the next detection result either
     * finish the session (face still valid) or throw the capture away.
     */
    private boolean retryPending;
    /**
     * Set true as soon as encodeFrame has encoded a frame, which stops onFaceSuccess from changing
     * the ring or scheduling again; a failed recheck in onFacesDetected clears it.
     */
    private boolean sessionTimedOut = false;

    /**
     * Auto-capture timer; when it fires, onCameraTimeout routes to stopCapture, which switches the
     * screen to the manual button.
     */
    private TimerHandle cameraTimer;
    /**
     * Whole-session timer; when it fires, onTimeout reports a session timeout and closes the
     * screen.
     */
    private TimerHandle sessionTimer;
    private ImageButton captureButton;
    private ImageProxy latestImage;
    /**
     * While true, setAnalizy ignores frames and doFaceFailure does nothing; finishSession sets it.
     */
    private boolean frameLocked = false;
    private RelativeLayout buttonContainer;
    private View overlayView;
    /**
     * Seconds, read from the extras only when the key is present and otherwise left at 0;
     * startSessionTimer multiplies by 1000 to get milliseconds.
     */
    private long sessionTimeoutSec;
    /**
     * Seconds for the auto-capture timer, read like sessionTimeoutSec and used only when auto
     * capture is on.
     */
    private long cameraTimeoutSec;
    /**
     * Starts true but readExtras overwrites it from the extras, where a missing key reads as
     * false; setupCamera also forces it false on API level 23 and below.
     */
    private boolean autoCaptureEnabled = true;
    /**
     * When false in auto mode, setupCamera adds a manual capture button and doScheduleCapture
     * never starts the delayed capture.
     */
    private boolean livenessRequired = true;

    private UnicoSecuritySDK securitySdk;

    /**
     * Theme colours taken from the extras; every colour getter is checked against 0, and 0 means
     * the built-in default is used.
     */
    private SelfieTheme selfieState = new SelfieTheme();
    private boolean showLogo;
    /**
     * Passed to bindCamera and to OriginType.toBitmap; readExtras clears it only when its extra is
     * present and true.
     */
    private boolean startFlag = true;
    private float frameHeight = 0;
    private float frameWidth = 0;
    /**
     * Result of the last securitySdk.isFaceValid call.
     */
    private boolean lastFaceOk = true;
    private float screenWidth = 0, screenHeight = 0, scale = 1;
    /**
     * Makes computeScale run its geometry work once, on the first analyzed frame.
     */
    private boolean layoutDone = false;
    /**
     * Inputs for FrameGeometry, filled by computeScale from the frame size and the percentages
     * below.
     */
    private float zoneBase = 0, zoneSize = 0, zoneStart = 0, zoneEnd = 0, aspectRatio = 0;
    private float defaultBase = 160, defaultSize = 240, density = 2.0f;
    /**
     * Percentages used by computeScale: zoneLen of the short side sets the zone base and four
     * times that sets its size; zoneStartCap and zoneOffset of the long side set zoneEnd and
     * zoneStart.
     */
    private float zoneLen = 20, zoneOffset = 30, zoneStartCap = 30;

    private BioMaskView bioMaskView;
    private BioMaskView.MaskType maskType;
    /**
     * Current border colour of the silhouette, reset to white at start so the first success colour
     * differs from it and gets applied.
     */
    private @ColorInt Integer ringColor;
    private TextView statusText;
    private ImageView logoView;
    private BioMaskSilhouette silhouetteView;
    /**
     * Pending 1.5 second timer that calls takePicture; while it is non-null canFinish returns
     * false, so a second capture cannot be stacked.
     */
    private TimerHandle delayTimer;
    /**
     * True from the moment doScheduleCapture starts the delay timer until cancelDelayTimer runs;
     * while true detectFaces keeps a bitmap of each analyzed frame for takePicture.
     */
    private boolean timeoutScheduled = false;
    /**
     * Set by onCaptureClicked and consumed by the next frame that reaches setAnalizy (manual mode)
     * or detectFaces (auto mode), which encodes that frame.
     */
    private boolean captureRequested = false;

    /**
     * Counts frames in auto mode; it is reset each time it reaches a multiple of 3.
     */
    private int frameCounter = 0;
    private boolean successStarted = false;
    private boolean faceStarted = false;
    /**
     * Timestamps in milliseconds: camera start (doStartCamera), first frame (setAnalizy), first
     * valid face (onFaceSuccess) and session end (finishSession), combined by reportSession.
     */
    private long startTimeMs = 0, faceStartMs = 0, successStartMs = 0, sessionEndMs = 0;
    /**
     * Number of analyzed faces whose left and right eye-open probabilities were both below 0.7.
     */
    private int eyesClosedCount = 0;
    /**
     * These three lists receive, in order, getHeadEulerAngleX, getHeadEulerAngleZ and
     * getHeadEulerAngleY of every detected face, each with its own timestamp, and are sent as
     * FaceMovementData.
     */
    private ArrayList<AngleSample> yawSamples = new ArrayList<>();
    private ArrayList<AngleSample> rollSamples = new ArrayList<>();
    private ArrayList<AngleSample> pitchSamples = new ArrayList<>();

    static {
        // Fills the name table and cipher key before any instance exists, since readExtras needs
        // decodeString for every extra key.
        initNameTable();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowStep = 1;
        initCipherKey();
        int i = flowStep = (flowState + 43) % 128;
        assertionsDisabled = true;
        int j = i + 91;
        flowState = j % 128;
        if (j % 2 != 0) {
            throw null;
        }
    }

    /**
     * Setup order matters: extras first because setupCamera and both timers read the flags and
     * timeouts, then the overlays and detector, then the camera and timers; the logo is added
     * last, only when the extras asked for it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int i = flowStep + 53;
        flowState = i % 128;
        if (i % 2 == 0) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_selfie_x);

            // Reads flags, theme and timeouts before any of them is used below.
            readExtras();
            // White ring before setup so the first passing face changes it to the success colour.
            resetRingColor();
            findPreview();
            startCamera();
            setupCamera();
            // Both timers start only after the camera request has been issued.
            startSessionTimer();
            startCameraTimer();

            if (!showLogo) {
                return;
            }
            int j = flowState + 119;
            flowStep = j % 128;
            if (j % 2 == 0) {
                insertLogoUnico();
                int trap = 36 / 0;
            } else {
                insertLogoUnico();
            }
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfie_x);
        readExtras();
        resetRingColor();
        findPreview();
        startCamera();
        setupCamera();
        startSessionTimer();
        startCameraTimer();
        throw null;
    }

    /**
     * Reads every setting from the intent extras; nothing changes when the extras bundle is null,
     * so the field defaults stay. Each key name is produced by decodeString into a one-element
     * array and interned before the lookup, with the length worked out from a constant adjusted by
     * the sign or shift of a platform value.
     */
    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            flowState = (flowStep + 101) % 128;
            int[] livenessKey = {};
            long threadTime = SystemClock.currentThreadTimeMillis();
            boolean flag = true;
            Object[] livenessName = new Object[1];
            decodeString(livenessKey, (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 21, livenessName);
            // Bundle.getBoolean returns false for a missing key, so a bundle without this key
            // turns the liveness requirement off.
            livenessRequired = extras.getBoolean(((String) livenessName[0]).intern());
            int[] captureKey = {};
            int captureLength = 16 - (ViewConfiguration.getScrollBarSize() >> 8);
            Object[] captureName = new Object[1];
            decodeString(captureKey, captureLength, captureName);
            autoCaptureEnabled = extras.getBoolean(((String) captureName[0]).intern());
            // The theme object is rebuilt from the same bundle and replaces the default one.
            selfieState = UnicoCheckCameraOpenerCamera.fromExtras(extras);
            int[] logoKey = {};
            int logoLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 10;
            Object[] logoName = new Object[1];
            decodeString(logoKey, logoLength, logoName);
            showLogo = extras.getBoolean(((String) logoName[0]).intern());
            int[] sessionTimeoutKey = {};
            int sessionTimeoutLength = (android.os.Process.myTid() >> 22) + 21;
            Object[] sessionTimeoutName = new Object[1];
            decodeString(sessionTimeoutKey, sessionTimeoutLength, sessionTimeoutName);
            // The timeout is read only when its key holds a value, so a missing key keeps 0
            // seconds.
            if (extras.getSerializable(((String) sessionTimeoutName[0]).intern()) != null) {
                int[] sessionValueKey = {};
                float complexToFloat = TypedValue.complexToFloat(0);
                int sessionValueLength = 21 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] sessionValueName = new Object[1];
                decodeString(sessionValueKey, sessionValueLength, sessionValueName);
                sessionTimeoutSec = extras.getLong(((String) sessionValueName[0]).intern());
                flowState = (flowStep + 15) % 128;
            }
            int[] cameraTimeoutKey = {};
            int cameraTimeoutLength = 29 - (ViewConfiguration.getFadingEdgeLength() >> 16);
            Object[] cameraTimeoutName = new Object[1];
            decodeString(cameraTimeoutKey, cameraTimeoutLength, cameraTimeoutName);
            // Same presence check as the session timeout, this time for the auto-capture timeout.
            if (extras.getSerializable(((String) cameraTimeoutName[0]).intern()) != null) {
                flowState = (flowStep + 109) % 128;
                int[] cameraValueKey = {};
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int cameraValueLength = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 30;
                Object[] cameraValueName = new Object[1];
                decodeString(cameraValueKey, cameraValueLength, cameraValueName);
                cameraTimeoutSec = extras.getLong(((String) cameraValueName[0]).intern());
            }
            int[] flagKey = {};
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int flagLength = 11 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            Object[] flagName = new Object[1];
            decodeString(flagKey, flagLength, flagName);
            // startFlag changes only when this key is present: a true value makes it false and a
            // false value makes it true; an absent key leaves the default true.
            if (extras.getSerializable(((String) flagName[0]).intern()) != null) {
                int i = flowStep + 71;
                flowState = i % 128;
                if (i % 2 != 0) {
                    int[] flagValueKey = {};
                    int flagValueLength = -16777206 - Color.rgb(1, 1, 0);
                    Object[] flagValueName = new Object[1];
                    decodeString(flagValueKey, flagValueLength, flagValueName);
                    if (extras.getBoolean(((String) flagValueName[0]).intern())) {
                        flag = false;
                    }
                } else {
                    int[] flagValueKey = {};
                    // The length here works out to -16777206 - Color.rgb(0, 0, 0) = -16777206 +
                    // 16777216 = 10.
                    int flagValueLength = -16777206 - Color.rgb(0, 0, 0);
                    Object[] flagValueName = new Object[1];
                    decodeString(flagValueKey, flagValueLength, flagValueName);
                    if (extras.getBoolean(((String) flagValueName[0]).intern())) {
                        flag = false;
                    }
                }
                startFlag = flag;
            }
        }
    }

    @Override
    public void onResume() {
        int i = flowStep + 31;
        flowState = i % 128;
        int parity = i % 2;
        super.onResume();
        if (parity != 0) {
            int trap = 33 / 0;
        }
        int j = flowState + 37;
        flowStep = j % 128;
        if (j % 2 == 0) {
            throw null;
        }
    }

    /**
     * Only delegates to the base class apart from the counter steps; timers keep running while
     * paused and are cancelled in onStop.
     */
    @Override
    public void onPause() {
        int i = flowState + 25;
        flowStep = i % 128;
        int parity = i % 2;
        super.onPause();
        if (parity == 0) {
            int trap = 32 / 0;
        }
        flowState = (flowStep + 31) % 128;
    }

    @Override
    public void onStart() {
        flowStep = (flowState + 37) % 128;
        super.onStart();
        flowStep = (flowState + 43) % 128;
    }

    /**
     * Cancels every timer after the base stop so none of them fires onTimeout, takePicture or
     * stopCapture once the screen is hidden.
     */
    @Override
    public void onStop() {
        flowState = (flowStep + 21) % 128;
        super.onStop();
        cancelAll();
        flowStep = (flowState + 45) % 128;
    }

    /**
     * Caches the still-preview image view that hidePreview later makes invisible.
     */
    private void findPreview() {
        flowStep = (flowState + 15) % 128;
        previewImage = (ImageView) findViewById(R.id.ivPreview);
        int i = flowStep + 17;
        flowState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Dispatches to case 8 (-2048900468 + 2048900476), doShowCaptureButton, which builds, enables
     * and raises the button.
     */
    private void showCaptureButton() {
        dispatch(new Object[]{this}, -2048900468, 2048900476, System.identityHashCode(this));
    }

    /**
     * Layering order: the old overlay is removed, then the mask is added, then the silhouette on
     * top of it, then the status text above both. The silhouette step reads bioMaskView and
     * maskType, so addBioMask must come first.
     */
    private void setupCamera() {
        removeOverlay();
        addBioMask(BioMaskView.MaskType.SELFIE);
        // Case 6 (1732880643 - 1732880637) is doAddSilhouette, coloured from readFaceColor.
        dispatch(new Object[]{this, readFaceColor()}, 1732880643, -1732880637, System.identityHashCode(this));
        insertTvStatus();
        // API level 23 and below never get auto capture, so they fall through to the manual button
        // below.
        if (Build.VERSION.SDK_INT <= 23) {
            flowState = (flowStep + 99) % 128;
            autoCaptureEnabled = false;
        }
        // Manual mode only shows the button; auto mode builds the detector and adds the button as
        // well when liveness is not required.
        if (!autoCaptureEnabled) {
            showCaptureButton();
        }
        else {
            flowState = (flowStep + 113) % 128;
            createFaceDetector();
            if (!livenessRequired) {
                buildCaptureButton();
            }
        }
        flowStep = (flowState + 5) % 128;
    }

    /**
     * Classification mode is needed for the eye-open probabilities read in dispatch case 5, and
     * tracking keeps face ids stable across frames; faces smaller than 0.15 of the image width are
     * not reported.
     */
    private void createFaceDetector() {
        FaceDetectorOptions options = new FaceDetectorOptions.Builder()
                .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                .setMinFaceSize(0.15f)
                .enableTracking()
                .build();
        faceDetector = FaceDetection.getClient(options);
        flowState = (flowStep + 81) % 128;
    }

    /**
     * Full-screen white view at 80% opacity shown while a capture is being taken; removeOverlay
     * takes it away again.
     */
    private void addOverlay() {
        overlayView = new View(this);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlayView.setLayoutParams(overlayParams);

        overlayView.setBackgroundColor(Color.WHITE);
        overlayView.setAlpha(0.8f);
        addContentView(overlayView, overlayParams);
        int i = flowState + 95;
        flowStep = i % 128;
        if (i % 2 == 0) {
            int trap = 94 / 0;
        }
    }

    /**
     * Does nothing when no overlay is attached, so callers may call it freely; the field is
     * cleared so a second call is also a no-op.
     */
    private void removeOverlay() {
        View overlay = overlayView;
        if (overlay != null) {
            flowState = (flowStep + 33) % 128;
            ((ViewGroup) overlay.getParent()).removeView(overlayView);
            overlayView = null;
            flowStep = (flowState + 17) % 128;
        }
    }

    /**
     * Seconds from the extras become milliseconds for DelayTimer; with no timeout extra the delay
     * is 0.
     */
    private void startSessionTimer() {
        (sessionTimer = new DelayTimer(() -> onTimeout())).start(sessionTimeoutSec * 1000L);
        int i = flowStep + 51;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 2 / 0;
        }
    }

    /**
     * The auto-capture timer is only started in auto mode; manual mode has no fallback to switch
     * to.
     */
    private void startCameraTimer() {
        int i = flowStep + 61;
        flowState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        if (autoCaptureEnabled) {
            (cameraTimer = new DelayTimer(() -> onCameraTimeout())).start(cameraTimeoutSec * 1000L);
        }
        flowState = (flowStep + 95) % 128;
    }

    /**
     * Safe to call with no timer; after cancelling, the field is cleared so later calls from
     * cancelAll return early.
     */
    private void cancelSessionTimer() {
        int i = flowStep + 115;
        int j = i % 128;
        flowState = j;
        if (i % 2 != 0) {
            TimerHandle timer = this.sessionTimer;
            int trap = 16 / 0;
            if (timer == null) {
                flowState = (flowStep + 15) % 128;
                return;
            }
        } else if (this.sessionTimer == null) {
            flowState = (flowStep + 15) % 128;
            return;
        }
        j += 55;
        flowStep = j % 128;
        if (j % 2 == 0) {
            this.sessionTimer.cancel();
            this.sessionTimer = null;
            throw null;
        }
        this.sessionTimer.cancel();
        this.sessionTimer = null;
        flowState = (flowStep + 15) % 128;
    }

    /**
     * Same pattern as cancelSessionTimer for the auto-capture timer; stopCapture and cancelAll
     * both call it.
     */
    private void releaseCameraTimer() {
        int i = flowState + 9;
        int j = i % 128;
        flowStep = j;
        if (i % 2 == 0) {
            TimerHandle timer = cameraTimer;
            int trap = 50 / 0;
            if (timer == null) {
                return;
            }
        } else if (cameraTimer == null) {
            return;
        }
        j += 69;
        flowState = j % 128;
        cameraTimer.cancel();
        cameraTimer = null;
    }

    /** Binds the camera use cases once the camera provider is ready. */
    private void loadSession() {
        // Runs on the main executor from the provider listener, so the future's get() returns
        // without blocking. A bind failure closes the screen first and then reports CAMERA_FAILURE
        // through the callback.
        flowStep = (flowState + 21) % 128;
        try {
            bindCamera(cameraProviderFuture.get(), startFlag);
        } catch (Exception e) {
            finish();
            UnicoCheckCameraOpener failure = UnicoCheckCameraOpener.CAMERA_FAILURE;
            CameraXBaseActivity.callback.onError(new ErrorBio(failure.getCode(), failure.getDescription()));
            return;
        }
        flowStep = (flowState + 37) % 128;
    }

    /**
     * Session timer handler: the timer is cancelled before the callback hears of the timeout, then
     * the screen closes. Returns null to satisfy the Unit-returning lambda type.
     */
    private Unit onTimeout() {
        flowState = (flowStep + 17) % 128;
        cancelSessionTimer();
        CameraXBaseActivity.callback.onSessionTimeout();
        finish();
        flowState = (flowStep + 11) % 128;
        return null;
    }

    /**
     * Thin wrapper that sends an analyzed frame to detectFaces.
     */
    public void processMLImage(ImageProxy imageProxy) {
        int i = flowState + 7;
        flowStep = i % 128;
        if (i % 2 == 0) {
            detectFaces(imageProxy);
            throw null;
        }
        detectFaces(imageProxy);
        flowStep = (flowState + 21) % 128;
    }

    /** Run face detection on the current frame; keeps a bitmap of it while a capture is pending. */
    public void detectFaces(ImageProxy imageProxy) {
        // getImage can return null; in that case no bitmap is kept and no InputImage is built.
        Image mediaImage = imageProxy.getImage();
        InputImage image = null;
        if (mediaImage != null) {
            int i = flowState;
            int j = i + 51;
            flowStep = j % 128;
            if (j % 2 == 0) {
                throw null;
            }
            // A bitmap is kept only while a delayed capture is pending or a capture click is
            // waiting; otherwise the block is left at once and only detection runs.
            capture: {
                if (!timeoutScheduled) {
                    i += 69;
                    flowStep = i % 128;
                    if (i % 2 == 0) {
                        throw null;
                    }
                    if (!captureRequested) {
                        break capture;
                    }
                }
                if (latestImage != null) {
                    flowState = (flowStep + 107) % 128;
                    latestImage = null;
                }
                latestImage = imageProxy;
                if (lastBitmap != null) {
                    lastBitmap = null;
                }
                // Converted with the frame's rotation and startFlag so the kept bitmap matches
                // what detection sees.
                lastBitmap = OriginType.toBitmap(mediaImage, imageProxy.getImageInfo().getRotationDegrees(), startFlag, this);
                // A waiting click is served from this very frame and the flag is cleared so the
                // next frame does not encode again.
                if (captureRequested) {
                    captureRequested = false;
                    encodeFrame();
                }
            }
            // Passing the rotation lets ML Kit see the face upright whatever the sensor
            // orientation.
            image = InputImage.fromMediaImage(mediaImage, imageProxy.getImageInfo().getRotationDegrees());
        }

        if (!assertionsDisabled && image == null) {
            throw new AssertionError();
        }
        // Detection is asynchronous; both listeners close the ImageProxy, which CameraX needs
        // before it delivers the next analysis frame.
        faceDetector.process(image)
                .addOnSuccessListener(faces -> onFacesDetected(imageProxy, faces))
                .addOnFailureListener(e -> onDetectionFailed(imageProxy, e));
    }

    /**
     * The frame is closed first because all the needed data is already in the Face objects. No
     * faces counts as a failure (case 4, doFaceFailure).
     */
    private void onFacesDetected(ImageProxy imageProxy, List<Face> faces) {
        imageProxy.close();
        if (faces.isEmpty()) {
            flowState = (flowStep + 5) % 128;
            dispatch(new Object[]{this}, 2044085987, -2044085983, System.identityHashCode(this));
            return;
        }
        flowStep = (flowState + 123) % 128;
        // Every face is handled in turn: eye count (case 5), head angles, then the security check.
        for (Face face : faces) {
            dispatch(new Object[]{this, face}, -1783371066, 1783371071, System.identityHashCode(this));
            recordFace(face);
            lastFaceOk = securitySdk.isFaceValid(face);
            // After an auto capture, the next result decides: a still-valid face finishes the
            // session with the encoded frame; an invalid one discards it, resets the flags, hides
            // the preview, removes the overlay and shows the failure state.
            if (retryPending) {
                if (lastFaceOk) {
                    finishSession();
                } else {
                    retryPending = false;
                    sessionTimedOut = false;
                    hidePreview();
                    removeOverlay();
                    dispatch(new Object[]{this}, 2044085987, -2044085983, System.identityHashCode(this));
                }
            } else if (lastFaceOk) {
                onFaceSuccess();
            } else {
                dispatch(new Object[]{this}, 2044085987, -2044085983, System.identityHashCode(this));
            }
        }
    }

    /**
     * The first passing face sets successStartMs once. Nothing else happens while frames are
     * locked or a frame has already been encoded.
     */
    private void onFaceSuccess() {
        int i = flowState + 75;
        flowStep = i % 128;
        if (i % 2 == 0) {
            boolean started = this.successStarted;
            int trap = 51 / 0;
            if (!started) {
                successStartMs = System.currentTimeMillis();
                this.successStarted = true;
            }
        } else if (!successStarted) {
            successStartMs = System.currentTimeMillis();
            successStarted = true;
        }
        if (!frameLocked && !sessionTimedOut) {
            @ColorInt Integer color = readRingColor();
            // The ring and text are only updated when the colour actually changes, which avoids
            // redrawing the silhouette on every passing frame.
            if (!ringColor.equals(color)) {
                ringColor = color;
                applyRingColor();
                statusText.setText(getString(R.string.status_success));
                flowState = (flowStep + 21) % 128;
            }
            // While no capture is pending the button is enabled and case 2 (doScheduleCapture) is
            // asked to start the 1.5 second capture.
            if (!timeoutScheduled) {
                flowStep = (flowState + 31) % 128;
                if (captureButton != null) {
                    enableCapture();
                }
                dispatch(new Object[]{this}, -871182695, 871182697, System.identityHashCode(this));
            }
            flowStep = (flowState + 119) % 128;
        }
    }

    /**
     * True only when neither a delay timer nor a progress dialog exists, so doScheduleCapture
     * cannot start a second capture on top of a pending one.
     */
    private boolean canFinish() {
        int step = flowStep;
        int i = step + 99;
        flowState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        if (delayTimer == null && progressDialog == null) {
            step += 17;
            flowState = step % 128;
            return true;
        }
        return false;
    }

    /**
     * Encodes lastBitmap into encodedFrame and marks a frame as taken. In manual mode the session
     * finishes at once; in auto mode it is left for onFacesDetected to confirm with the next
     * frame.
     */
    private void encodeFrame() {
        int i = flowState + 45;
        flowStep = i % 128;
        if (i % 2 == 0) {
            encodedFrame = OriginType.encodeBitmap(lastBitmap, true);
            sessionTimedOut = true;
            if (!autoCaptureEnabled) {
                finishSession();
                return;
            }
        } else {
            encodedFrame = OriginType.encodeBitmap(lastBitmap, false);
            sessionTimedOut = true;
            if (!autoCaptureEnabled) {
                finishSession();
                return;
            }
        }
        int j = flowState + 75;
        flowStep = j % 128;
        if (j % 2 == 0) {
            retryPending = false;
        } else {
            retryPending = true;
        }
    }

    /**
     * Stamps the end time and cancels all timers before reporting, so no timer can fire during or
     * after the success callback. Any exception closes the screen and reports CAPTURE_FAILURE
     * instead.
     */
    private void finishSession() {
        int i = flowStep + 61;
        flowState = i % 128;
        try {
            if (i % 2 != 0) {
                sessionEndMs = System.currentTimeMillis();
                cancelAll();
                frameLocked = false;
            } else {
                sessionEndMs = System.currentTimeMillis();
                cancelAll();
                frameLocked = true;
            }
            reportSession(encodedFrame);
        } catch (Exception e) {
            e.getMessage();
            finish();
            UnicoCheckCameraOpener failure = UnicoCheckCameraOpener.CAPTURE_FAILURE;
            CameraXBaseActivity.callback.onError(new ErrorBio(failure.getCode(), failure.getDescription()));
        }
        flowState = (flowStep + 5) % 128;
    }

    /**
     * Case 7 (-1171905165 + 1171905172) dims the button to 0.7 alpha and disables it.
     */
    private void disableCapture() {
        dispatch(new Object[]{this}, -1171905165, 1171905172, System.identityHashCode(this));
    }

    /**
     * Requires captureButton to exist; callers check it or create it first.
     */
    private void enableCapture() {
        flowState = (flowStep + 7) % 128;
        captureButton.setAlpha(1.0f);
        captureButton.setEnabled(true);
        flowState = (flowStep + 33) % 128;
    }

    /**
     * Hides the still preview when a capture is thrown away in onFacesDetected.
     */
    private void hidePreview() {
        flowStep = (flowState + 41) % 128;
        previewImage.setVisibility(View.INVISIBLE);
        int i = flowStep + 47;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 49 / 0;
        }
    }

    /**
     * Any previous button and container are removed first so repeated calls do not stack buttons.
     * The new one is a 60 dp circle centred at the bottom of a full-screen container.
     */
    private void buildCaptureButton() {
        int i = flowState;
        flowStep = (i + 79) % 128;
        View button = captureButton;
        if (button != null) {
            i += 31;
            flowStep = i % 128;
            ((ViewGroup) button.getParent()).removeView(captureButton);
            captureButton = null;
        }
        View container = buttonContainer;
        if (container != null) {
            int j = flowState + 1;
            flowStep = j % 128;
            if (j % 2 == 0) {
                ((ViewGroup) container.getParent()).removeView(buttonContainer);
                buttonContainer = null;
                throw null;
            }
            ((ViewGroup) container.getParent()).removeView(buttonContainer);
            buttonContainer = null;
        }
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        buttonContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(dpToPixels(60), dpToPixels(60));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The bottom margin is 40 raw pixels, not converted from dp.
        buttonParams.bottomMargin = 40;
        captureButton = new ImageButton(this);
        captureButton.setBackground(ContextCompat.getDrawable(this, R.drawable.cam_circle_selector));
        // Replaces the selector background set just above with the themed circle.
        applyButtonStyle();
        captureButton.setPadding(15, 15, 15, 15);
        captureButton.setScaleType(ImageView.ScaleType.FIT_XY);
        captureButton.setLayoutParams(buttonParams);
        captureButton.setOnClickListener(view -> onCaptureClicked(view));
        buttonContainer.addView(captureButton);
        addContentView(buttonContainer, containerParams);
        flowStep = (flowState + 27) % 128;
    }

    /**
     * Flags a capture for the next frame to serve and shows the white overlay as feedback.
     */
    private void onCaptureClicked(View view) {
        int i = flowState + 85;
        flowStep = i % 128;
        captureRequested = i % 2 != 0;
        addOverlay();
    }

    /** Leaves automatic capture and falls back to the capture button. */
    private void stopCapture() {
        // Called through case 0 when the auto-capture timer fires: the timer is released, auto
        // mode is switched off and the manual button appears, then the overlay is removed and the
        // callback is told of the auto-capture timeout.
        int i = flowState + 105;
        flowStep = i % 128;
        if (i % 2 == 0) {
            releaseCameraTimer();
            autoCaptureEnabled = false;
            showCaptureButton();
        } else {
            releaseCameraTimer();
            autoCaptureEnabled = false;
            showCaptureButton();
        }
        removeOverlay();
        CameraXBaseActivity.callback.onAutoCaptureTimeout();
        int j = flowState + 67;
        flowStep = j % 128;
        if (j % 2 == 0) {
            throw null;
        }
    }

    /**
     * Durations: faceMs = faceStartMs - startTimeMs, successMs = successStartMs - faceStartMs,
     * total = sessionEndMs - faceStartMs. For example start 1000, first frame 1400, first pass
     * 2600, end 4100 gives recordTimings(2700, 400, 1200). The success callback gets
     * finishActivity, so the caller decides when the screen closes.
     */
    private void reportSession(String faceBase64) {
        dismissProgress();
        long sessionEnd = this.sessionEndMs;
        long faceStart = this.faceStartMs;
        long faceMs = faceStart - startTimeMs;
        long successMs = successStartMs - faceStart;
        CaptureMetrics metrics = CaptureMetrics.INSTANCE;
        CaptureMetrics.recordFaceData(new FaceMovementData(Integer.valueOf(eyesClosedCount), yawSamples, rollSamples, pitchSamples));
        CaptureMetrics.recordTimings(sessionEnd - faceStart, faceMs, successMs);
        CameraXBaseActivity.callback.onSuccess(new SelfieResult(faceBase64), () -> finishActivity());
        flowState = (flowStep + 41) % 128;
    }

    /**
     * Dismisses and clears the dialog only when it exists and is showing; otherwise nothing
     * changes.
     */
    private void dismissProgress() {
        int i = flowState;
        int j = i + 51;
        flowStep = j % 128;
        if (j % 2 == 0) {
            throw null;
        }
        Dialog dialog = this.progressDialog;
        if (dialog != null) {
            i += 85;
            flowStep = i % 128;
            if (dialog.isShowing()) {
                int k = flowStep + 19;
                flowState = k % 128;
                if (k % 2 != 0) {
                    this.progressDialog.dismiss();
                    this.progressDialog = null;
                    int trap = 89 / 0;
                    return;
                }
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        }
    }

    /**
     * The callback hears of the cancel before timers are cancelled and the screen closes; finish
     * runs even if cancelling throws. The base back handling is not called.
     */
    @Override
    public void onBackPressed() {
        int i = flowState + 5;
        flowStep = i % 128;
        Exception failure;
        if (i % 2 != 0) {
            CameraXBaseActivity.callback.onUserCancelled();
            try {
                cancelAll();
                finish();
                return;
            } catch (Exception e) {
                failure = e;
            }
        } else {
            CameraXBaseActivity.callback.onUserCancelled();
            try {
                cancelAll();
                finish();
            } catch (Exception e) {
                failure = e;
                finish();
                return;
            }
            try {
                throw null;
            } catch (Exception e) {
                failure = e;
            }
        }
        finish();
    }

    /**
     * Handed to the success callback as the close action; returns null for the Unit-returning
     * lambda type.
     */
    private Unit finishActivity() {
        flowStep = (flowState + 25) % 128;
        finish();
        int i = flowStep + 39;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 55 / 0;
        }
        return null;
    }

    /**
     * Cancels the delay, session and auto-capture timers; used by onStop, finishSession and
     * onBackPressed.
     */
    private void cancelAll() {
        flowStep = (flowState + 67) % 128;
        cancelDelayTimer();
        cancelSessionTimer();
        releaseCameraTimer();
        flowState = (flowStep + 43) % 128;
    }

    /**
     * Clears timeoutScheduled even when no timer exists, so scheduling can start again; the timer
     * field is cleared after cancelling.
     */
    private void cancelDelayTimer() {
        int i = (flowStep + 107) % 128;
        flowState = i;
        timeoutScheduled = false;
        TimerHandle timer = delayTimer;
        if (timer != null) {
            i += 53;
            flowStep = i % 128;
            timer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Theme colour 0 means the plain drawable; any other value tints a wrapped copy of the circle
     * background or the camera icon.
     */
    private void applyButtonStyle() {
        if (selfieState.getButtonColor() != 0) {
            flowState = (flowStep + 55) % 128;
            int tintColor = selfieState.getButtonColor();
            Drawable circle = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.circle_white));
            DrawableCompat.setTint(circle, tintColor);
            captureButton.setBackground(circle);
        } else {
            captureButton.setBackground(this.getResources().getDrawable(R.drawable.circle_white, getApplicationContext().getTheme()));
        }
        if (selfieState.getButtonIconColor() != 0) {
            int tintColor = selfieState.getButtonIconColor();
            Drawable cameraIcon = DrawableCompat.wrap(AppCompatResources.getDrawable(this, R.drawable.cam_action_stillshot));
            DrawableCompat.setTint(cameraIcon, tintColor);
            captureButton.setImageDrawable(cameraIcon);
            return;
        }
        captureButton.setImageDrawable(this.getResources().getDrawable(R.drawable.cam_action_stillshot, getApplicationContext().getTheme()));
        flowState = (flowStep + 29) % 128;
    }

    /**
     * Sets the ring to white; the counter steps around it do not touch the colour.
     */
    private void resetRingColor() {
        flowState = (flowStep + 77) % 128;
        ringColor = Color.WHITE;
        int i = flowStep + 23;
        flowState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Success border colour from the theme, or the green mask-border colour resource when the
     * theme holds 0.
     */
    private Integer readRingColor() {
        flowStep = (flowState + 77) % 128;
        if (selfieState.getSuccessBorderColor() != 0) {
            flowStep = (flowState + 83) % 128;
            Integer color = selfieState.getSuccessBorderColor();
            flowStep = (flowState + 107) % 128;
            return color;
        }
        return ResourcesCompat.getColor(getResources(), R.color.colorGreenMaskBorder, null);
    }

    /**
     * Silhouette colour from the theme, or white when the theme holds 0.
     */
    private Integer readFaceColor() {
        int i = flowState + 39;
        flowStep = i % 128;
        if (i % 2 == 0) {
            selfieState.getSilhouetteColor();
            throw null;
        }
        if (selfieState.getSilhouetteColor() != 0) {
            Integer color = selfieState.getSilhouetteColor();
            flowStep = (flowState + 59) % 128;
            return color;
        }
        return Color.WHITE;
    }

    /** Derives the frame geometry from the first analyzed frame size and creates the security check. */
    private void computeScale(float width, float height) {
        // Example for a 480x640 frame on a 1080 px wide screen: ratio = 0.75, scaledWidth = 1440,
        // aspectRatio = 1440 / 640 = 2.25, scale = (1280 / 0.75) / 640 ≈ 2.67. Short side 480
        // gives zoneBase 96 and zoneSize 384; long side 640 gives zoneEnd 192 and zoneStart 384. A
        // 640x480 frame yields the same values, since the long and short sides are picked by
        // orientation.
        if (!layoutDone) {
            screenWidth = getWidthPixels();
            screenHeight = getHeightPixels();
            int portrait;
            if (width < height) {
                portrait = 1;
            } else {
                portrait = 0;
            }
            float ratio;
            if (portrait != 0) {
                ratio = width / height;
            } else {
                ratio = height / width;
            }
            float scaledWidth = screenWidth / ratio;
            float scaledReference = 1280.0F / ratio;
            float longSide;
            if (portrait != 0) {
                flowStep = (flowState + 67) % 128;
                longSide = height;
            } else {
                longSide = width;
            }
            aspectRatio = scaledWidth / longSide;
            float rawScale = scaledReference / (portrait != 1 ? width : height);
            scale = rawScale;
            // Scale is never allowed below 1.
            scale = rawScale < 1.0F ? 1.0F : rawScale;
            if (noOpCallsEnabled) {
                KeyEvent.normalizeMetaState(0);
                AudioTrack.getMinVolume();
            }
            float shortSide;
            if (portrait != 0) {
                shortSide = width;
            } else {
                shortSide = height;
            }
            // From here width holds the long side, so the start and offset percentages apply along
            // the long side in both orientations.
            if (portrait != 0) {
                int i = flowStep + 31;
                flowState = i % 128;
                if (i % 2 != 0) {
                    throw null;
                }
                width = height;
            } else {
                flowState = (flowStep + 109) % 128;
            }
            float start = zoneStartCap / 100.0F * width;
            float offset = zoneOffset / 100.0F * width;
            density = getResources().getDisplayMetrics().density;
            float len = this.zoneLen;
            zoneBase = len / 100.0F * shortSide;
            zoneSize = len / 100.0F * 4.0F * shortSide;
            zoneEnd = start;
            zoneStart = start + offset;
            layoutDone = true;
            // The security check is built only after the geometry is complete, and only once.
            createSecuritySdk();
        }
    }

    /**
     * Auto-capture timer handler: id plus offset is 0, which falls to the default case,
     * doStopCapture.
     */
    private Unit onCameraTimeout() {
        return (Unit) dispatch(new Object[]{this}, -1631163411, 1631163411, System.identityHashCode(this));
    }

    /**
     * Adds one timestamped sample per axis for each detected face, so a frame with two faces adds
     * two samples to each list.
     */
    private void recordFace(Face face) {
        yawSamples.add(new AngleSample(Double.valueOf(face.getHeadEulerAngleX()), Long.valueOf(System.currentTimeMillis())));
        rollSamples.add(new AngleSample(Double.valueOf(face.getHeadEulerAngleZ()), Long.valueOf(System.currentTimeMillis())));
        pitchSamples.add(new AngleSample(Double.valueOf(face.getHeadEulerAngleY()), Long.valueOf(System.currentTimeMillis())));
        int i = flowStep + 69;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 52 / 0;
        }
    }

    /**
     * Fired by the delay timer: the pending flag is cleared, the overlay shown, and the bitmap
     * kept by detectFaces while the capture was pending is encoded.
     */
    private Unit takePicture() {
        int i = flowStep + 99;
        flowState = i % 128;
        if (i % 2 != 0) {
            cancelDelayTimer();
            addOverlay();
            encodeFrame();
            int trap = 2 / 0;
            return null;
        }
        cancelDelayTimer();
        addOverlay();
        encodeFrame();
        return null;
    }

    /** Convert dp values to pixels for runtime-created views. */
    private static int dpToPixels(int dp) {
        // Uses the system display density and truncates; 60 dp at density 2.625 is 157.5, which
        // becomes 157 px.
        flowStep = (flowState + 13) % 128;
        int pixels = (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        int i = flowState + 13;
        flowStep = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return pixels;
    }

    /** Create and attach status text view above preview. */
    public void insertTvStatus() {
        // Any previous status view is removed first. The banner is the screen width minus 80 dp,
        // centred horizontally at y = (height / 2 + 25) / 2, e.g. (1170 + 25) / 2 = 597.5 on a
        // 2340 px screen, and starts with the error text until a face passes.
        int i = flowStep + 87;
        flowState = i % 128;
        if (i % 2 != 0) {
            TextView status = statusText;
            int trap = 76 / 0;
            if (status != null) {
                ((ViewGroup) statusText.getParent()).removeView(statusText);
                statusText = null;
            }
        } else if (statusText != null) {
            ((ViewGroup) statusText.getParent()).removeView(statusText);
            statusText = null;
        }
        statusText = new TextView(this);
        int statusWidth = getWidthPixels() - dpToPixels(80);
        RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(statusWidth, dpToPixels(40));
        statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
        statusText.setLayoutParams(statusParams);
        statusText.setPadding(0, dpToPixels(6), 0, dpToPixels(6));
        statusText.setText(getString(R.string.status_error));

        int textColor = Color.WHITE;
        // Theme colour 0 keeps the white text.
        if (selfieState.getStatusTextColor() != 0) {
            textColor = selfieState.getStatusTextColor();
        }
        statusText.setTextColor(textColor);

        float statusY = (getHeightPixels() / 2.0F + 25.0F) / 2.0F;
        statusText.setY(statusY);
        statusText.setX(getWidthPixels() / 2.0F - statusWidth / 2.0F);
        GradientDrawable textShape = new GradientDrawable();
        textShape.setShape(GradientDrawable.RECTANGLE);
        int bgColor;
        if (selfieState.getStatusBackgroundColor() != 0) {
            flowStep = (flowState + 11) % 128;
            bgColor = selfieState.getStatusBackgroundColor();
        } else {
            bgColor = ResourcesCompat.getColor(getResources(), R.color.color_bg_status_message, null);
        }
        textShape.setColor(bgColor);
        textShape.setCornerRadius(25);
        statusText.setBackground(textShape);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        statusText.setTypeface(null, Typeface.BOLD);
        statusText.setGravity(Gravity.CENTER);
        // Raised after adding so the mask and silhouette layers never cover it.
        addContentView(statusText, statusParams);
        View addedStatus = statusText;
        if (addedStatus != null) {
            int j = flowState + 75;
            flowStep = j % 128;
            if (j % 2 == 0) {
                addedStatus.bringToFront();
                throw null;
            }
            addedStatus.bringToFront();
        }
    }

    /** Create and attach logo view. */
    public void insertLogoUnico() {
        // Any previous logo is removed first. The logo is the screen width minus 100 dp, centred,
        // at y = 1.5 × (height / 2 - 28), e.g. 1.5 × 1142 = 1713 on a 2340 px screen.
        int i = (flowState + 33) % 128;
        flowStep = i;
        View logo = logoView;
        if (logo != null) {
            i += 43;
            flowState = i % 128;
            if (i % 2 != 0) {
                ((ViewGroup) logo.getParent()).removeView(logoView);
                logoView = null;
                int trap = 54 / 0;
            } else {
                ((ViewGroup) logo.getParent()).removeView(logoView);
                logoView = null;
            }
        }
        logoView = new ImageView(this);
        int logoWidth = getWidthPixels() - dpToPixels(100);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoWidth, dpToPixels(40));
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setLayoutParams(logoParams);
        logoView.setPadding(0, dpToPixels(6), 0, dpToPixels(6));
        logoView.setImageDrawable(getDrawable(R.drawable.img_unico));
        float logoTop = getHeightPixels() / 2.0F - 28.0F;
        logoView.setY(logoTop / 2.0F + logoTop);
        logoView.setX(getWidthPixels() / 2.0F - logoWidth / 2.0F);
        logoView.bringToFront();
        addContentView(logoView, logoParams);
        View addedLogo = logoView;
        if (addedLogo != null) {
            flowStep = (flowState + 77) % 128;
            addedLogo.bringToFront();
            flowStep = (flowState + 89) % 128;
        }
    }

    /**
     * Reads the default display's metrics into a fresh object on every call, so the value follows
     * the current display size.
     */
    public int getHeightPixels() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        int i = flowStep + 111;
        flowState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return heightPixels;
    }

    public int getWidthPixels() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        flowState = (flowStep + 23) % 128;
        return widthPixels;
    }

    @Override
    public void attachBaseContext(Context base) {
        int i = flowStep + 79;
        flowState = i % 128;
        int parity = i % 2;
        super.attachBaseContext(base);
        if (parity != 0) {
            int trap = 82 / 0;
        }
    }

    /**
     * Adds a full-screen view on a hardware layer; the mask and silhouette go through here.
     */
    private void addLayer(View view) {
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        addContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int i = flowState + 59;
        flowStep = i % 128;
        if (i % 2 == 0) {
            int trap = 82 / 0;
        }
    }

    /**
     * Stores the mask type for the silhouette and applyRingColor, replaces any previous mask and
     * keeps the status text above it. A non-zero theme mask colour is passed to the mask view.
     */
    private void addBioMask(BioMaskView.MaskType maskType) {
        int i = (flowState + 87) % 128;
        flowStep = i;
        this.maskType = maskType;
        View mask = bioMaskView;
        if (mask != null) {
            i += 53;
            flowState = i % 128;
            ((ViewGroup) mask.getParent()).removeView(bioMaskView);
            bioMaskView = null;
        }
        if (selfieState.getMaskColor() != 0) {
            bioMaskView = new BioMaskView(this, BioMaskView.MaskType.SELFIE, this, Integer.valueOf(selfieState.getMaskColor()));
        }
        else {
            bioMaskView = new BioMaskView(this, BioMaskView.MaskType.SELFIE, this);
        }
        addLayer(bioMaskView);
        View status = statusText;
        if (status != null) {
            status.bringToFront();
        }
        flowStep = (flowState + 33) % 128;
    }

    /**
     * Relinks the silhouette to the current mask and type before setting the border colour, then
     * invalidates so it redraws. Needs the silhouette built in setupCamera.
     */
    private void applyRingColor() {
        flowStep = (flowState + 3) % 128;
        silhouetteView.setBioMaskView(bioMaskView);
        silhouetteView.setMaskType(maskType);
        BioMaskSilhouette silhouette = silhouetteView;
        silhouette.colorBorder = ringColor;
        silhouette.invalidate();
        int i = flowState + 117;
        flowStep = i % 128;
        if (i % 2 == 0) {
            int trap = 39 / 0;
        }
    }

    /**
     * Combines the screen size and the zone values from computeScale with the base class's
     * security parameters; onFacesDetected needs this object for every face.
     */
    private void createSecuritySdk() {
        securitySdk = new UnicoSecuritySDK(new FrameGeometry(screenWidth, screenHeight, aspectRatio, zoneBase, zoneSize, zoneStart, zoneEnd), getSecurityParams());
        int i = flowState + 109;
        flowStep = i % 128;
        if (i % 2 == 0) {
            int trap = 43 / 0;
        }
    }

    /** Receives each camera frame; with auto capture on, every third frame is analyzed. */
    @Override
    public void setAnalizy(ImageProxy imageProxy) {
        // The first frame of any kind sets faceStartMs.
        if (!faceStarted) {
            faceStartMs = System.currentTimeMillis();
            faceStarted = true;
        }
        // Must run before detection, because it builds securitySdk on the first frame.
        computeScale(imageProxy.getWidth(), imageProxy.getHeight());
        if (!frameLocked) {
            int step = flowStep;
            int i = step + 121;
            flowState = i % 128;
            if (i % 2 != 0) {
                throw null;
            }
            if (autoCaptureEnabled) {
                // Frames 1 and 2 are closed unused and frame 3 is analyzed, then the counter
                // restarts, so frames 3, 6, 9 and so on reach detection.
                if (++frameCounter % 3 == 0) {
                    step += 71;
                    flowState = step % 128;
                    frameCounter = 0;
                    processMLImage(imageProxy);
                    return;
                }
                // Skipped frames are closed at once so CameraX keeps delivering new ones.
                imageProxy.close();
                return;
            }
            // In manual mode a waiting click is served from this frame directly; encodeFrame then
            // finishes the session because auto capture is off.
            if (captureRequested) {
                captureRequested = false;
                lastBitmap = OriginType.toBitmap(imageProxy.getImage(), imageProxy.getImageInfo().getRotationDegrees(), startFlag, this);
                encodeFrame();
            }
            imageProxy.close();
        }
    }

    /**
     * The callback is static in the base class, so the last value set serves every instance of the
     * screen.
     */
    public void setCameraBioManager(CaptureCallback callback) {
        int i = flowState + 121;
        flowStep = i % 128;
        if (i % 2 == 0) {
            CameraXBaseActivity.callback = callback;
            throw null;
        }
        CameraXBaseActivity.callback = callback;
    }

    /**
     * Case 3 (1023743841 - 1023743838): doStartCamera.
     */
    private void startCamera() {
        dispatch(new Object[]{this}, 1023743841, -1023743838, System.identityHashCode(this));
    }

    /**
     * Case 4: doFaceFailure.
     */
    private void onFaceFailure() {
        dispatch(new Object[]{this}, 2044085987, -2044085983, System.identityHashCode(this));
    }

    /**
     * Case 2: doScheduleCapture.
     */
    private void scheduleCapture() {
        dispatch(new Object[]{this}, -871182695, 871182697, System.identityHashCode(this));
    }

    /**
     * Case 5: counts the face when both eyes look closed.
     */
    private void countClosedEyes(Face face) {
        dispatch(new Object[]{this, face}, -1783371066, 1783371071, System.identityHashCode(this));
    }

    /**
     * Case 6: doAddSilhouette with the given colour.
     */
    private void addSilhouette(@ColorInt Integer color) {
        dispatch(new Object[]{this, color}, 1732880643, -1732880637, System.identityHashCode(this));
    }

    /**
     * Case 1: doDetectionFailed. The salt here is the clock, which does not change the case
     * chosen.
     */
    private static void onDetectionFailed(ImageProxy imageProxy, Exception e) {
        dispatch(new Object[]{imageProxy, e}, -551283439, 551283440, (int) System.currentTimeMillis());
    }

    /** Routes to the handler selected by id + offset; salt does not change the result. */
    public static Object dispatch(Object[] args, int id, int offset, int salt) {
        // Worked check with id 8, offset 0, salt 0: notOffset = -1, giving -502 + 0 + 4518 + 0 -
        // 4008 = 8. With id 0 and offset 1 it gives -1004 + 0 + 502 + 503 = 1. The value works out
        // to id + offset, so each pair used in this class names its case directly.
        int notOffset = ~offset;
        switch ((~(~id | salt) | notOffset) * 502
                + (~(~salt | notOffset | id) * -502 + ((~(offset | id) | ~(notOffset | salt)) * -502 + (offset * 503 + id * -501)))) {
            case 1:
                return doDetectionFailed(args);
            case 2:
                return doScheduleCapture(args);
            case 3:
                return doStartCamera(args);
            case 4:
                return doFaceFailure(args);
            // Counts a face as eyes closed only when both eye-open probabilities are below 0.7;
            // one open eye leaves the count unchanged.
            case 5:
                {
                    SelfieXActivity activity = (SelfieXActivity) args[0];
                    Face face = (Face) args[1];
                    flowState = (flowStep + 85) % 128;
                    float leftEyeOpen = face.getLeftEyeOpenProbability();
                    float rightEyeOpen = face.getRightEyeOpenProbability();
                    if (leftEyeOpen < 0.7) {
                        int state = flowState;
                        flowStep = (state + 111) % 128;
                        if (rightEyeOpen < 0.7) {
                            state += 91;
                            flowStep = state % 128;
                            activity.eyesClosedCount++;
                        }
                    }
                    flowStep = (flowState + 85) % 128;
                    return null;
                }
            case 6:
                return doAddSilhouette(args);
            // Requires captureButton to exist; doFaceFailure only reaches here after checking it.
            case 7:
                {
                    SelfieXActivity activity = (SelfieXActivity) args[0];
                    int i = flowState + 21;
                    flowStep = i % 128;
                    int parity = i % 2;
                    activity.captureButton.setAlpha(0.7F);
                    activity.captureButton.setEnabled(false);
                    return null;
                }
            case 8:
                return doShowCaptureButton(args);
            default:
                return doStopCapture(args);
        }
    }

    /**
     * Closes the frame so CameraX can deliver the next one; the detection error is otherwise not
     * acted on and no failure UI is shown.
     */
    private static Object doDetectionFailed(Object[] args) {
        ImageProxy imageProxy = (ImageProxy) args[0];
        Throwable e = (Exception) args[1];
        flowState = (flowStep + 69) % 128;
        imageProxy.close();
        TextUtils.indexOf("", '0');
        e.getMessage();
        int i = flowState + 9;
        flowStep = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return null;
    }

    /**
     * Starts the 1.5 second capture timer only when liveness is required and canFinish finds no
     * pending timer or dialog; timeoutScheduled goes true first so detectFaces starts keeping
     * bitmaps for takePicture.
     */
    private static Object doScheduleCapture(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        schedule: {
            if (activity.livenessRequired) {
                int i = flowStep + 123;
                flowState = i % 128;
                if (i % 2 != 0) {
                    boolean ready = activity.canFinish();
                    int trap = 75 / 0;
                    if (!ready) {
                        break schedule;
                    }
                } else if (!activity.canFinish()) {
                    break schedule;
                }
                activity.timeoutScheduled = true;
                (activity.delayTimer = new DelayTimer(() -> activity.takePicture())).start(1500L);
                flowStep = (flowState + 73) % 128;
            }
        }
        int i = flowState + 33;
        flowStep = i % 128;
        if (i % 2 == 0) {
            int trap = 13 / 0;
        }
        return null;
    }

    /**
     * Records the camera start time and asks for the camera provider; loadSession binds the camera
     * once the provider is ready, on the main thread.
     */
    private static Object doStartCamera(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        flowState = (flowStep + 81) % 128;
        activity.startTimeMs = System.currentTimeMillis();
        activity.previewView = (PreviewView) activity.findViewById(R.id.previewView);
        (activity.cameraProviderFuture = ProcessCameraProvider.getInstance(activity))
                .addListener(() -> activity.loadSession(), ContextCompat.getMainExecutor(activity));
        int i = flowStep + 99;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 64 / 0;
        }
        return null;
    }

    /**
     * Does nothing once frames are locked. Otherwise any pending capture is cancelled, so a bad
     * frame during the 1.5 second wait restarts it; the ring switches to the theme's error colour
     * or white, and in auto mode the button is disabled.
     */
    private static Object doFaceFailure(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        if (activity.frameLocked) {
            int i = flowState + 23;
            flowStep = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return null;
        }
        activity.cancelDelayTimer();
        Integer color;
        if (activity.selfieState.getErrorBorderColor() != 0) {
            color = activity.selfieState.getErrorBorderColor();
        } else {
            color = Color.WHITE;
        }
        if (activity.ringColor != color) {
            activity.ringColor = color;
            activity.applyRingColor();
            activity.statusText.setText(activity.getString(R.string.status_error));
        }
        if (activity.captureButton != null) {
            int i = (flowState + 57) % 128;
            flowStep = i;
            if (activity.autoCaptureEnabled) {
                i += 49;
                flowState = i % 128;
                dispatch(new Object[]{activity}, -1171905165, 1171905172, System.identityHashCode(activity));
            }
        }
        return null;
    }

    /**
     * Replaces any previous silhouette with a new one tied to the current mask and type, then
     * keeps the status text on top.
     */
    private static Object doAddSilhouette(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        Integer color = (Integer) args[1];
        View silhouette = activity.silhouetteView;
        if (silhouette != null) {
            int i = flowStep + 61;
            flowState = i % 128;
            if (i % 2 != 0) {
                ((ViewGroup) silhouette.getParent()).removeView(activity.silhouetteView);
                activity.silhouetteView = null;
                throw null;
            }
            ((ViewGroup) silhouette.getParent()).removeView(activity.silhouetteView);
            activity.silhouetteView = null;
        }
        activity.addLayer(activity.silhouetteView = new BioMaskSilhouette(activity, activity.bioMaskView, activity.maskType, color));
        View status = activity.statusText;
        if (status != null) {
            flowStep = (flowState + 23) % 128;
            status.bringToFront();
        }
        int i = flowStep + 25;
        flowState = i % 128;
        if (i % 2 != 0) {
            int trap = 62 / 0;
        }
        return null;
    }

    /**
     * Builds a fresh button, enables it and raises it above the overlays.
     */
    private static Object doShowCaptureButton(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        int i = flowStep + 97;
        flowState = i % 128;
        if (i % 2 != 0) {
            activity.buildCaptureButton();
            activity.enableCapture();
            activity.captureButton.bringToFront();
            throw null;
        }
        activity.buildCaptureButton();
        activity.enableCapture();
        activity.captureButton.bringToFront();
        return null;
    }

    /**
     * Default case of dispatch, reached by the auto-capture timer.
     */
    private static Object doStopCapture(Object[] args) {
        SelfieXActivity activity = (SelfieXActivity) args[0];
        int i = flowState + 5;
        flowStep = i % 128;
        if (i % 2 == 0) {
            activity.stopCapture();
            throw null;
        }
        activity.stopCapture();
        return null;
    }

    /** Decodes an encrypted string of the given length into out[0]. */
    private static void decodeString(int[] data, int length, Object[] out) {
        // The key entries are first mapped one by one through a reflected static method looked up
        // in MethodCache and loaded only when the cache has none. The data is then read as pairs
        // of 32-bit halves and run through 16 rounds, each round mixing the left half with a round
        // key and passing it to a second reflected method whose result becomes the new right half.
        // Each pair yields four chars, and the result is cut to the requested length.
        try {
            DeviceInfoResult state = new DeviceInfoResult();
            char[] block = new char[4];
            char[] chars = new char[data.length * 2];
            int[] key = cipherKey;
            Class<Integer> intClass = int.class;
            Throwable failure;
            keys: {
                if (key != null) {
                    int keyLength = key.length;
                    int[] mapped = new int[keyLength];
                    int index = 0;
                    while (index < keyLength) {
                        int i = decodeState + 13;
                        decodeStep = i % 128;
                        if (i % 2 == 0) {
                            int value = key[index];
                            int mappedValue;
                            try {
                                Object[] args = {value};
                                Object method = MethodCache.get(-1922917214);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int offset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                                            + 3318;
                                    char seed = (char) (View.MeasureSpec.getSize(0) + 51888);
                                    int span = Color.green(0) + 75;
                                    byte lo = (byte) 0;
                                    byte hi = (byte) lo;
                                    method = MethodCache.load(offset, seed, span, -1170225781, false,
                                            decodeName(lo, hi, (byte) hi), new Class[]{intClass});
                                }
                                mappedValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break keys;
                            }
                            mapped[index] = mappedValue;
                            index <<= 1;
                            continue;
                        }
                        int value = key[index];
                        int mappedValue;
                        try {
                            Object[] args = {value};
                            Object method = MethodCache.get(-1922917214);
                            if (method == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                int offset = 3318
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                char seed = (char) (51889 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                int span = 74 - TextUtils.indexOf("", '0', 0);
                                byte lo = (byte) 0;
                                byte hi = (byte) lo;
                                method = MethodCache.load(offset, seed, span, -1170225781, false,
                                        decodeName(lo, hi, (byte) hi), new Class[]{intClass});
                            }
                            mappedValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break keys;
                        }
                        mapped[index] = mappedValue;
                        index++;
                    }
                    key = mapped;
                }
                // The round keys are copied from the converted raw key, sized by the mapped key's
                // length.
                int keyLength = key.length;
                int[] roundKeys = new int[keyLength];
                int[] rawKey = cipherKey;
                if (rawKey != null) {
                    int rawLength = rawKey.length;
                    int[] converted = new int[rawLength];
                    for (int index = 0; index < rawLength; index++) {
                        int value = rawKey[index];
                        int mappedValue;
                        try {
                            Object[] args = {value};
                            Object method = MethodCache.get(-1922917214);
                            if (method == null) {
                                int offset = ImageFormat.getBitsPerPixel(0) + 3320;
                                char seed = (char) (TextUtils.indexOf("", '0') + 51889);
                                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                int span = (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 75;
                                byte lo = (byte) 0;
                                byte hi = (byte) lo;
                                method = MethodCache.load(offset, seed, span, -1170225781, false,
                                        decodeName(lo, hi, (byte) hi), new Class[]{intClass});
                            }
                            mappedValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break keys;
                        }
                        converted[index] = mappedValue;
                    }
                    rawKey = converted;
                }
                System.arraycopy(rawKey, 0, roundKeys, 0, keyLength);
                state.index = 0;
                blocks: while (true) {
                    int position = state.index;
                    if (position < data.length) {
                        decodeStep = (decodeState + 55) % 128;
                        int first = data[position];
                        char high1 = block[0] = (char) (first >> 16);
                        char low1 = block[1] = (char) first;
                        char high2 = block[2] = (char) (data[position + 1] >> 16);
                        position++;
                        char low2 = block[3] = (char) data[position];
                        state.left = (high1 << 16) + low1;
                        state.right = (high2 << 16) + low2;
                        // The round keys are reordered by swapKeys before and after each block.
                        DeviceInfoResult.swapKeys(roundKeys);
                        int round = 0;
                        while (round < 16) {
                            decodeState = (decodeStep + 53) % 128;
                            int mixed = DeviceInfoResult.mix(state.left ^= roundKeys[round]);
                            int roundValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Object method = MethodCache.get(-1167101957);
                                if (method == null) {
                                    method = MethodCache.load(5503
                                            - View.MeasureSpec.getMode(0),
                                            (char) (55073 - ExpandableListView.getPackedPositionType(0L)),
                                            ImageFormat.getBitsPerPixel(0) + 56, -1926089006, false, "",
                                            new Class[]{Object.class, intClass, Object.class, Object.class});
                                }
                                roundValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = roundValue;
                            round++;
                            decodeState = (decodeStep + 19) % 128;
                        }
                        int left = state.left;
                        int right = state.left = state.right;
                        state.right = left;
                        // After the final swap, round keys 16 and 17 are applied to the halves
                        // before they become the four output chars.
                        int outRight = left ^ roundKeys[16];
                        state.right = outRight;
                        int outLeft = right ^ roundKeys[17];
                        state.left = outLeft;
                        block[0] = (char) (outLeft >>> 16);
                        block[1] = (char) outLeft;
                        block[2] = (char) (outRight >>> 16);
                        block[3] = (char) outRight;
                        DeviceInfoResult.swapKeys(roundKeys);
                        int outIndex = state.index;
                        chars[outIndex * 2] = block[0];
                        chars[outIndex * 2 + 1] = block[1];
                        chars[outIndex * 2 + 2] = block[2];
                        chars[outIndex * 2 + 3] = block[3];
                        // A third reflected method is given the state after each block; the loop's
                        // next position comes from state.index.
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = MethodCache.get(825523840);
                            if (method == null) {
                                int offset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 2261;
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                char seed = (char) (26353
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                                int span = 36 - (android.os.Process.myTid() >> 22);
                                byte lo = (byte) 0;
                                byte hi = (byte) lo;
                                method = MethodCache.load(offset, seed, span, 107554729, false,
                                        decodeName(lo, hi, (byte) (hi + 1)),
                                        new Class[]{Object.class, Object.class});
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    // Only the first length chars are kept.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Method.invoke wraps a thrown exception in InvocationTargetException, so the cause,
            // when present, is rethrown instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of 1 - 4*size bytes: the first byte is worked out from base, and each later
     * one adds the next nameTable delta. With size 0, as in every call here, one byte is written,
     * the table is not read, and the loop ends at once.
     */
    private static String decodeName(byte offset, byte size, short base) {
        int i = size * 4;
        int value = base * 7 + 102;
        byte[] table = nameTable;
        int position = offset * 2 + 4;
        byte[] result = new byte[1 - i];
        int last = 0 - i;
        int count;
        if (table == null) {
            int next = position;
            count = 0;
            next++;
            value = position + last;
            position = next;
        } else {
            count = 0;
        }
        while (true) {
            result[count] = (byte) value;
            if (count == last) {
                return new String(result, 0);
            }
            count++;
            byte delta = table[position];
            position++;
            value += delta;
        }
    }

    /**
     * Called from the static initializer before any decodeString call.
     */
    public static void initCipherKey() {
        cipherKey = new int[]{};
    }

    /**
     * Called from the static initializer; fills the delta table read by decodeName.
     */
    public static void initNameTable() {
        nameTable = new byte[]{};
        nameSeed = 139;
    }

    /**
     * Throws any Throwable, checked or not, without declaring it, by an unchecked generic cast;
     * the RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
