/*
 * Runs one-time app setup through an androidx.startup Initializer: when given an Application
 * context it stores it in Constant, then sets up toast, MMKV storage, language handling, the
 * DialogX theme, two logging libraries and screen scale factors, in that order. create returns a
 * placeholder string instead of a component, and the empty dependencies list means it waits on no
 * other initializer.
 */
package com.talvalia.lib.core.init

import android.app.Application
import android.content.Context
import android.graphics.Rect
import androidx.startup.Initializer
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.elvishew.xlog.LogConfiguration
import com.elvishew.xlog.XLog
import com.elvishew.xlog.printer.AndroidPrinter
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.hjq.language.MultiLanguages
import com.talvalia.lib.core.config.Constant
import com.talvalia.lib.core.log.LogFileNameGenerator
import com.talvalia.lib.core.log.LogFlattener
import com.talvalia.lib.core.log.LogWriter
import com.talvalia.lib.core.ui.JToast
import com.talvalia.lib.core.utils.DeviceInfo
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.MaterialStyle
import com.tencent.mmkv.MMKV

/**
 * app初始化类
 */
internal class AppInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        // Any context that is not an Application skips all setup without notice.
        if (context is Application) {
            init(context)
        }
        return "null"
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    private fun init(app: Application) {
        Constant.app = app
        JToast.init(app)
        MMKV.initialize(app)
        MultiLanguages.init(app)
        initDialog(app)
        initLogger(app)
        initDevice()
    }

    private fun initDialog(app: Application) {
        //初始化dialog
        DialogX.init(app)
        DialogX.globalStyle = MaterialStyle.style()
        DialogX.globalTheme = DialogX.THEME.LIGHT
    }

    private fun initLogger(app: Application) {
        // A log level of Int.MIN_VALUE lets every entry through to both the logcat printer and the
        // file printer.
        val config: LogConfiguration = LogConfiguration.Builder()
            .logLevel(Int.MIN_VALUE)
            .tag("jlog")
            .disableThreadInfo()
            .disableStackTrace()
            .build()

        val androidPrinter = AndroidPrinter(true)
        // 日志文件保留30天
        val filePrinter = FilePrinter.Builder(app.filesDir.toString() + "/log/")
            .fileNameGenerator(LogFileNameGenerator())
            .backupStrategy(NeverBackupStrategy())
            .cleanStrategy(FileLastModifiedCleanStrategy(2592000000L))
            .flattener(LogFlattener())
            .writer(LogWriter())
            .build()
        // XLog sends each entry to logcat and to files under filesDir/log/, whose names, line
        // format and writing come from the log classes passed to the builder.
        XLog.init(config, androidPrinter, filePrinter)

        // LogUtils gets its own file logging, with the same tag and retention period set
        // separately from XLog.
        LogUtils.getConfig().setLog2FileSwitch(true)
        LogUtils.getConfig().setSaveDays(30)
        LogUtils.getConfig().setGlobalTag("jlog")
        LogUtils.getConfig().setBorderSwitch(false)
        LogUtils.getConfig().setLogHeadSwitch(false)
        LogUtils.getConfig().setStackDeep(1)
        LogUtils.getConfig().setStackOffset(0)
    }

    private fun initDevice() {
        val designWidth: Float = 750f
        val designHeight: Float = 1333f
        DeviceInfo.sScreenRect =
            Rect(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight())
        // The scale factors compare the real screen with a 750x1333 design size; for example, a
        // 1080-pixel-wide screen gives sAutoScaleX = 1080 / 750 = 1.44. The !! relies on
        // sScreenRect having been set just above.
        DeviceInfo.sAutoScaleX = 1f * DeviceInfo.sScreenRect!!.width() / designWidth
        DeviceInfo.sAutoScaleY = 1f * DeviceInfo.sScreenRect!!.height() / designHeight
    }
}
