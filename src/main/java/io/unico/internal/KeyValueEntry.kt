/*
 * Models a stored key-value record with an id and timestamps, mapped by Gson to JSON fields of the
 * same names; code outside the class cannot call its private constructor.
 */
package io.unico.internal

import com.google.gson.annotations.SerializedName

internal data class KeyValueEntry private constructor(
    @SerializedName("key")
    var key: String,
    @SerializedName("value")
    var value: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("createdAt")
    var createdAt: String,
    @SerializedName("updatedAt")
    var updatedAt: String,
)
