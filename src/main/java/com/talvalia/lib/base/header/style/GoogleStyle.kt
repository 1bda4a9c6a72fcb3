package com.talvalia.lib.base.header.style

import android.graphics.Color

/** Material bar: Google blue, raised, white icons. */
class GoogleStyle : LightNormalStyle(backgroundColor = Color.rgb(0x42, 0x85, 0xF4), elevation = 8f) {
    init {
        icons.forEach { it.textColor = Color.WHITE }
    }
}
