/*
 * Offers two ways to start a download into a directory that defaults to JFileManager.download: one
 * is called on a Lifecycle and the other on the URL string.
 */
package com.talvalia.lib.net.download

import androidx.lifecycle.Lifecycle
import com.talvalia.lib.core.file.JFileManager
import java.io.File

fun Lifecycle.download(
    url: String,
    path: String = JFileManager.download,
    onSuccess: (File) -> Unit = {},
    onProcess: (Float) -> Unit = {},
    onFailed: (Throwable) -> Unit = {}
) {
    Downloader(this, url, path, onSuccess, onProcess, onFailed)
}

fun String.download(
    lifecycle: Lifecycle,
    path: String = JFileManager.download,
    onSuccess: (File) -> Unit = {},
    onProcess: (Float) -> Unit = {},
    onFailed: (Throwable) -> Unit = {}
) {
    // Same as the Lifecycle version, with the receiver and argument swapped.
    Downloader(lifecycle, this, path, onSuccess, onProcess, onFailed)
}
