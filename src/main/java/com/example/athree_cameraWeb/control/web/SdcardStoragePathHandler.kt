/*
 * Serves WebView asset-loader requests by opening the path as a local file and streaming it back
 * with a MIME type guessed from its extension.
 */
package com.example.athree_cameraWeb.control.web

import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

import androidx.webkit.WebViewAssetLoader

import java.io.FileInputStream

/**
 * 拦截WebView请求，返回文件
 */
class SdcardStoragePathHandler : WebViewAssetLoader.PathHandler {
    override fun handle(path: String): WebResourceResponse? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(path)
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        var response: WebResourceResponse? = null
        try {
            response = WebResourceResponse(mimeType, "UTF-8", FileInputStream(path))
        } catch (e: Exception) {
        }
        // This stays null when opening the file throws, so the request is left unhandled.
        return response
    }
}
