/*
 * Chooses camera preview and picture sizes from the lists that Camera.Parameters reports, and
 * picks the first supported flash mode. Preview selection matches aspect ratio, and the target
 * ratio is inverted for 90 or 270 degree display orientations. One preview finder prefers
 * closeness in height; the other prefers closeness in ratio, taking larger areas first. Picture
 * selection takes the largest area, or the smallest, optionally inside the device profile's
 * bounds. All finders return null when the parameters report no sizes.
 */
package io.gallero.sdk.scanbotsdkcamera;

import android.hardware.Camera;

import com.commonsware.cwac.camera.CameraHost;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtils {
    public static final double ASPECT_TOLERANCE = 0.1d;

    /**
     * Orders sizes by pixel area (width times height), so sizes with the same area compare equal
     * whatever their shape.
     */
    static public class AreaComparator implements Comparator<Camera.Size> {

        @Override
        public int compare(Camera.Size size, Camera.Size other) {
            int width = size.width;
            int height = size.height;
            int otherWidth = other.width;
            int otherHeight = other.height;
            if (width * height < otherWidth * otherHeight) {
                return -1;
            }
            return width * height > otherWidth * otherHeight ? 1 : 0;
        }
    }

    public static Camera.Size findBestPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        double targetRatio = (double) width / (double) height;
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // Rotated displays swap the target ratio: width 1280 and height 720 give 1.778 at 0
        // degrees but 0.5625 at 90.
        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = (double) height / (double) width;
        }
        Camera.Size bestSize = null;
        double minHeightDiff = Double.MAX_VALUE;
        double minMatchingHeightDiff = Double.MAX_VALUE;
        // Prefer sizes within the aspect ratio tolerance that are closest in height
        for (Camera.Size size : supportedPreviewSizes) {
            // Example with target 1280x720 at orientation 0: 1920x1080 and 1280x720 both have
            // ratio 1.778 and pass, and 1280x720 wins with height difference 0; 640x480 (ratio
            // 1.333, off by 0.444) is excluded. With the strict comparison the first of equal
            // candidates is kept.
            if (Math.abs((double) size.width / size.height - targetRatio) <= ASPECT_TOLERANCE
                    && Math.abs(size.height - height) < minMatchingHeightDiff) {
                minMatchingHeightDiff = Math.abs(size.height - height);
                bestSize = size;
            }
        }
        // Otherwise take the size closest in height regardless of aspect ratio
        if (bestSize == null) {
            for (Camera.Size size : supportedPreviewSizes) {
                if (Math.abs(size.height - height) < minHeightDiff) {
                    minHeightDiff = Math.abs(size.height - height);
                    bestSize = size;
                }
            }
        }
        return bestSize;
    }

    public static Camera.Size findClosestPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters, double tolerance) {
        double targetRatio = (double) width / (double) height;
        if (displayOrientation == 90 || displayOrientation == 270) {
            targetRatio = (double) height / (double) width;
        }
        List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        // Largest sizes first; stop as soon as the ratio difference drops below the tolerance
        Collections.sort(supportedPreviewSizes, Collections.reverseOrder(new AreaComparator()));
        Camera.Size size = null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size candidate : supportedPreviewSizes) {
            double diff = Math.abs(((double) candidate.width / (double) candidate.height) - targetRatio);
            if (diff < minDiff) {
                minDiff = diff;
                size = candidate;
            }
            // With tolerance 0 this never triggers, since a difference is never negative, so every
            // size is scanned and the largest one with the smallest ratio difference wins.
            if (minDiff < tolerance) {
                break;
            }
        }
        return size;
    }

    public static Camera.Size findPictureSize(CameraHost cameraHost, Camera.Parameters parameters) {
        return findPictureSizeInRange(cameraHost, parameters, true);
    }

    public static Camera.Size findPictureSizeInRange(CameraHost cameraHost, Camera.Parameters parameters, boolean restrictHeight) {
        Camera.Size size = null;
        for (Camera.Size candidate : parameters.getSupportedPictureSizes()) {
            // A candidate qualifies only if its height is at most the host profile's c() and at
            // least its d(); with restrictHeight false every size qualifies.
            if (!restrictHeight || (candidate.height <= cameraHost.getDeviceProfile().c() && candidate.height >= cameraHost.getDeviceProfile().d())) {
                // Keeps the largest area seen so far; on equal area the earlier size stays.
                if (size == null || candidate.width * candidate.height > size.width * size.height) {
                    size = candidate;
                }
            }
        }
        // Retry without the device profile's height limits if nothing fitted
        return (size != null || !restrictHeight) ? size : findPictureSizeInRange(cameraHost, parameters, false);
    }

    public static Camera.Size findPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return findClosestPreviewSize(displayOrientation, width, height, parameters, 0.0);
    }

    public static Camera.Size findSmallestPictureSize(Camera.Parameters parameters) {
        Camera.Size size = null;
        for (Camera.Size candidate : parameters.getSupportedPictureSizes()) {
            // Mirror of the largest-size search: the first size with the smallest area wins.
            if (size == null || candidate.width * candidate.height < size.width * size.height) {
                size = candidate;
            }
        }
        return size;
    }

    public static String chooseFlashMode(Camera.Parameters parameters, String... flashModes) {
        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null) {
            // The caller's argument order is the order of preference, so passing "auto" then "off"
            // returns "auto" when both are supported.
            for (String flashMode : flashModes) {
                if (supportedFlashModes.contains(flashMode)) {
                    return flashMode;
                }
            }
        }
        // Returned when the parameters report no flash-mode list or none of the requested modes is
        // supported.
        return null;
    }
}
