/*
 * Turns dimension strings such as "16dp", "12px", "14sp" or a bare number into integer values,
 * keeping each result in a 20-entry LRU cache keyed by the exact string. parseDimen chooses a
 * branch from the last two characters. The convert helpers compute the value, store it and read it
 * back from the cache. Blank input returns the caller's default.
 */
package com.webengage.personalization

import android.content.Context
import android.view.ViewGroup
import androidx.collection.LruCache

internal object DimensionParser {


    /**
     * Keys are the raw strings as given, so "16dp" and "16" are cached separately even if they
     * give the same value.
     */
    private val dimenCache = LruCache<String, Int>(20)

    init {
        // Both strings reach the unit-less branch below, which returns the layout constant,
        // such as -1 for match_parent, before any number parsing.
        dimenCache.put("match_parent", ViewGroup.LayoutParams.MATCH_PARENT)
        dimenCache.put("wrap_content", ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun convertDp(integerValue : Int, dimen: String, context: Context): Int {


        val pixelValue = ViewUtils2.dpToPx(context, integerValue.toFloat())
        dimenCache.put(dimen, pixelValue)

        return dimenCache.get(dimen) ?:0
    }

    fun parseDimen(context: Context, dimen: String?, defaultValue : Int) : Int{

        if (dimen.isNullOrBlank()) return defaultValue

        return if(dimen.endsWith("dp") || dimen.endsWith("sp") ||  dimen.endsWith("px")){

            try {
                val cachedValue = dimenCache.get(dimen)
                if(cachedValue != null){
                   return  cachedValue
                }
                // Example: "24dp" splits into 24 and "dp"; a non-numeric prefix, as in "adp", uses
                // defaultValue as the number instead.
                val integerValue = dimen.substring(0,dimen.length - 2).toIntOrNull() ?: defaultValue
                when(dimen.substring(dimen.length - 2,dimen.length)){
                    "dp" ->{
                        return convertDp(integerValue ,dimen, context)
                    }
                    "px" ->{
                        return convertPx(integerValue ,dimen, context)
                    }
                    "sp" ->{
                        // sp values are stored as the parsed number without any scaling.
                        return cacheValue(integerValue ,dimen, context )
                    }
                    else -> return  defaultValue
                }

            }catch (e : Exception){
                 // An exception from the lookup or a conversion helper yields the default instead
                 // of propagating.
                 defaultValue
            }

        }else{
            // Values without a unit are treated as dp
            try {
                val cachedValue = when (dimen) {
                    "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
                    "wrap_content" -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> dimenCache.get(dimen)
                }
                if(cachedValue == null){
                    // Example: "8" is read as 8, converted as dp and cached under the key "8".
                    val integerValue = dimen.toIntOrNull() ?: defaultValue

                   return convertDp(integerValue ,dimen, context)

                }else{
                    return cachedValue
                }
            }catch (e : Exception){
                defaultValue
            }

        }

    }

    fun convertPx(integerValue : Int, dimen: String, context: Context): Int {

        val pixelValue = ViewUtils2.toPx(context, integerValue.toFloat())
        dimenCache.put(dimen, pixelValue)

        return dimenCache.get(dimen) ?:0
    }

    fun cacheValue(integerValue : Int, dimen: String, context: Context): Int {
        dimenCache.put(dimen, integerValue)

        return dimenCache.get(dimen) ?:0
    }
}
