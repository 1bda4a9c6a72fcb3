/*
 * Gives the download folder path, creating it on each read; needs Constant.app set first.
 */
package com.talvalia.lib.core.file

import com.talvalia.lib.core.config.Constant
import java.io.File

object JFileManager {
    /** 默认下载目录: filesDir/download/ */
    val download: String
        get() = File(Constant.app.filesDir, "download").apply { mkdirs() }.absolutePath
}
