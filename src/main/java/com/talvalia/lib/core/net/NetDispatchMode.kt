/*
 * Lists the modes a request can be dispatched under.
 */
package com.talvalia.lib.core.net

enum class NetDispatchMode {
    SINGLE,
    /**
     * 正常执行
     */
    NORMAL
}
