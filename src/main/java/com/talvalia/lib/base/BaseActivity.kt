/*
 * Gives every screen a shared shell layout with a configurable header, a child container holding
 * the subclass's ViewBinding, and an error container. onCreate runs a fixed sequence: registration
 * with AppManager, status bar, shell inflation and header setup, then the subclass's onCreateView,
 * then the keyboard workaround. The subclass's initHeader must fill headerConfigurator before
 * loadHeader reads it. Touches outside a focused EditText hide the soft keyboard. Context, state,
 * resources and configuration hooks first pass through one replaceable interceptor, whose result
 * then goes to super and to each registered callback in registration order.
 */
package com.talvalia.lib.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ReflectUtils
import com.gyf.immersionbar.ImmersionBar
import com.talvalia.lib.base.databinding.ActivityBaseBinding
import com.talvalia.lib.base.databinding.LayoutHeaderBinding
import com.talvalia.lib.base.header.HeaderConfigurator
import com.talvalia.lib.base.header.IconType
import com.talvalia.lib.core.ext.arguments
import com.talvalia.lib.core.ext.expand
import com.talvalia.lib.core.ext.gone
import com.talvalia.lib.core.ext.invisible
import com.talvalia.lib.core.ext.pointInView
import com.talvalia.lib.core.ext.toastW
import com.talvalia.lib.core.ext.visible
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.ui.JWindow
import com.talvalia.lib.core.utils.AndroidBug5497Workaround
import com.talvalia.lib.core.utils.AppManager

/**
 * VB is the subclass's ViewBinding type; loadView reflects on it to inflate the content, so no
 * explicit factory is passed.
 */
abstract class BaseActivity<VB : ViewBinding> : SwipeBackActivity(), JNetView, IActivityCallback {

    /**
     * Lazy and empty until initHeader fills it; loadHeader reads it only once, so later changes
     * are not applied to the views.
     */
    protected val headerConfigurator: HeaderConfigurator by lazy {
        HeaderConfigurator()
    }
    /**
     * Assigned at the end of loadView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: VB
    protected lateinit var headerBinding: LayoutHeaderBinding
    protected lateinit var mainBinding: ActivityBaseBinding

    /**
     * Callbacks run in registration order; registerAttributesCallback keeps out duplicates.
     */
    private val attributesCallbacks by lazy { ArrayList<IAttributesCallback>() }
    /**
     * An empty object, so every hook uses the interface's default behaviour until
     * setAttributesInterceptor replaces it.
     */
    private var attributesInterceptor: IAttributesInterceptor = object : IAttributesInterceptor {}

    /**
     * Android calls this before onCreate, so an interceptor or callback set in onCreate or later
     * cannot affect the base context.
     */
    override fun attachBaseContext(newBase: Context) {
        // 对于接口的拦截可通过传入的实现类进行设置
        val base = attributesInterceptor.attachBaseContext(newBase)
        super.attachBaseContext(base)

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.attachBaseContext(base) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this);
        initStatusBar()
        loadView()
        // Runs after loadView, so binding, headerBinding and mainBinding are all initialized when
        // the subclass uses them.
        onCreateView(savedInstanceState)
        initKeyboard()
    }

    protected open fun initKeyboard() {
        if (keyboardEnable()) {
            AndroidBug5497Workaround.assistActivity(this)
        }
    }

    protected open fun initStatusBar() {
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
        }.init()
    }

    /**
     * Inflates the shell, applies the header, wires touch hooks, and only then inflates the
     * subclass binding into layoutChild.
     */
    protected open fun loadView() {
        mainBinding = ActivityBaseBinding.inflate(layoutInflater)
        headerBinding = mainBinding.layoutHeader
        setContentView(mainBinding.root)
        // Must come before loadHeader, which copies the configurator's values onto the header
        // views.
        initHeader(headerConfigurator)
        loadHeader()
        mainBinding.mainEventLinearLayout.run {
            setOnTouchEvent { mainTouchEvent(it) }
            setOnDownListener { mainDownEvent(it) }
        }
        setSwipeBackEnable(false)
        // 通过反射调用泛型 ViewBinding 的 inflate 方法
        binding = ReflectUtils.reflect(this.arguments<VB>(0))
            .method("inflate", layoutInflater, mainBinding.layoutChild, true).get()
    }

    private fun loadHeader() {
        headerBinding.root.run {
            setBackgroundColor(headerConfigurator.backgroundColor)
            elevation = headerConfigurator.elevation
            layoutParams.width = headerConfigurator.width
            layoutParams.height = headerConfigurator.height
            setPadding(paddingLeft, headerConfigurator.paddingTop, paddingRight, paddingBottom)
        }
        // Pins layoutMain's top to the parent's top, replacing any top constraint set in the
        // layout.
        if (headerConfigurator.immersed) {
            ConstraintSet().run {
                clone(mainBinding.root as ConstraintLayout)
                connect(mainBinding.layoutMain.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                applyTo(mainBinding.root as ConstraintLayout)
            }
        }

        // The exhaustive when picks one header view per icon; if two icons share a type, the later
        // one overwrites the earlier one's settings.
        headerConfigurator.icons.forEach { it ->
            when (it.type) {
                IconType.BACK -> headerBinding.back
                IconType.TITLE -> headerBinding.title
                IconType.TITLE_LEFT -> headerBinding.titleLeft
                IconType.RIGHT -> headerBinding.right
                IconType.RIGHT_SECOND -> headerBinding.rightSecond
            }.run {
                background = it.drawable
                text = it.text
                // Sizes are in raw pixels, not sp: a textSize of 42 gives 42 px on every density.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it.textSize.toFloat())
                setTextColor(it.textColor)
                typeface = it.typeface
                expand(it.clickExpand, it.clickExpand)
                layoutParams.width = it.width
                layoutParams.height = it.height
                // A listener is set only when click is non-null, so a view with no click keeps any
                // listener it already has.
                it.click?.let { click -> setOnClickListener { click() } }
            }
        }
    }

    protected abstract fun initHeader(config: HeaderConfigurator)

    protected abstract fun onCreateView(savedInstanceState: Bundle?)

    /**
     * Empty hook called for touch events that mainEventLinearLayout reports; override it to react.
     */
    open fun mainTouchEvent(event: MotionEvent?) {

    }

    open fun mainDownEvent(event: MotionEvent?) {

    }

    protected open fun hideHeader() {
        mainBinding.layoutHeader.root.gone()
    }

    protected open fun showHeader() {
        mainBinding.layoutHeader.root.visible()
    }

    /**
     * Adds the view on every call, so calling twice stacks two error views. layoutError's
     * visibility is left unchanged.
     */
    protected fun setErrorView(binding: ViewBinding) {
        mainBinding.layoutError.addView(binding.root)
        mainBinding.layoutChild.invisible()
    }

    protected fun setChildInterceptEvent(intercept: Boolean) {
        mainBinding.layoutChild.setInterceptEvent(intercept)
    }

    fun hideError() {
        mainBinding.layoutError.gone()
        mainBinding.layoutChild.visible()
    }

    /**
     * The child is made invisible rather than gone, so it keeps its layout space while the error
     * shows.
     */
    fun showError() {
        mainBinding.layoutError.visible()
        mainBinding.layoutChild.invisible()
    }

    /// 是否启用 AndroidBug5497Workaround 方案
    protected open fun keyboardEnable(): Boolean {
        return true
    }

    open fun isOutsideCloseKeyboard(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        AppManager.getInstance().removeActivity(this)
    }

    //如果isOutsideCloseKeyboard为false不起作用
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (!isOutsideCloseKeyboard()) {
            return super.dispatchTouchEvent(ev)
        }
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideKeyboard(view, ev)) {
                KeyboardUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            return !v.pointInView(event.rawX, event.rawY)
        }
        return false
    }

    override fun onFill(bean: JBaseData<*>) {
        toastW(bean.message())
    }

    override fun onError(cause: Throwable) {
        toastW(cause.message)
    }

    override fun showLoading() {
        JWindow.showLoading(this)
    }

    override fun hideLoading() {
        JWindow.hideLoading()
    }

    /**
     * Returns the activity's own Lifecycle so JNetView users can bind work to this screen.
     */
    override fun lifecycle(): Lifecycle {
        return this.lifecycle
    }

    /**
     * The interceptor may return a different Bundle; super and all callbacks then see that
     * returned one.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 对于接口的拦截可通过传入的实现类进行设置
        val state = attributesInterceptor.onSaveInstanceState(outState)
        super.onSaveInstanceState(state)

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.onSaveInstanceState(state) }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // 对于接口的拦截可通过传入的实现类进行设置
        val state = attributesInterceptor.onRestoreInstanceState(savedInstanceState)
        super.onRestoreInstanceState(state)

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.onRestoreInstanceState(state) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.onAttachedToWindow() }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.onDetachedFromWindow() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * Android calls this often; every call runs the interceptor on super's resources and notifies
     * each callback.
     */
    override fun getResources(): Resources {
        // 对于接口的拦截可通过传入的实现类进行设置
        val resources = attributesInterceptor.getResources(super.getResources())
        // 调用基础能力设置回调
        attributesCallbacks.forEach { it.getResources(resources) }
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // 对于接口的拦截可通过传入的实现类进行设置
        val config = attributesInterceptor.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(config)

        // 调用基础能力设置 Activity 回调
        attributesCallbacks.forEach { it.onConfigurationChanged(config) }
    }

    /**
     * contains uses equals, so an equal callback that is already present is not added again.
     */
    override fun registerAttributesCallback(callback: IAttributesCallback) {
        if (!attributesCallbacks.contains(callback)) {
            attributesCallbacks.add(callback)
        }
    }

    /**
     * Removing a callback that is not registered does nothing.
     */
    override fun unregisterAttributesCallback(callback: IAttributesCallback) {
        attributesCallbacks.remove(callback)
    }

    /**
     * Only hooks that run later use the new interceptor; attachBaseContext has usually already run
     * by then.
     */
    override fun setAttributesInterceptor(interceptor: IAttributesInterceptor) {
        this.attributesInterceptor = interceptor
    }
}
