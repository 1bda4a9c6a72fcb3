/*
 * Gives one entry point for UI feedback by forwarding calls to DialogX's WaitDialog, the extension
 * toast functions and JToast.
 */
package com.talvalia.lib.core.ui

import androidx.appcompat.app.AppCompatActivity

import com.kongzue.dialogx.dialogs.WaitDialog

object JWindow {



    fun showLoading(activity: AppCompatActivity) {
        WaitDialog.show(activity, "")
    }

    fun hideLoading() {
        WaitDialog.dismiss()
    }

    fun toastS(msg: Any?) {
        com.talvalia.lib.core.ext.toastS(msg)
    }

    fun toastW(msg: Any?) {
        com.talvalia.lib.core.ext.toastW(msg)
    }
    fun toastE(msg: Any?) {
        com.talvalia.lib.core.ext.toastE(msg)
    }
    /**
     * A null message shows nothing, since JToast.show returns early on null content.
     */
    fun showTip(type:JToast.Type,message: String?){
        JToast.show(type, message)
    }
}
