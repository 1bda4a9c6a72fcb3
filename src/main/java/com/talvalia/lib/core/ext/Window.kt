/*
 * Toast shortcuts: the four level-named helpers each show the message's string form as a short
 * toast, with null shown as "null", while toastTip passes a typed message to JToast.
 */
package com.talvalia.lib.core.ext

import com.blankj.utilcode.util.ToastUtils
import com.talvalia.lib.core.ui.JToast

/**
 * window tip
 * @param msg
 */
fun toastE(msg: Any?) = ToastUtils.showShort(msg.toString())
fun toastW(msg: Any?) = ToastUtils.showShort(msg.toString())
fun toastD(msg: Any?) = ToastUtils.showShort(msg.toString())
fun toastS(msg: Any?) = ToastUtils.showShort(msg.toString())
fun toastTip(type: JToast.Type, content: CharSequence?) = JToast.show(type, content)
