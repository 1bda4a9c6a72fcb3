/*
 * Runtime-retained annotation holding a layout resource id, zero by default.
 */
package com.talvalia.lib.base.annotation

@Retention(AnnotationRetention.RUNTIME)
annotation class JLayout(val res: Int = 0)
