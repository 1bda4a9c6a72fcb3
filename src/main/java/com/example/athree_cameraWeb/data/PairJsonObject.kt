/*
 * Turns a fixed set of key/value pairs into a map or JSON, either for one object or as a JSON
 * array of several.
 */
package com.example.athree_cameraWeb.data

import com.google.gson.JsonArray
import com.hjq.gson.factory.GsonFactory
import com.talvalia.lib.core.ext.toJson

class PairJsonObject(private vararg val key: Pair<String,Any>) {

    companion object{
        fun toArrayJson(list: MutableList<PairJsonObject>): String {
            val array = JsonArray()
            // Each entry's map goes through the shared Gson instance, so the result is an array of
            // JSON objects in list order.
            list.forEach {
                array.add(GsonFactory.getSingletonGson().toJsonTree(it.getMap()))
            }
            return array.toString()
        }

        fun toArray(list: MutableList<PairJsonObject>): JsonArray {
            val array = JsonArray()
            list.forEach {
                array.add(GsonFactory.getSingletonGson().toJsonTree(it.getMap()))
            }
            return array
        }
    }

    fun getJson(): String{
        // If a key repeats, mapOf keeps the last pair's value.
        return  mapOf(*key).toJson()
    }
    fun getMap(): Map<String,Any>{
        return  mapOf(*key)
    }

}
