/*
 * Opens the PictureSelector gallery or camera for images and turns the picked items back into file
 * paths. Gallery calls first go through requestedPermissions and only build and launch the picker
 * inside its granted callback. Camera calls launch the picker directly. Each picker is launched
 * with forResult, so the caller gets its request code back in onActivityResult and then passes the
 * returned Intent to obtainSimpleResult. Crop, circular crop and compression options are set the
 * same way in the Activity and Fragment overloads.
 */
package com.talvalia.lib.ui.common

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PermissionUtils
import com.talvalia.lib.core.ext.toastW
import com.talvalia.lib.ui.R
import com.talvalia.lib.ui.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.camera.CustomCameraType as CustomCameraView
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.PictureWindowAnimationStyle

/**
 * Holds no state; every call builds a fresh picker configuration, so these functions can be called
 * in any order.
 */
object PhotoUtils {
    /**
     * Asks for audio, camera and storage permissions together and runs block only from the
     * onGranted callback; after any denial the caller's action never runs.
     */
    fun requestedPermissions(activity: Activity, block: () -> Unit) {
        val permission = PermissionUtils.permission(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val callback = object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                block()
            }

            override fun onDenied(
                permissionsDeniedForever: List<String>,
                permissionsDenied: List<String>
            ) {
                // Permanently denied permissions can only be turned back on in system settings, so
                // this branch shows a dialog whose positive button opens the app details screen.
                if (permissionsDeniedForever.isNotEmpty()) {
                    AlertDialog.Builder(activity)
                        .setMessage("权限未开启, 功能将无法正常使用  前往设置-权限管理, 打开权限")
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.cancel()
                        }.setPositiveButton("前往") { dialog, _ ->
                            PermissionUtils.launchAppDetailsSettings()
                            dialog.cancel()
                        }.show()

                    toastW("权限未开启, 功能将无法正常使用 前往设置-权限管理, 打开权限")
                    // Returning here means a permanent denial shows the dialog and its own toast,
                    // while the plain denial toast below shows only for ordinary refusals.
                    return
                }
                toastW("权限被拒绝, 功能将无法正常使用")
            }
        }
        permission.callback(callback)
            .request()
    }

    /**
     * Avatar preset: a single image, camera button shown, cropping on and the circular crop mask
     * on.
     */
    fun avatar(activity: Activity, requestCode: Int) {
        openPhoto(activity, 1, requestCode, true, true, true)
    }

    /**
     * maxCount becomes maxSelectNum and the minimum is fixed at 1, so a maxCount of 1 still allows
     * exactly one pick even though the mode is MULTIPLE.
     */
    fun openPhoto(
        activity: Activity,
        maxCount: Int,
        requestCode: Int,
        andCamera: Boolean = true,
        clip: Boolean = false,
        clipCircle: Boolean = false
    ) {
        // The whole picker setup sits inside the permission callback, so nothing opens until every
        // requested permission is granted.
        requestedPermissions(activity) {
            val model = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.WeChat)
                .isUseCustomCamera(false)
                .isWeChatStyle(true)
                .imageEngine(GlideEngine.createGlideEngine())
            // The window animation is set on a separate style object and then handed to the
            // builder, which goes on with the crop and compression options.
            val style = PictureWindowAnimationStyle();
            style.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
            // Frame and grid are the inverse of clipCircle: for avatar (clip true, clipCircle
            // true) the crop shows a circular mask with no rectangle frame or grid.
            model.setPictureWindowAnimationStyle(style)
                .isEnableCrop(clip)// 是否裁剪
                .circleDimmedLayer(clipCircle)// 是否圆形裁剪
                .showCropFrame(!clipCircle)// 是否显示裁剪矩形边框
                .showCropGrid(!clipCircle)// 是否显示裁剪矩形网格
                .imageSpanCount(4)// 每行显示个数
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isCamera(andCamera)// 是否显示拍照按钮
                .minSelectNum(1)
                .maxSelectNum(maxCount)
                .isCompress(true)// 是否压缩
                .selectionMode(PictureConfig.MULTIPLE)
                .synOrAsy(false)//同步true或异步false 压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(requestCode)
        }
    }

    /**
     * Same configuration as the Activity overload, but the picker is created from the Fragment.
     */
    fun openPhoto(
        fragment: Fragment,
        maxCount: Int,
        requestCode: Int,
        andCamera: Boolean = true,
        clip: Boolean = false,
        clipCircle: Boolean = false
    ) {
        // Permission prompts and dialogs need an Activity, so the fragment must be attached here
        // or requireActivity throws.
        requestedPermissions(fragment.requireActivity()) {
            val model = PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.WeChat)
                .isUseCustomCamera(false)
                .isWeChatStyle(true)
                .imageEngine(GlideEngine.createGlideEngine())
            val style = PictureWindowAnimationStyle();
            style.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out)
            model.setPictureWindowAnimationStyle(style)
                .isEnableCrop(clip)// 是否裁剪
                .circleDimmedLayer(clipCircle)// 是否圆形裁剪
                .showCropFrame(!clipCircle)// 是否显示裁剪矩形边框
                .showCropGrid(!clipCircle)// 是否显示裁剪矩形网格
                .imageSpanCount(4)// 每行显示个数
                .isPreviewImage(true)// 是否可预览图片
                .isPreviewVideo(true)// 是否可预览视频
                .isCamera(andCamera)// 是否显示拍照按钮
                .minSelectNum(1)
                .maxSelectNum(maxCount)
                .isCompress(true)// 是否压缩
                .selectionMode(PictureConfig.MULTIPLE)
                .synOrAsy(false)//同步true或异步false 压缩
                .compressQuality(60)// 图片压缩后输出质量 0~ 100
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .forResult(requestCode)
        }
    }

    /**
     * Returns one path per selected item, in the order PictureSelector gives them; an Intent with
     * no selection gives an empty list.
     */
    fun obtainSimpleResult(data: Intent): List<String> {
        val localMedias = PictureSelector.obtainMultipleResult(data)
        val paths = ArrayList<String>()
        for (localMedia in localMedias) {
            // Priority is crop path, then compress path, then the raw path. Cropped and compressed
            // goes to the second branch because isCompressed is true, so its compressPath wins.
            // Cropped only gives cutPath.
            val path =
                if (localMedia.isCut && !localMedia.isCompressed) {
                    // 裁剪过
                    localMedia.cutPath
                } else if (localMedia.isCompressed || localMedia.isCut && localMedia.isCompressed) {
                    // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                    localMedia.compressPath
                } else {
                    // 原图
                    // 如果图片经过了沙盒目录处理,则取沙盒目录路径字段二次判断
                    val androidQToPath = localMedia.androidQToPath
                    // The sandbox copy in androidQToPath is used from API 29 on. Below that, or
                    // when it is empty, the original or plain path is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !androidQToPath.isNullOrEmpty()) {
                        androidQToPath
                    } else {
                        // With no sandbox copy in use, the original file path is taken when the
                        // item is flagged original, otherwise the plain path.
                        if (localMedia.isOriginal) {
                            localMedia.originalPath
                        } else {
                            localMedia.path
                        }
                    }
                }
            paths.add(path)
        }
        return paths
    }

    /**
     * Camera capture for one image from an Activity. Unlike openPhoto, it does not go through
     * requestedPermissions and launches at once.
     */
    fun openCamera(
        activity: Activity,
        requestCode: Int,
        clip: Boolean = false,
        clipCircle: Boolean = false
    ) {
        // SINGLE selection and BUTTON_STATE_ONLY_CAPTURE limit the camera to one still photo. Crop
        // and compression settings match the gallery so that obtainSimpleResult reads it the same
        // way.
        PictureSelector.create(activity)
            .openCamera(PictureMimeType.ofImage())
            .theme(R.style.WeChat)
            .isUseCustomCamera(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(clip)// 是否裁剪
            .isCompress(true)// 是否压缩
            .selectionMode(PictureConfig.SINGLE)// 单选
            .synOrAsy(false)//同步true或异步false 压缩
            .compressQuality(60)// 图片压缩后输出质量 0~ 100
            .circleDimmedLayer(clipCircle)// 是否圆形裁剪
            .showCropFrame(!clipCircle)// 是否显示裁剪矩形边框
            .showCropGrid(!clipCircle)// 是否显示裁剪矩形网格
            .setButtonFeatures(CustomCameraView.BUTTON_STATE_ONLY_CAPTURE)
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .forResult(requestCode) //结果回调onActivityResult code
    }


    /**
     * Fragment version of the camera launch. The result is delivered through the fragment with the
     * given request code.
     */
    fun openCamera(
        fragment: Fragment,
        requestCode: Int,
        clip: Boolean = false,
        clipCircle: Boolean = false
    ) {
        PictureSelector.create(fragment)
            .openCamera(PictureMimeType.ofImage())
            .theme(R.style.WeChat)
            .isUseCustomCamera(false)
            .imageEngine(GlideEngine.createGlideEngine())
            .isEnableCrop(clip)// 是否裁剪
            .isCompress(true)// 是否压缩
            .selectionMode(PictureConfig.SINGLE)// 单选
            .synOrAsy(false)//同步true或异步false 压缩
            .compressQuality(60)// 图片压缩后输出质量 0~ 100
            .circleDimmedLayer(clipCircle)// 是否圆形裁剪
            .showCropFrame(!clipCircle)// 是否显示裁剪矩形边框
            .showCropGrid(!clipCircle)// 是否显示裁剪矩形网格
            .setButtonFeatures(CustomCameraView.BUTTON_STATE_ONLY_CAPTURE)
            .minimumCompressSize(100)// 小于多少kb的图片不压缩
            .forResult(requestCode) //结果回调onActivityResult code
    }

     /**
      * Generic one-method callback that hands a single result of type T to the listener.
      */
     interface OnResultsListener<T> {
        fun onResults(t: T)
    }
}
