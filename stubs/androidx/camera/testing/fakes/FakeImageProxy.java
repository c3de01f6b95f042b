// Stand-in for a camera frame (CameraX is not served, the camera is a device): an ImageProxy a test makes from a
// Bitmap, holding it as a YUV_420_888 android.media.Image (three planes, pixel stride 1) as a camera delivers it.
package androidx.camera.testing.fakes;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class FakeImageProxy implements ImageProxy {
    private final YuvImage image;
    private final ImageInfo imageInfo;
    private boolean closed;

    public FakeImageProxy(Bitmap bitmap, int rotationDegrees) {
        image = new YuvImage(bitmap);
        imageInfo = () -> rotationDegrees;
    }

    @Override
    public synchronized void close() {
        closed = true;
        // After close, width, height and planes stay readable in this stub. A camera's
        // android.media.Image throws IllegalStateException once closed.
        image.close();
    }

    public synchronized boolean isClosed() { return closed; }

    @Override
    public int getWidth() { return image.getWidth(); }

    @Override
    public int getHeight() { return image.getHeight(); }

    @Override
    public Image getImage() { return image; }

    @Override
    public ImageInfo getImageInfo() { return imageInfo; }

    private static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final long timestamp = System.nanoTime();
        private final Plane[] planes;

        YuvImage(Bitmap bitmap) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int chromaWidth = (width + 1) / 2;
            int chromaHeight = (height + 1) / 2;
            byte[] y = new byte[width * height];
            byte[] u = new byte[chromaWidth * chromaHeight];
            byte[] v = new byte[chromaWidth * chromaHeight];
            int[] argb = new int[width * height];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    int pixel = argb[row * width + col];
                    int r = (pixel >> 16) & 0xff;
                    int g = (pixel >> 8) & 0xff;
                    int b = pixel & 0xff;
                    y[row * width + col] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                    if (row % 2 == 0 && col % 2 == 0) {
                        int c = (row / 2) * chromaWidth + col / 2;
                        u[c] = (byte) clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                        v[c] = (byte) clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    }
                }
            }
            planes = new Plane[] {
                    new YuvPlane(y, width), new YuvPlane(u, chromaWidth), new YuvPlane(v, chromaWidth)};
            mIsImageValid = true;
        }

        private static int clamp(int value) { return Math.max(0, Math.min(255, value)); }

        @Override
        public int getFormat() { return ImageFormat.YUV_420_888; }

        @Override
        public int getWidth() { return width; }

        @Override
        public int getHeight() { return height; }

        @Override
        public long getTimestamp() { return timestamp; }

        @Override
        public int getTransform() { return 0; }

        @Override
        public int getScalingMode() { return 0; }

        @Override
        public Plane[] getPlanes() { return planes; }

        @Override
        public void close() { mIsImageValid = false; }
    }

    private static final class YuvPlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        YuvPlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override
        public int getRowStride() { return rowStride; }

        @Override
        public int getPixelStride() { return 1; }

        /**
         * Each call wraps the array anew, at position 0. A camera plane instead returns the same
         * direct buffer on every call.
         */
        @Override
        public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
    }
}
