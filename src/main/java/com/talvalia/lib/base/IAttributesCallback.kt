package com.talvalia.lib.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle

/** Told of the activity's events after the activity has handled them; each does nothing unless overridden. */
interface IAttributesCallback {
    fun attachBaseContext(base: Context) {}
    fun onSaveInstanceState(outState: Bundle) {}
    fun onRestoreInstanceState(savedInstanceState: Bundle) {}
    fun onAttachedToWindow() {}
    fun onDetachedFromWindow() {}
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    fun getResources(resources: Resources) {}
    fun onConfigurationChanged(newConfig: Configuration) {}
}
