package com.talvalia.lib.base.header.style

import android.graphics.Color

/** A see-through bar over the content, with white icons. */
class TransparentStyle : LightNormalStyle(backgroundColor = Color.TRANSPARENT, immersed = true) {
    init {
        icons.forEach { it.textColor = Color.WHITE }
    }
}
