package com.talvalia.lib.core.net

enum class NetLoadingMode {
    /** 显示加载中 */
    SHOW,
    /** 延迟显示加载中 */
    DELAY,
    /** 隐藏加载中 */
    HIDE
}
