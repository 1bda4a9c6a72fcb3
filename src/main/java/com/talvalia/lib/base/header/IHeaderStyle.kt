/*
 * Describes a header bar's look: size, top padding, colour, elevation, overlap and icons.
 */
package com.talvalia.lib.base.header

/** 标题栏样式 */
interface IHeaderStyle {
    var backgroundColor: Int
    var elevation: Float
    var width: Int
    var height: Int
    var paddingTop: Int
    /** 内容是否延伸到标题栏下 */
    var immersed: Boolean
    var icons: MutableList<HeaderIcon>
}
