/*
 * Describes one header element: an optional drawable or text with its font settings, and an
 * optional click callback. Width and height default to its IconType's. As a data class it compares
 * all fields for equality, which is what icon removal matches on.
 */
package com.talvalia.lib.base.header

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.fonts.FontFamily
import com.talvalia.lib.core.ext.getMM

data class HeaderIcon(
    var type: IconType,
    var drawable: Drawable? = null,
    var text: String? = null,
    var textSize: Int = getMM(32),
    var textColor: Int = Color.WHITE,
    var typeface: Typeface = Typeface.DEFAULT,
    var fontFamily: FontFamily? = null,
    var width: Int = type.width,
    var height: Int = type.height,
    var clickExpand: Int = getMM(20),
    var click: (() -> Unit)? = null,
)
