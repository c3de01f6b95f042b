// Stand-in for CameraX's androidx.camera.core.impl.Identifier (CameraX is not served): an identity wrapper that
// tells camera filters apart.
package androidx.camera.core.impl;

public final class Identifier {
    private final Object value;

    private Identifier(Object value) { this.value = value; }

    public static Identifier create(Object value) { return new Identifier(value); }

    public Object getValue() { return value; }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier && value.equals(((Identifier) other).value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }
}
