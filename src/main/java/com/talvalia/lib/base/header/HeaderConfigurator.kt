/*
 * Pairs a header theme with the style object that renders it; when no style is passed, the theme's
 * factory in JHeaderManager is invoked, and a theme with no factory throws. Each IHeaderStyle
 * property reads and writes straight through to that style. The icon methods edit its icons
 * collection in place and return this for chaining.
 */
package com.talvalia.lib.base.header

data class HeaderConfigurator(
    var theme: HeaderStyleTheme = JHeaderManager.defaultTheme,
    var style: IHeaderStyle = JHeaderManager.defaultStyle[theme]?.invoke()!!,
) : IHeaderStyle {

    // 这些属性绑定的是构造时传入的 style
    override var backgroundColor by style::backgroundColor
    override var elevation by style::elevation
    override var width by style::width
    override var height by style::height
    override var paddingTop by style::paddingTop
    override var immersed by style::immersed
    override var icons by style::icons


    /**
     * Linear scan; if several icons share a type, the first in iteration order is returned.
     */
    fun get(type: IconType): HeaderIcon? {
        icons.forEach {
            if (it.type == type) {
                return it
            }
        }
        return null
    }

    operator fun plus(icon: HeaderIcon): HeaderConfigurator {
        icons.add(icon)
        return this
    }

    operator fun minus(icon: HeaderIcon): HeaderConfigurator {
        icons.remove(icon)
        return this
    }


    fun addIcon(icon: HeaderIcon): HeaderConfigurator {
        icons.add(icon)
        return this
    }
    fun addIcon(vararg icon: HeaderIcon): HeaderConfigurator {
        icons.addAll(icon)
        return this
    }

    fun removeIcon(icon: HeaderIcon): HeaderConfigurator {
        icons.remove(icon)
        return this
    }

    fun clearIcon(): HeaderConfigurator {
        icons.clear()
        return this
    }

}
