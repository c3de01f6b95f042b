/*
 * Maps a quadrilateral between normalized image coordinates (0..1) and pixel positions inside a
 * layout rect, rotating it about the image centre first when setRotation has set an angle.
 * setLayout or setImageSize must run before the mapping methods, which otherwise scale by zero.
 * Line and Edge hold the straight-line geometry for the polygon's sides.
 */
package io.gallero.sdk.util.view;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;

import java.util.List;

public class PolygonViewHelper {
    public static final int MIN_SIDE_LENGTH = 35;
    protected int bottom;
    protected int height = 0;
    protected int left;
    /**
     * Scratch buffer for four x,y pairs, shared by both mapping methods, which therefore accept at
     * most four points.
     */
    public float[] linePoints = new float[8];
    protected int right;
    public int rotation = 0;
    public Matrix transform = new Matrix();
    protected int top;
    protected int width = 0;

    /**
     * Corners run in order around the quad, with 0-1 and 3-2 as the horizontal sides, and each
     * side must span more than 35. A 40x40 square passes and a 30-wide one fails. An empty list
     * returns false, while one to three points throw IndexOutOfBoundsException.
     */
    public static boolean checkPolygonSize(List<Point> corners) {
        return !corners.isEmpty() && Math.abs(corners.get(1).x - corners.get(0).x) > 35 && Math.abs(corners.get(2).x - corners.get(3).x) > 35 && Math.abs(corners.get(3).y - corners.get(0).y) > 35 && Math.abs(corners.get(2).y - corners.get(1).y) > 35;
    }

    /**
     * Scales without offset or rotation and overwrites drawingPolygon's PointF objects in place;
     * polygon needs at least as many points as drawingPolygon.
     */
    public void getDrawingPolygon(List<PointF> polygon, List<PointF> drawingPolygon) {
        for (int i = 0; i < drawingPolygon.size(); i++) {
            PointF inPoint = polygon.get(i);
            PointF outPoint = drawingPolygon.get(i);
            outPoint.x = inPoint.x * ((float) this.width);
            outPoint.y = inPoint.y * ((float) this.height);
        }
    }

    /**
     * Inverse of getDrawingPolygon: the scaled-down values are written into polygon's PointF
     * objects, and nothing changes while both sizes are zero.
     */
    public void getPolygonFromDrawingPolygon(List<PointF> drawingPolygon, List<PointF> polygon) {
        if (this.width > 0 || this.height > 0) {
            for (int i = 0; i < drawingPolygon.size(); i++) {
                PointF drawingPoint = polygon.get(i);
                PointF point = drawingPolygon.get(i);
                drawingPoint.x = point.x / ((float) this.width);
                drawingPoint.y = point.y / ((float) this.height);
            }
        }
    }

    public void polygonToLinePoints(List<PointF> polygon, float[] linePoints) {
        for (int i = 0; i < polygon.size(); i++) {
            this.linePoints[i * 2] = polygon.get(i).x;
            this.linePoints[(i * 2) + 1] = polygon.get(i).y;
        }
        // Rotation happens in normalized space about (0.5, 0.5), before scaling to pixels.
        this.transform.mapPoints(this.linePoints);
        for (int i2 = 0; i2 < polygon.size(); i2++) {
            // Point i becomes a segment of four floats ending at point i+1, and %8 closes the quad
            // back to point 0, filling 16 floats. With left 10, top 20, width 100 and height 50,
            // (0.5, 0.5) lands at (60, 45).
            int offset = i2 * 4;
            linePoints[offset] = ((float) this.left) + (((float) this.width) * this.linePoints[i2 * 2]);
            linePoints[offset + 1] = ((float) this.top) + (((float) this.height) * this.linePoints[(i2 * 2) + 1]);
            linePoints[offset + 2] = ((float) this.left) + (((float) this.width) * this.linePoints[((i2 * 2) + 2) % 8]);
            linePoints[offset + 3] = ((float) this.top) + (((float) this.height) * this.linePoints[((i2 * 2) + 3) % 8]);
        }
    }

    public void polygonToPoints(List<PointF> polygon, float[] pointsOut) {
        for (int i = 0; i < polygon.size(); i++) {
            this.linePoints[i * 2] = polygon.get(i).x;
            this.linePoints[(i * 2) + 1] = polygon.get(i).y;
        }
        this.transform.mapPoints(this.linePoints);
        for (int i2 = 0; i2 < polygon.size(); i2++) {
            pointsOut[i2 * 2] = ((float) this.left) + (((float) this.width) * this.linePoints[i2 * 2]);
            pointsOut[(i2 * 2) + 1] = ((float) this.top) + (((float) this.height) * this.linePoints[(i2 * 2) + 1]);
        }
    }

    public void setImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLayout(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        width = right - left;
        height = bottom - top;
    }

    /**
     * The matrix is rebuilt only when the angle changes.
     */
    public void setRotation(int degrees) {
        if (rotation != degrees) {
            rotation = degrees;
            transform.setRotate(degrees, 0.5f, 0.5f);
        }
    }

    public static class Line {
        public double coefA;
        public double coefB;
        public double coefC;
        public PointF intersection = new PointF();

        /**
         * Builds Ax + By + C = 0 through both points; (0,0) and (2,2) give A = -2, B = 2, C = 0.
         */
        public void calculateLine(PointF p0, PointF p1) {
            this.coefA = (double)(p0.y - p1.y);
            this.coefB = (double)(p1.x - p0.x);
            this.coefC = (double)((p0.x - p1.x) * p0.y + (p1.y - p0.y) * p0.x);
        }

        public double getDistanceToPoint(PointF point) {
            if (this.coefA == 0.0D && this.coefB == 0.0D) {
                return 0.0D;
            } else {
                // For that line, the point (2,0) lies |-4| / sqrt(8), about 1.414, away.
                double v = Math.abs(this.coefA * (double)point.x + this.coefB * (double)point.y + this.coefC) / Math.sqrt(this.coefA * this.coefA + this.coefB * this.coefB);
                return v;
            }
        }

        public PointF getIntersectionPoint(Line p) {
            // Solves by Cramer's rule: y = x against y = 1 (A=0, B=2, C=-2) gives 4/4 for both
            // coordinates, the point (1,1). Parallel lines give a zero denominator and infinite or
            // NaN results, and the returned PointF is reused on each call.
            this.intersection.x = (float)((this.coefC * p.coefB - this.coefB * p.coefC) / (double)(this.coefB * p.coefA - p.coefB * this.coefA));
            this.intersection.y = (float)((this.coefA * p.coefC - this.coefC * p.coefA)/(double)(this.coefB * p.coefA - p.coefB * this.coefA));
            return this.intersection;
        }
    }

    public static class Edge {
        public Line edgeLine = new Line();
        public PointF handlePoint = new PointF();
        public PointF pointA;
        public PointF pointB;
        public PointF pointFarA;
        public PointF pointFarB;
        public float prevX;
        public float prevY;
        public Line lineA = new Line();
        public Line lineB = new Line();
        public boolean isDetectedLine = false;

        public float getAngleInDegrees() {
            float dx = this.pointB.x - this.pointA.x;
            float dy = this.pointB.y - this.pointA.y;
            // Takes the direction from pointA to pointB and adds 90 degrees, so an edge toward
            // (10,0) from the origin returns 90 and one toward (0,10) returns 180.
            return (float) (Math.toDegrees(Math.atan2((double)dy, (double)dx)) + 90.0D);
        }

        public PointF getHandle() {
            this.handlePoint.x = (this.pointA.x + this.pointB.x) / 2.0f;
            this.handlePoint.y = (this.pointA.y + this.pointB.y) / 2.0f;
            return this.handlePoint;
        }

        public boolean isHorizontal() {
            float dx = this.pointB.x - this.pointA.x;
            float dy = this.pointB.y - this.pointA.y;
            // Equal |dx| and |dy| count as not horizontal.
            return Math.abs(dx) > Math.abs(dy);
        }
    }
}
