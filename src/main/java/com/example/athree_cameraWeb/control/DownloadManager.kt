/*
 * Downloads files through the lifecycle-bound download extension of a JNetView. An APK is fetched
 * behind a wait dialog that shows progress, then handed to the installer. An H5 package is fetched
 * without a dialog, and its version and local path are stored in AppData before webRefresh emits
 * on the main thread.
 */
package com.example.athree_cameraWeb.control

import com.blankj.utilcode.util.AppUtils
import com.example.athree_cameraWeb.global.AppData
import com.talvalia.lib.core.ext.mainEmit
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.net.download.download
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import java.io.File

object DownloadManager {
    fun downloadApkAndInstall(jNetView: JNetView, url: String) {
        WaitDialog.show("下载中")
        jNetView.lifecycle().download(
            url,
            onSuccess = { file: File ->
                WaitDialog.dismiss()
                AppUtils.installApp(file)
            },
            onProcess = { progress: Float ->
                WaitDialog.show("下载中", progress)
            },
            onFailed = {
                TipDialog.show("下载失败", WaitDialog.TYPE.ERROR)
            })
    }

    /**
     * No failure handler is passed here, so AppData is changed only when the download succeeds.
     */
    fun downloadH5AndRefresh(jNetView: JNetView, pluginUrl: String, version: String) {
        jNetView.lifecycle().download(pluginUrl, onSuccess = { file: File ->
            AppData.h5Version = version
            AppData.h5Pathname = file.absolutePath
            AppData.webRefresh.mainEmit(value = Any())
        })
    }
}
