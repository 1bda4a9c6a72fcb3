/*
 * Streams an OkHttp response body into a file, switching to the main dispatcher for every
 * Downloader callback. If a file of the reported length already exists and isDownloaded returns
 * true, it stops early. Otherwise the callbacks run in order: start, progress per chunk, then
 * success or one error.
 */
package com.talvalia.lib.net.download

import com.talvalia.lib.core.utils.JLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

internal suspend fun Downloader.writeFileContent(body: ResponseBody, file: File) {
    runCatching {
        val stream = body.byteStream()
        // OkHttp reports -1 when the length is unknown, so the size check then fails and progress
        // gets -1 as its total.
        val contentLength = body.contentLength()
        var fileSize = 0L

        // A file of the expected size may already be there; the callback decides whether to skip.
        if (file.exists() && file.length() == contentLength) {
            if (withContext(Dispatchers.Main){ isDownloaded() }) {
                // Because runCatching is inline, this return leaves writeFileContent itself, so no
                // start notification is sent.
                return
            }
        }

        withContext(Dispatchers.Main){ notifyDownloadStart() }

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            var len: Int
            val buffer = ByteArray(10240)
            // If every read fills the buffer, a 25000-byte body reports progress at 10240, 20480
            // and 25000.
            while (stream.read(buffer).also { len = it } != -1) {
                fos.write(buffer, 0, len)
                fileSize += len
                withContext(Dispatchers.Main){ notifyProgress(fileSize, contentLength) }
            }

            JLog.i(TAG, "onSuccess", file.absolutePath)
            withContext(Dispatchers.Main){ notifySuccess(file) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            JLog.e(TAG, JLog.e(e.message))
            withContext(Dispatchers.Main){ notifyFileNotFound(e) }
        } catch (e: IOException) {
            e.printStackTrace()
            JLog.e(TAG, JLog.e(e.message))
            withContext(Dispatchers.Main){ notifyIoError(e) }
        } finally {
            try {
                stream.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }.onFailure {
        JLog.e(TAG, JLog.e(it.message))
        withContext(Dispatchers.Main){ notifyFailure(it) }
    }
}
