/*
 * Models a recognized document as a tree in which each node holds its type, extracted fields,
 * child documents, confidence values and optional corner quads. Nodes travel as Parcelable, but
 * the crop bitmap stays off the parcel. The lookup helpers search only this node's direct fields
 * or children, never deeper descendants.
 */
package io.gallero.genericdocument.entity

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Parcelable
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class GenericDocument (
        val type: Type,
        val fields: List<Field>,
        val children: List<GenericDocument>,
        val confidence: Float,
        val confidenceWeight: Float,
        val quad: List<PointF>?,
        val quadInRoot: List<PointF>?,
        // The crop is not written to the parcel; it is null after unparcelling
        @IgnoredOnParcel
        val crop: Bitmap? = null
) : Parcelable {

    @Parcelize
    data class Type(
            val name: String,
            val fullName: String,
            val normalizedName: String,
            val listIndex: Int? = null
    ) : Parcelable {

        override fun toString(): String {
            return "Type(" +
                    "name=$name, " +
                    "fullName=$fullName, " +
                    "normalizedName=$normalizedName, " +
                    "listIndex=$listIndex" +
                    ")"
        }
    }

    /**
     * Returns the first matching child in list order, or null when no direct child has that type
     * name.
     */
    fun childByDocumentType(name: String): GenericDocument? = children.firstOrNull { it.type.name == name }

    fun childrenByDocumentType(name: String): List<GenericDocument> = children.filter { it.type.name == name }

    /**
     * Tries an exact field type name match first; only if no field matches does it compare against
     * the commonType enum constant's name, skipping fields whose commonType is null.
     */
    fun fieldByTypeName(name: String): Field? =
            fields.firstOrNull { it.type.name == name } ?: fields.firstOrNull { it.type.commonType?.name == name }

    /**
     * Has no commonType fallback, unlike fieldByTypeName, and returns an empty list when nothing
     * matches.
     */
    fun fieldsByTypeName(name: String): List<Field> = fields.filter { it.type.name == name }
}
