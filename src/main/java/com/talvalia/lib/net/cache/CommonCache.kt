/*
 * Stores and loads one response object in the disk cache on the IO dispatcher, keyed by the
 * strategy's tag. For AUTO, read and write each reset the tag from NetCache.getKey, and TAG uses
 * the tag already set. All other strategies do nothing. cancel nulls the tag, so later TAG calls
 * return without touching the disk.
 */
package com.talvalia.lib.net.cache

import com.blankj.utilcode.util.CacheDiskUtils
import com.talvalia.lib.core.ext.toJson
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.utils.JLog
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CommonCache(
    private val strategy: NetCacheStrategy,
    private val hashCode: Int
) : Cache {

    override suspend fun <T> read(block: (T) -> Unit) {
        withContext(Dispatchers.IO) {
            /*
             * 自动策略时，设置唯一数据tag
             */
            if (strategy is NetCacheStrategy.AUTO) {
                // This is overwritten on every call; with no NetCache record for this hash code
                // the tag becomes null, and the call returns below.
                strategy.tag = NetCache.getKey(hashCode)
            }

            if (strategy is NetCacheStrategy.AUTO || strategy is NetCacheStrategy.TAG) {

                val tag = strategy.tag ?: return@withContext

                val serializable = CacheDiskUtils.getInstance().getSerializable(tag)
                    ?: return@withContext

                // block runs on the main thread; the cast to T is unchecked, so a stored type that
                // differs fails only where block uses it.
                withContext(Dispatchers.Main) {
                    JLog.i("jhttp", "read cache: ${serializable.toJson()}")
                    block(serializable as T)
                }
            }
        }
    }

    override suspend fun write(any: Any?) {
        withContext(Dispatchers.IO) {

            /*
             * 自动策略时，设置唯一数据tag
             */
            if (strategy is NetCacheStrategy.AUTO) {
                strategy.tag = NetCache.getKey(hashCode)
            }

            if (strategy is NetCacheStrategy.AUTO || strategy is NetCacheStrategy.TAG) {

                any ?: return@withContext

                // A non-null value that is not Serializable throws, while null is ignored silently
                // above.
                if (any !is Serializable) {
                    throw ClassCastException("${any.javaClass.name} 没有实现 Serializable 接口")
                }

                val tag = strategy.tag ?: return@withContext

                CacheDiskUtils.getInstance().put(tag, any)
            }
        }
    }

    override fun cancel() {
        strategy.tag = null
    }
}
