// Stand-in for ML Kit face detection's FaceLandmark (com.google.mlkit:face-detection is not served): a landmark type and its position.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

/** A point of a face (eye, nose base ...) in image coordinates; the type constants are the library's. */
public class FaceLandmark {
    public static final int LEFT_EYE = 4;
    public static final int NOSE_BASE = 6;
    public static final int RIGHT_EYE = 10;

    private final int landmarkType;
    private final PointF position;

    public FaceLandmark(int landmarkType, PointF position) {
        this.landmarkType = landmarkType;
        this.position = position;
    }

    public int getLandmarkType() {
        return landmarkType;
    }

    public PointF getPosition() {
        return position;
    }
}
