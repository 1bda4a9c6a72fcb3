/*
 * Global header defaults: a theme that can only be changed through defaultTheme(), and a mutable
 * map from each theme to a style factory, which configStyle replaces. HeaderConfigurator reads
 * both when it is built without arguments, so changes affect only configurators created
 * afterwards.
 */
package com.talvalia.lib.base.header

import com.talvalia.lib.base.header.style.GoogleStyle
import com.talvalia.lib.base.header.style.LightNormalStyle
import com.talvalia.lib.base.header.style.TransparentStyle

/** 默认主题及各主题对应的样式工厂 */
object JHeaderManager {

    var defaultTheme: HeaderStyleTheme = HeaderStyleTheme.LIGHT_NORMAL
        private set
    val defaultStyle: HashMap<HeaderStyleTheme, () -> IHeaderStyle> =
        hashMapOf(
            Pair(HeaderStyleTheme.LIGHT_NORMAL, { LightNormalStyle() }),
            Pair(HeaderStyleTheme.TRANSPARENT, { TransparentStyle() }),
            Pair(HeaderStyleTheme.GOOGLE, { GoogleStyle() }),
        )

    fun defaultTheme(defaultTheme: HeaderStyleTheme) {
        JHeaderManager.defaultTheme = defaultTheme
    }

    fun configStyle(theme: HeaderStyleTheme, defaultStyle: () -> IHeaderStyle) {
        this.defaultStyle[theme] = defaultStyle
    }
}
