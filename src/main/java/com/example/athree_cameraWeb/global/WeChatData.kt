package com.example.athree_cameraWeb.global

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Base64
import com.blankj.utilcode.util.EncodeUtils
import com.example.athree_cameraWeb.ShareApplets
import com.talvalia.lib.base.BaseApp
import com.talvalia.lib.core.utils.JLog
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WeChatData {

    const val APP_ID = "YOUR_WECHAT_APP_ID"

    lateinit var api: IWXAPI

    const val TYPE_APPLETS = "applets"

    /**
     * Must run before shareApplets, because api is lateinit and using it first throws. Each call
     * creates a new api and registers one more receiver on the application, the context that
     * exists at plug-in start.
     */
    fun regToWx() {
        api = WXAPIFactory.createWXAPI(BaseApp.app, APP_ID, true)
        api.registerApp(APP_ID)
        // Registers with WeChat again whenever WeChat sends this refresh broadcast, not only once
        // at startup.
        BaseApp.app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                //建议动态监听微信启动广播进行注册到微信
                api.registerApp(APP_ID)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    fun shareApplets(param: ShareApplets) {
        val miniProgramObject = WXMiniProgramObject()
        miniProgramObject.webpageUrl = param.webpageUrl// 兼容低版本的网页链接
        miniProgramObject.miniprogramType = param.miniprogramType// 小程序类型
        miniProgramObject.userName = param.userName// 小程序原始id
        miniProgramObject.path = param.path// 小程序页面路径
        val msg = WXMediaMessage(miniProgramObject)
        msg.title = param.title// 小程序消息title
        msg.description = param.description// 小程序消息desc
        // 取 data URI 中逗号后的 base64 部分作为封面图片
        msg.thumbData = EncodeUtils.base64Decode((param.thumbData ?: "").split(",").getOrElse(1) { "" })
        val req = SendMessageToWX.Req()
        req.transaction = TYPE_APPLETS
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession// 目前支持会话
        api.sendReq(req)
        JLog.i("aaa","weixin")
    }

    /**
     * Null or empty input returns an empty array without calling the decoder. Malformed input
     * makes Base64.decode throw IllegalArgumentException.
     */
    fun base64Decode(base64Data: String?): ByteArray {
        return if (base64Data == null || base64Data.isEmpty()) {
            byteArrayOf()
        } else {
            Base64.decode(base64Data, Base64.NO_WRAP)
        }
    }

}
