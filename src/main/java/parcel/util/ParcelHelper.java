/*
 * Static helper that passes a parcel, an int and a nullable Double straight to a_2.x.
 */
package parcel.util;

import android.os.Parcel;

public abstract class ParcelHelper {

    public static void writeNullableDouble(Parcel parcel, int n, Double double_) {
        androidx.core.graphics.a_2.x(parcel, n, double_);
    }
}
