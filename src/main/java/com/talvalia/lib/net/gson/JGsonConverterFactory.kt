package com.talvalia.lib.net.gson

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** Retrofit's JSON converter over the given Gson. */
object JGsonConverterFactory {
    fun create(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
