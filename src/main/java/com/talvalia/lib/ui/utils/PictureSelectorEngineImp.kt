package com.talvalia.lib.ui.utils

import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.engine.PictureSelectorEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.talvalia.lib.core.utils.JLog

/**
 * What PictureSelector asks the app for when it was restarted without its caller: the Glide image
 * engine, and a result listener that logs the picked media.
 */
class PictureSelectorEngineImp : PictureSelectorEngine {
    override fun createEngine(): ImageEngine = GlideEngine.createGlideEngine()

    override fun getResultCallbackListener(): OnResultCallbackListener<LocalMedia> =
        object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: MutableList<LocalMedia>) {
                JLog.i("PictureSelector", "onResult", result.map { it.path })
            }

            override fun onCancel() {
                JLog.i("PictureSelector", "onCancel")
            }
        }
}
