/*
 * Groups several request results for a joint check. equals and hashCode compare the array
 * contents, because the versions generated for an array property compare by identity.
 */
package com.talvalia.lib.core.net

data class ZipNetResult<T, out J : JBaseData<*>>(
    val zipData: Array<NetResult<*, @UnsafeVariance J>>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ZipNetResult<*, *>

        if (!zipData.contentEquals(other.zipData)) return false

        return true
    }

    override fun hashCode(): Int {
        return zipData.contentHashCode()
    }

    fun allSuccess(
        block: (list: List<NetResult.Success<*, J>>) -> Unit = {}
    ): Boolean {
        // all returns true on an empty array, so an empty group counts as success and block
        // receives an empty list.
        return zipData.all { it is NetResult.Success<*, *> }
            .also {
                if (it) {
                    block(mapSuccess())
                }
            }
    }

    @Suppress("UNCHECKED_CAST")
    fun mapSuccess(): List<NetResult.Success<*, J>> {
        // The cast holds only when every element is Success; otherwise it throws
        // ClassCastException at the first element that is not.
        return zipData.map { it as NetResult.Success<*, J> }
    }
}
