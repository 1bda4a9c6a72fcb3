package com.talvalia.lib.net.download

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

internal const val TAG = "download"

/**
 * Fetches url into the folder path (the file keeps the URL's last name) on the lifecycle's scope,
 * and reports start, progress (0..1), success and each failure kind on the main thread.
 */
class Downloader(
    lifecycle: Lifecycle,
    private val url: String,
    private val path: String,
    private val onSuccess: (File) -> Unit,
    private val onProcess: (Float) -> Unit,
    private val onFailed: (Throwable) -> Unit
) {
    private val file = File(path, url.substringBefore('?').substringAfterLast('/').ifEmpty { "download" })

    init {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            runCatching {
                File(path).mkdirs()
                val response = client.newCall(Request.Builder().url(url).build()).execute()
                if (!response.isSuccessful) throw IOException("HTTP ${response.code()}: $url")
                writeFileContent(response.body()!!, file)
            }.onFailure {
                withContext(Dispatchers.Main) { notifyFailure(it) }
            }
        }
    }

    /** The whole file is already there: it counts as downloaded. */
    internal fun isDownloaded(): Boolean {
        onSuccess(file)
        return true
    }

    internal fun notifyDownloadStart() = onProcess(0f)

    internal fun notifyProgress(fileSize: Long, contentLength: Long) {
        if (contentLength > 0) onProcess(fileSize.toFloat() / contentLength)
    }

    internal fun notifySuccess(file: File) = onSuccess(file)

    internal fun notifyFileNotFound(e: FileNotFoundException) = onFailed(e)

    internal fun notifyIoError(e: IOException) = onFailed(e)

    internal fun notifyFailure(e: Throwable) = onFailed(e)

    companion object {
        private val client by lazy { OkHttpClient() }
    }
}
