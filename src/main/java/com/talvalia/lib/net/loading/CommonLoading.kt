/*
 * Shows the view's loading indicator from a coroutine in the view lifecycle's scope, after a delay
 * chosen by the mode, and hides it on cancel. create must run before cancel because loadingJob is
 * lateinit.
 */
package com.talvalia.lib.net.loading

import androidx.lifecycle.coroutineScope
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetLoadingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CommonLoading(private val loadingMode: NetLoadingMode, private val view: JNetView) :
    Loading() {

    private lateinit var loadingJob: Job
    override fun create() {
        loadingJob = view.lifecycle().coroutineScope.launch(Dispatchers.Main) {
            // SHOW waits 0 ms, DELAY waits 500 ms, and HIDE gives -1, which means the indicator is
            // never shown.
            val delayed = when (loadingMode) {
                NetLoadingMode.SHOW -> {
                    0L
                }
                NetLoadingMode.DELAY -> {
                    500L
                }
                NetLoadingMode.HIDE -> {
                    -1L
                }
            }

            if (delayed != -1L) {
                delay(delayed)
                view.showLoading()
            }
        }

    }

    override fun cancel() {
        // Cancelling a pending delay means a DELAY call that ends within 500 ms never shows the
        // indicator, but hideLoading still runs for every mode.
        loadingJob.cancel()
        view.lifecycle().coroutineScope.launch (Dispatchers.Main){
            view.hideLoading()
        }
    }
}
