/*
 * Opens the PictureSelector gallery from an Activity so the user can pick images, video or audio,
 * and the result comes back to that Activity under a caller-chosen request code. select simply
 * forwards to openPhoto. openPhoto reads its limits from a SelectMedia and asks XXPermissions for
 * storage, camera and microphone access. It then builds the picker inside the permission callback.
 * openVideo builds a video-only picker with the same look, but it takes its limits as plain
 * arguments and waits on PhotoUtils' permission helper instead.
 */
package com.example.athree_cameraWeb

import android.app.Activity
import com.example.athree_cameraWeb.data.SelectMedia
import com.example.athree_cameraWeb.port.impl.SimplePermissionCallback
import com.hjq.permissions.XXPermissions
import com.talvalia.lib.ui.common.PhotoUtils
import com.talvalia.lib.ui.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle

/**
 * Holds no state besides a constant, and each call starts a new PictureSelector builder, so one
 * call's settings never reach another.
 */
object PhotoHelp {
    const val H5_WEB_REQUEST_CODE = 1
    /**
     * Only delegates to openPhoto, so both entry points behave the same.
     */
    fun select(activity: Activity, data: SelectMedia) {
        openPhoto(activity, data)
    }

    /**
     * 图片/视频通用选择
     *
     * @param activity activity
     * @param data     参数
     */
    fun openPhoto(activity: Activity, data: SelectMedia) {
        // Chooses the gallery filter from the numeric type: 1 shows images, 2 video and 4 audio.
        // Both 3 and any unlisted value, such as 0 or 5, show every media kind.
        val mimeType = when (data.type) {
            1 -> PictureMimeType.ofImage()
            2 -> PictureMimeType.ofVideo()
            4 -> PictureMimeType.ofAudio()
            3 -> PictureMimeType.ofAll()
            else -> PictureMimeType.ofAll()
        }
        // These values are read now, before the asynchronous permission request, and the callback
        // captures these locals rather than reading data later.
        val openCamera: Boolean = data.openCamera
        val maxSelectNum: Int = data.maxSelectNum
        val minSelectNum: Int = data.minSelectNum
        // The record limits bound clips captured with the in-picker camera, while the video limits
        // on the next lines filter which existing videos are offered.
        val recordMaxSecond: Int = data.recordMaxSecond
        val recordMinSecond: Int = data.recordMinSecond
        val videoMaxSecond: Int = data.videoMaxSecond
        val videoMinSecond: Int = data.videoMinSecond
        // Passed to forResult, so the same code returns with the pick and lets the caller tell
        // this selection apart from others.
        val requestCode: Int = data.requestCode
        // The picker is created only inside this callback, so openPhoto returns before any gallery
        // is shown and the gallery opens only after the permission request completes.
        XXPermissions.with(activity)
            .permission(
                "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
            )
            .request(SimplePermissionCallback {
                // 结果回调（无论是否授权都会打开选择器）
                val instance = PictureSelector
                    .create(activity)
                    .openGallery(mimeType)
                    .theme(R.style.WeChat) //<font color='#eb4450'>//PictureSelector 主题样式//</font>
                    .isUseCustomCamera(false) //<font color='#eb4450'>//是否使用自定义相机//</font>
                    .isWeChatStyle(true) //<font color='#eb4450'>//是否使用微信样式//</font>
                    .imageEngine(GlideEngine.createGlideEngine())
                // The animation style is built as a separate object and attached below. openVideo
                // applies the same enter and exit pair through apply.
                val animationStyle = PictureWindowAnimationStyle()
                animationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
                // setPictureWindowAnimationStyle returns the builder, so the chain continues on
                // the same instance. minSelectNum and maxSelectNum set both the image counts and
                // the video counts. For example, maxSelectNum 9 allows up to 9 images and also up
                // to 9 videos.
                instance.setPictureWindowAnimationStyle(animationStyle)
                    .isEnableCrop(false)
                    .circleDimmedLayer(false)
                    .showCropFrame(true) //<font color='#eb4450'>//是否显示裁剪矩框//</font> (裁剪模式下才有效)
                    .showCropGrid(true) //<font color='#eb4450'>//是否显示裁剪矩形网格//</font> (裁剪模式下才有效)
                    .imageSpanCount(4) //<font color='#eb4450'>//列表每行显示个数//</font>
                    .isEnablePreviewAudio(true) //<font color='#eb4450'>//是否可播放音频//</font>
                    .isPreviewImage(true) //<font color='#eb4450'>//是否可预览图片//</font>
                    .isPreviewVideo(true) //<font color='#eb4450'>//是否可预览视频//</font>
                    .isCamera(openCamera) //<font color='#eb4450'>//是否显示拍照按钮 ture or false //</font>
                    .minSelectNum(minSelectNum) //<font color='#eb4450'>//选择图片最小数量//</font>
                    .maxSelectNum(maxSelectNum) //<font color='#eb4450'>//选择图片最大数量//</font>
                    .videoMaxSecond(videoMaxSecond) //<font color='#eb4450'>//过滤视频长度//</font>
                    .videoMinSecond(videoMinSecond) //<font color='#eb4450'>//过滤视频长度//</font>
                    .isCompress(true) //<font color='#eb4450'>//图片是否压缩//</font>
                    .selectionMode(PictureConfig.MULTIPLE) //<font color='#eb4450'>//是否多选或者单选， PictureConfig.MULTIPLE多选//</font>
                    .synOrAsy(false) //<font color='#eb4450'>是否开启同步或者异步压缩//</font>
                    .recordVideoSecond(recordMaxSecond) //<font color='#eb4450'>//录制视频秒数//</font>
                    .recordVideoMinSecond(recordMinSecond) //<font color='#eb4450'>//设置录制视频最少秒数//</font>
                    .maxVideoSelectNum(maxSelectNum) //<font color='#eb4450'>//设置最大视频选择数量//</font>
                    .minVideoSelectNum(minSelectNum) //<font color='#eb4450'>//设置最小视频选择数量//</font>
                    .compressQuality(60) //<font color='#eb4450'>//压缩图片清晰度//</font>
                    .minimumCompressSize(100) //<font color='#eb4450'>//小于100kb的图片不压缩//</font>
                    .forResult(requestCode)
            })
    }

    /**
     * Unlike openPhoto, the minimum selection is fixed at 1, no minimum video or recording length
     * is set, and the type is always video.
     */
    fun openVideo(
        activity: Activity,
        maxCount: Int,
        requestCode: Int,
        andCamera: Boolean,
        recordVideoSecond: Int,
        videoMaxSecond: Int
    ) {
        // The picker is built inside the lambda, so it opens only if and when requestedPermissions
        // invokes that lambda.
        PhotoUtils.requestedPermissions(activity) {
            // maxCount caps the number of videos, so maxCount 3 permits picking 1 to 3 videos.
            PictureSelector
                .create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.WeChat) //<font color='#eb4450'>//PictureSelector 主题样式//</font>
                .isUseCustomCamera(false) //<font color='#eb4450'>//是否使用自定义相机//</font>
                .isWeChatStyle(true) //<font color='#eb4450'>//是否使用微信样式//</font>
                .imageEngine(GlideEngine.createGlideEngine())
                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle().apply {
                    ofAllAnimation(
                        R.anim.picture_anim_up_in,
                        R.anim.picture_anim_down_out
                    )
                })
                .isEnableCrop(false)
                .circleDimmedLayer(false)
                .showCropFrame(true) //<font color='#eb4450'>//是否显示裁剪矩框//</font> (裁剪模式下才有效)
                .showCropGrid(true) //<font color='#eb4450'>//是否显示裁剪矩形网格//</font> (裁剪模式下才有效)
                .imageSpanCount(4) //<font color='#eb4450'>//列表每行显示个数//</font>
                .isPreviewImage(true) //<font color='#eb4450'>//是否可预览图片//</font>
                .isPreviewVideo(true) //<font color='#eb4450'>//是否可预览视频//</font>
                .isCamera(andCamera) //<font color='#eb4450'>//是否显示拍照按钮 ture or false //</font>
                .minSelectNum(1) //<font color='#eb4450'>//选择图片最小数量//</font>
                .maxSelectNum(maxCount) //<font color='#eb4450'>//选择图片最大数量//</font>
                .videoMaxSecond(videoMaxSecond) //<font color='#eb4450'>//过滤视频长度//</font>
                .isCompress(true) //<font color='#eb4450'>//图片是否压缩//</font>
                .selectionMode(PictureConfig.MULTIPLE) //<font color='#eb4450'>//是否多选或者单选， PictureConfig.MULTIPLE多选//</font>
                .synOrAsy(false) //<font color='#eb4450'>是否开启同步或者异步压缩//</font>
                .recordVideoSecond(recordVideoSecond) //<font color='#eb4450'>//录制视频秒数//</font>
                .compressQuality(60) //<font color='#eb4450'>//压缩图片清晰度//</font>
                .minimumCompressSize(100) //<font color='#eb4450'>//小于100kb的图片不压缩//</font>
                .forResult(requestCode)
        }
    }
}
