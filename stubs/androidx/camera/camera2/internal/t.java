// Stand-in for CameraX's class androidx.camera.camera2.internal.t (CameraX is not served): the shrinker put the
// tree's outlined toString tails here: append the last value and the closing char, return the built text.
package androidx.camera.camera2.internal;

public final class t {
    private t() {}

    public static String q(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String u(StringBuilder sb, Object value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String v(StringBuilder sb, boolean value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }

    public static String o(StringBuilder sb, long value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
