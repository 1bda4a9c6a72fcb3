/*
 * Selects which style factory JHeaderManager supplies for a header.
 */
package com.talvalia.lib.base.header

enum class HeaderStyleTheme {
    LIGHT_NORMAL,
    TRANSPARENT,
    GOOGLE// 谷歌
}
