// Stand-in for CameraX's class androidx.camera.core.f (CameraX is not served): the shrinker's companion holding
// CameraFilter's default getIdentifier body, which the tree's filter calls as f.a(this).
package androidx.camera.core;

import androidx.camera.core.impl.Identifier;

public final class f {
    private f() {}

    public static Identifier a(CameraFilter filter) { return CameraFilter.DEFAULT_ID; }
}
