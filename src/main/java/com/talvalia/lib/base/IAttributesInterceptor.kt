package com.talvalia.lib.base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

/** May replace what the activity is given; each returns what it is given unless overridden. */
interface IAttributesInterceptor {
    fun attachBaseContext(base: Context): Context = base
    fun onSaveInstanceState(outState: Bundle): Bundle = outState
    fun onRestoreInstanceState(savedInstanceState: Bundle): Bundle = savedInstanceState
    fun getResources(resources: Resources): Resources = resources
    fun onConfigurationChanged(newConfig: Configuration): Configuration = newConfig
}
