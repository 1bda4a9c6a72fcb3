/*
 * Header slot kinds, each with a default width and height: getMM(40) squares for the back and
 * right buttons, and wrap-content for both title kinds.
 */
package com.talvalia.lib.base.header

import android.view.ViewGroup
import com.talvalia.lib.core.ext.getMM

enum class IconType(val width:Int,val height:Int) {
    // 返回键
    BACK (getMM(40),getMM(40)),
    // 标题
    TITLE( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
    // 标题-左
    TITLE_LEFT(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT),
    // 右一
    RIGHT(getMM(40),getMM(40)),
    // 右二
    RIGHT_SECOND(getMM(40),getMM(40)),
}
