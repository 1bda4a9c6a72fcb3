package com.talvalia.lib.core.net

/**
 * 网络缓存策略
 */
sealed class NetCacheStrategy(
    /** 缓存tag */
    var tag: String? = null,
) {
    /** 自动 */
    object AUTO : NetCacheStrategy()

    /** 取消缓存 */
    object NOT : NetCacheStrategy()

    /** 指定tag */
    class TAG(tag: String) : NetCacheStrategy(tag = tag)
}
