package com.talvalia.lib.core.ext

import com.hjq.gson.factory.GsonFactory
import com.talvalia.lib.core.utils.DeviceInfo
import com.tencent.mmkv.MMKV
import java.lang.reflect.ParameterizedType
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/** 按设计稿 (750 宽) 缩放的尺寸 */
fun getMM(size: Int): Int = (size * DeviceInfo.sAutoScaleX).toInt()

fun Any?.toJson(): String = GsonFactory.getSingletonGson().toJson(this)

fun Int?.toFloatOrDef(def: Float): Float = this?.toFloat() ?: def

/** The class of this object's superclass's type argument at index, e.g. the VB of BaseActivity<VB>. */
@Suppress("UNCHECKED_CAST")
fun <T> Any.arguments(index: Int): Class<T> =
    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[index] as Class<T>

/** Launches block after time ms; for 0 ms, after the work the dispatcher is running now. */
fun CoroutineScope.delayLaunch(time: Long, block: suspend CoroutineScope.() -> Unit): Job = launch {
    if (time > 0) delay(time) else yield()
    block()
}

/** Emits value from the main thread. */
fun <T> MutableSharedFlow<T>.mainEmit(value: T): Job = MainScope().launch(Dispatchers.Main) { emit(value) }

/** A String property kept in MMKV under its own name (or key). */
fun MMKV.string(key: String? = null, default: String = ""): ReadWriteProperty<Any, String> =
    object : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String =
            decodeString(key ?: property.name, default) ?: default

        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
            encode(key ?: property.name, value)
        }
    }
