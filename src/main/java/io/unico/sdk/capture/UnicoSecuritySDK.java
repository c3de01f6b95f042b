/*
 * Decides whether a face detected by ML Kit sits acceptably in the camera frame, using its eye and
 * nose landmarks and the geometry from CameraFrameBounds. The constructor caches ratio, which is
 * half the frame height divided by the scale, and tolerance, which is a fifth of the frame's
 * vertical span. analyzeFace maps the landmark coordinates through normalizeX and normalizeY,
 * divides them back by the scale, and runs bounds and eye-distance checks in order, returning
 * false at the first failure. The static sessionIndex and stateIndex counters are shared by every
 * instance and rewritten modulo 128 on most calls, and their parity selects branches in normalizeX
 * and in the eye-distance checks.
 */
package io.unico.sdk.capture;

import android.graphics.PointF;

import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceLandmark;

import java.util.ArrayList;
import java.util.List;

public class UnicoSecuritySDK {

    /**
     * Static, so every instance shares it; the % 128 updates keep it in 0..127.
     */
    private static int sessionIndex = 1;
    private static int stateIndex;
    private static long cipherSeed;
    private static int cipherKey;
    private static boolean checksEnabled;
    private static char cipherChar;

    private CameraFrameBounds camera;

    static {
        initCipherConstants();
        // Runs once at class load, after initCipherConstants; because sessionIndex starts at 1,
        // this sets stateIndex to 84.
        stateIndex = (sessionIndex + 83) % 128;
        checksEnabled = true;
    }

    private float smileProbability = 0;
    private float leftEyeOpen = 0;
    private float rightEyeOpen = 0;
    /**
     * Gains one entry per analyzeFace call and is never cleared here.
     */
    private List<Float> leftEyeHistory = new ArrayList<>();
    private final boolean analysisEnabled;
    private float noseBaseOffset = 0;
    private float baseline = 0;
    private float ratio = 0;
    private float scale = 1;
    private float lowThreshold = 130;
    /**
     * These defaults are replaced on every analyzeFace call with 18% and 33% of the frame width.
     */
    private float noseThreshold = 240;
    private float tolerance = 0;

    public UnicoSecuritySDK(CameraFrameBounds camera, boolean useAnalysis) {
        this.camera = camera;
        float mid = camera.getHeight() / 2.0F;
        // Half the frame height in unscaled units; for example, height 1000 and scale 2 give 250,
        // and analyzeFace rejects a right eye whose unscaled y lies below this.
        ratio = mid / camera.getScale();
        analysisEnabled = useAnalysis;

        // Must run after camera is assigned, because it reads the frame's top and bottom.
        computeTolerance();
    }

    public static void initCipherConstants() {
        cipherSeed = 6905210535238000237L;
        cipherKey = -987665480;
        cipherChar = '\u5e6d';
    }

    private void computeTolerance() {
        sessionIndex = (stateIndex + 67) % 128;
        // For example, top 100 and bottom 600 give 100; analyzeFace requires the right eye to sit
        // at least this far below the top.
        tolerance = (camera.getBottom() - camera.getTop()) / 5.0F;
        sessionIndex = (stateIndex + 83) % 128;
    }

    public float normalizeX(float valor) {
        int indiceAux = sessionIndex + 17;
        stateIndex = indiceAux % 128;
        float mid = camera.getWidth();
        float left = camera.getScale();
        float result;
        // The parity of sessionIndex + 17 picks the formula; for example, sessionIndex 84 gives
        // 101, which is odd, so valor 50 with scale 2 and width 400 yields (50 - 2) * 400 = 19200.
        if (indiceAux % 2 != 0) {
            result = (valor - left) * mid;
        } else {
            result = mid - (left * valor);
        }
        stateIndex = (sessionIndex + 83) % 128;

        return result;
    }

    public float normalizeY(float valor) {
        stateIndex = (sessionIndex + 81) % 128;
        float scale = camera.getScale();
        // Only multiplies by the scale; the stateIndex writes around this line do not affect the
        // result.
        float out = scale * valor;
        stateIndex = (sessionIndex + 13) % 128;
        return out;
    }

    public boolean analyzeFace(Face face) {
        // Eye-distance limits scale with the frame width
        lowThreshold = camera.getWidth() * 0.18f;
        noseThreshold = camera.getWidth() * 0.33f;
        FaceLandmark mLeftEye = face.getLandmark(FaceLandmark.LEFT_EYE);
        FaceLandmark mRightEye = face.getLandmark(FaceLandmark.RIGHT_EYE);
        FaceLandmark mNoseBase = face.getLandmark(FaceLandmark.NOSE_BASE);

        // checksEnabled is set true at class load and never cleared, so these guards never throw;
        // a missing landmark surfaces at its getPosition call instead.
        if (!checksEnabled && mLeftEye == null) { throw new AssertionError(); }
        if (!checksEnabled && mRightEye == null) { throw new AssertionError(); }

        float leftEyeUnscaledY = mLeftEye.getPosition().y;
        float rightEyeUnscaledY = mRightEye.getPosition().y;

        PointF leftEye = mLeftEye.getPosition();
        PointF rightEye = mRightEye.getPosition();

        if (!checksEnabled && mNoseBase == null) { throw new AssertionError(); }
        PointF noseBase = mNoseBase.getPosition();

        smileProbability = face.getSmilingProbability();
        leftEyeOpen = face.getLeftEyeOpenProbability();
        rightEyeOpen = face.getRightEyeOpenProbability();
        leftEyeHistory.add(leftEyeOpen);

        float rightEyeX = normalizeX(rightEye.x);
        float rightEyeY = normalizeY(rightEye.y);
        float leftEyeX = normalizeX(leftEye.x);
        float leftEyeY = normalizeY(leftEye.y);

        // Kept in the field only; none of the checks below read it.
        noseBaseOffset = noseBase.y - rightEyeY;

        float rightEyeXUnscaled = rightEyeX / camera.getScale();
        float leftEyeXUnscaled = leftEyeX / camera.getScale();
        float rightEyeYUnscaled = rightEyeY / camera.getScale();
        float leftEyeYUnscaled = leftEyeY / camera.getScale();


        // Absolute horizontal eye separation in unscaled units, rescaled on the next line for
        // comparison with the width-based thresholds.
        float boundary = leftEyeXUnscaled - rightEyeXUnscaled < 0 ? rightEyeXUnscaled - leftEyeXUnscaled : leftEyeXUnscaled - rightEyeXUnscaled;
        float eyeDistance = boundary * camera.getScale();

        // Reject when the eyes fall outside the horizontal bounds
        if (rightEyeXUnscaled < camera.getLeft() || leftEyeXUnscaled > ((Float) CameraFrameBounds.dispatch(new Object[]{camera},
                -1250699717, 1250699717, System.identityHashCode(camera))).floatValue()) {
            // The right bound is the Float returned by CameraFrameBounds.dispatch for this camera.
            return false;
        }

        // Vertical position checks
        if (rightEyeYUnscaled < camera.getTop() + tolerance) {
            return false;
        }
        if (analysisEnabled) {
            // Allows the eye to sit up to 20% of ratio lower; for example, ratio 250 accepts y up
            // to 300.
            double applied = ratio * 0.2;

            if (rightEyeYUnscaled - applied > ratio) {
                stateIndex = (sessionIndex + 105) % 128;
                return false;
            }
        } else {
            if (rightEyeYUnscaled > ratio) {
                return false;
            }
        }
        // A distance below the low threshold passes or fails on the parity of stateIndex + 7,
        // which is also stored into sessionIndex; for example, stateIndex 84 gives 91, which is
        // odd, so the result is false.
        if (eyeDistance < lowThreshold) {
            int audit = stateIndex + 7;
            sessionIndex = audit % 128;
            if (audit % 2 == 0) {
                return true;
            } else {
                return false;
            }

        } else if (eyeDistance > noseThreshold) {
            stateIndex = (sessionIndex + 9) % 128;

            return false;
        } else {
            // Eyes more than 30 unscaled units apart vertically fail; for example, y values of 200
            // and 235 differ by 35.
            boolean ratiotest = Math.abs(leftEyeYUnscaled - rightEyeYUnscaled) > 30;
            if (!ratiotest) {
                int audit = stateIndex + 11;
                sessionIndex = audit % 128;
                // When stateIndex + 11 is even, this compares the ratio of the two y values with
                // 30 instead of their difference, so the outcome also depends on the shared
                // counter.
                if (audit % 2 == 0 ? !(Math.abs(rightEyeYUnscaled / leftEyeYUnscaled) > 30) : !(Math.abs(rightEyeYUnscaled - leftEyeYUnscaled) > 30)) {
                    return true;
                }
            }
            return false;
        }

    }
}
