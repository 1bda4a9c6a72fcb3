package com.talvalia.lib.base

/** What an activity offers to code that adds abilities to it. */
interface IActivityCallback {
    fun registerAttributesCallback(callback: IAttributesCallback)
    fun unregisterAttributesCallback(callback: IAttributesCallback)
    fun setAttributesInterceptor(interceptor: IAttributesInterceptor)
}
