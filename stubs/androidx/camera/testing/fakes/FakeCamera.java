// Stand-in for the camera device behind CameraX (CameraX is not served, the camera is a device): holds the use
// cases bound to a lifecycle and hands every frame a test injects to the bound image analyses while their lifecycle
// is started. Unbinds them when the lifecycle is destroyed, as CameraX does.
package androidx.camera.testing.fakes;

import androidx.camera.core.Camera;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.UseCase;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FakeCamera implements Camera {
    private static final Map<UseCase, Lifecycle> BOUND = new LinkedHashMap<>();

    private FakeCamera() {}

    public static synchronized Camera bind(Lifecycle lifecycle, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            BOUND.put(useCase, lifecycle);
        }
        lifecycle.addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(LifecycleOwner owner) {
                unbind(lifecycle);
            }
        });
        return new FakeCamera();
    }

    public static synchronized void unbindAll() {
        BOUND.clear();
    }

    private static synchronized void unbind(Lifecycle lifecycle) {
        BOUND.values().removeIf(bound -> bound == lifecycle);
    }

    /**
     * Hands the frame to each bound, started image analysis; returns how many got it. A frame nobody takes is
     * closed.
     */
    public static int deliver(ImageProxy frame) {
        List<ImageAnalysis> targets = new ArrayList<>();
        synchronized (FakeCamera.class) {
            for (Map.Entry<UseCase, Lifecycle> entry : BOUND.entrySet()) {
                if (entry.getKey() instanceof ImageAnalysis
                        && entry.getValue().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                    targets.add((ImageAnalysis) entry.getKey());
                }
            }
        }
        if (targets.isEmpty()) {
            frame.close();
        }
        for (ImageAnalysis analysis : targets) {
            analysis.deliver(frame);
        }
        return targets.size();
    }
}
