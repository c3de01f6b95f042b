// Stand-in for CameraX's androidx.camera.core.CameraSelector (CameraX is not served): which camera (lens facing,
// filters) a use case wants. Only the members the tree calls.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new Builder().requireLensFacing(LENS_FACING_FRONT).build();
    public static final CameraSelector DEFAULT_BACK_CAMERA = new Builder().requireLensFacing(LENS_FACING_BACK).build();

    /**
     * Lens facing and filters are stored but never read in this stub. In CameraX the selector uses
     * them to pick the camera.
     */
    private final Integer lensFacing;
    private final List<CameraFilter> filters;

    private CameraSelector(Integer lensFacing, List<CameraFilter> filters) {
        this.lensFacing = lensFacing;
        this.filters = Collections.unmodifiableList(filters);
    }

    public static final class Builder {
        private Integer lensFacing;
        private final List<CameraFilter> filters = new ArrayList<>();

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public Builder addCameraFilter(CameraFilter filter) {
            filters.add(filter);
            return this;
        }

        public CameraSelector build() { return new CameraSelector(lensFacing, new ArrayList<>(filters)); }
    }
}
