/*
 * Points at a result kept in the ResultRepository of its class: the screens hand this small
 * parcelable back instead of the result itself.
 */
package io.gallero.sdk.ui.result

import android.os.Parcel
import android.os.Parcelable

class ResultWrapper<out T>(val clazz: Class<out T>, val resultId: String) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(clazz.name)
        dest.writeString(resultId)
    }

    companion object CREATOR : Parcelable.Creator<ResultWrapper<*>> {
        override fun createFromParcel(source: Parcel): ResultWrapper<*> {
            val clazz = Class.forName(source.readString()!!)
            return ResultWrapper(clazz, source.readString()!!)
        }

        override fun newArray(size: Int): Array<ResultWrapper<*>?> = arrayOfNulls(size)
    }
}
