// Stand-in for ML Kit face detection's Face (com.google.mlkit:face-detection is not served): holds what a detector found; no detection runs here.
package com.google.mlkit.vision.face;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A face found in an image: its landmarks and classification probabilities. Nothing here detects faces;
 * a Face exists only where a caller (a test) builds one with the values it observed.
 */
public class Face {
    private final List<FaceLandmark> landmarks;
    @Nullable private final Float smilingProbability;
    @Nullable private final Float leftEyeOpenProbability;
    @Nullable private final Float rightEyeOpenProbability;

    public Face(List<FaceLandmark> landmarks, @Nullable Float smilingProbability,
                @Nullable Float leftEyeOpenProbability, @Nullable Float rightEyeOpenProbability) {
        this.landmarks = new ArrayList<>(landmarks);
        this.smilingProbability = smilingProbability;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
    }

    /** The landmark of the given type (FaceLandmark.LEFT_EYE ...), or null when it was not found. */
    @Nullable
    public FaceLandmark getLandmark(int landmarkType) {
        for (FaceLandmark landmark : landmarks) {
            if (landmark.getLandmarkType() == landmarkType) {
                return landmark;
            }
        }
        return null;
    }

    @Nullable
    public Float getSmilingProbability() {
        return smilingProbability;
    }

    @Nullable
    public Float getLeftEyeOpenProbability() {
        return leftEyeOpenProbability;
    }

    @Nullable
    public Float getRightEyeOpenProbability() {
        return rightEyeOpenProbability;
    }
}
