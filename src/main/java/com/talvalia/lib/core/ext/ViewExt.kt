/*
 * Extension helpers that toggle visibility, tune ViewPager2 caching, attach plain or debounced
 * click listeners, pass selection or a listener down to children, test screen positions and
 * inflate a layout already measured. Hit-area enlargement goes through expand: it installs one
 * MultiTouchDelegate on the parent and, once posted, stores each child's enlarged rectangle in it,
 * and the delegate then sends touches inside a rectangle to that child.
 */
package com.talvalia.lib.core.ext

import android.content.Context
import android.graphics.Rect
import android.view.InflateException
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.coordinatorlayout.widget.ViewGroupUtils
import androidx.core.view.get
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ClickUtils

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * View的延展属性，方法
 *
 */
fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.invisible(invisible: Boolean = true) {
    this.visibility = if (invisible) View.INVISIBLE else View.VISIBLE
}

fun View.gone(gone: Boolean = true) {
    this.visibility = if (gone) View.GONE else View.VISIBLE
}

/**
 * Assumes the pager's first child is its internal RecyclerView; the new pool caps only view type
 * 0.
 */
fun ViewPager2.setCachePool(offscreenPageLimit: Int, maxCacheCount: Int) {
    //设置viewpager2缓存reyclerview内item view数量
    this.offscreenPageLimit = offscreenPageLimit
    //获取mRecyclerView并设置viewpager2缓存RecycledViewPool数量
    val rv: RecyclerView = this.getChildAt(0) as RecyclerView
    val pool = RecyclerView.RecycledViewPool()
    pool.setMaxRecycledViews(0, maxCacheCount)
    rv.setRecycledViewPool(pool)
    /**
     * 设置RecyclerView的item缓存数量
     */
    (this.getChildAt(0) as RecyclerView).setItemViewCacheSize(maxCacheCount)
}

/**
 * 扩大view的点击范围
 * @param radius 扩大点击范围的距离，0 表示不扩大
 */
fun View.click(radius: Int = 0, click: (View) -> Unit) {
    // A nonzero radius enlarges the hit area by that many pixels on every side, both through the
    // parent delegate and through the library helper.
    if (radius != 0) {
        expand(radius, radius)
        ClickUtils.expandClickArea(this, radius)
    }
    this.setOnClickListener(click)
}

fun View.clickLock(
    radius: Int = 0,
    duration: Long = 500L,
    click: (View) -> Unit
) {
    // The click reaches the listener only once for taps closer together than duration milliseconds
    // (500 by default).
    if (radius != 0) {
        expand(radius, radius)
    }
    ClickUtils.applySingleDebouncing(this, duration) { click(it) }
}

/**
 * ⚽ View.dispatchSelected(selected:Boolean) simple call [dispatchSelected]
 */
fun View.dispatchSelected(selected: Boolean) =
    dispatchSelected(true, true, selected)

/**
 * ⚽ View.dispatchOnClickListener(listener: View.OnClickListener)
 */
fun View.dispatchOnClickListener(listener: View.OnClickListener) =
    dispatchOnClickListener(false, false, listener)

/**
 * ⚽ dispatchSelected.
 *
 * 由父视图分发选中状态.
 *
 * @param selfSet 是否由自身设置选中状态，默认否，由父容器设置子容器的子视图选中状态.
 * @param recursive 是否递归遍历所有子视图.
 * @param selected 选中状态.
 *
 * @see dispatchOnClickListener
 */
fun View.dispatchSelected(
    selfSet: Boolean = false,
    recursive: Boolean = false,
    selected: Boolean
) {
    // With selfSet false only the direct children change; with recursive true each child also sets
    // itself and passes the state on, so a row holding a layout with two icons marks all three
    // descendants.
    if (selfSet) this.isSelected = selected
    if (this is ViewGroup) {
        val len = this.childCount
        for (i in 0 until len) if (recursive) this[i].dispatchSelected(
            true,
            recursive,
            selected
        ) else this[i].isSelected = selected
    }
}

/**
 * ⚽ dispatchOnClickListener.
 *
 * 由父视图分发点击事件.
 *
 * @param selfSet 是否由自身设置点击状态，默认否，由父容器设置子容器的子视图点击状态.
 * @param recursive 是否递归遍历所有子视图.
 * @param listener 点击事件.
 *
 * @see dispatchSelected
 */
fun View.dispatchOnClickListener(
    selfSet: Boolean = false,
    recursive: Boolean = false,
    listener: View.OnClickListener
) {
    // Non-recursive gives the listener to direct children only; recursive gives it to every
    // descendant, groups included.
    if (selfSet) this.setOnClickListener(listener)
    if (this is ViewGroup) {
        val len = this.childCount
        for (i in 0 until len) if (recursive) this[i].dispatchOnClickListener(
            true,
            recursive,
            listener
        ) else this[i].setOnClickListener(listener)
    }
}

/**
 * indexOfSelect.
 */
fun View.indexOfSelect(): Int {
    // First selected direct child wins; -1 when none is selected or the view is not a group.
    if (this is ViewGroup) {
        val len = this.childCount
        for (i in 0 until len) if (this.getChildAt(i).isSelected) {
            return i
        }
    }
    return -1
}

/**
 * locationOnScreenRect.
 */
fun View.locationOnScreenRect(): Rect {
    // Uses the measured size, so it is meaningful only after measure; a view at screen (100, 200)
    // measured 50 by 30 gives Rect(100, 200, 150, 230).
    val location = intArrayOf(0, 0)
    this.getLocationOnScreen(location)
    return Rect(
        location[0],
        location[1],
        location[0] + this.measuredWidth,
        location[1] + this.measuredHeight
    )
}

/**
 * pointInView.
 */
fun View.pointInView(rawX: Float, rawY: Float): Boolean {
    return this.locationOnScreenRect()
        .contains(rawX.toInt(), rawY.toInt())
}

/**
 * expand.
 *
 * 通过父容器的 TouchDelegate 扩大当前 view 的触摸范围.
 *
 * @param dx 水平方向扩大的距离.
 * @param dy 垂直方向扩大的距离.
 */
fun View.expand(dx: Int, dy: Int) {
    val parent = this.parent as? ViewGroup ?: return
    // Only the first call per parent installs the delegate; if the parent already holds another
    // TouchDelegate, the cast below fails and nothing is recorded.
    if (parent.touchDelegate == null) {
        parent.touchDelegate = MultiTouchDelegate(delegateView = this)
    }
    // Posted so the rectangle is read after layout; the negative inset grows it, so child bounds
    // (10, 10, 50, 50) with dx = dy = 5 become (5, 5, 55, 55) in parent coordinates.
    this.post {
        val expandedRect = Rect()
        ViewGroupUtils.getDescendantRect(parent, this, expandedRect)
        expandedRect.inset(-dx, -dy)
        (parent.touchDelegate as? MultiTouchDelegate)?.apply {
            delegateViewMap[this@expand] = expandedRect
        }
    }
}

/**
 * Keeps one enlarged rectangle per child and forwards each gesture to the child whose rectangle
 * held the down event.
 */
private class MultiTouchDelegate(rect: Rect? = null, delegateView: View) :
    TouchDelegate(rect, delegateView) {

    private var delegateView: View? = null
    val delegateViewMap = mutableMapOf<View, Rect>()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        var handled = false
        when (event.actionMasked) {
            // The target picked on down keeps getting the later events of the gesture; it is
            // replaced on the next down and cleared only on cancel.
            MotionEvent.ACTION_DOWN -> {
                delegateView = findDelegateViewUnder(x, y)
            }
            MotionEvent.ACTION_CANCEL -> delegateView = null
        }
        val delegateView = this.delegateView
        if (delegateView != null) {
            // Centering the event lets the target's own bounds check accept a touch that began
            // outside it.
            event.setLocation(
                delegateView.width / 2f,
                delegateView.height / 2f
            )
            handled = delegateView.dispatchTouchEvent(event)
        }
        return handled
    }

    private fun findDelegateViewUnder(x: Int, y: Int): View? {
        // Iteration follows insertion order, so where rectangles overlap the earliest registered
        // view wins.
        delegateViewMap.forEach { (key, value) ->
            if (value.contains(x, y)) return key
        }
        return null
    }

}

/**
 * inflate.
 */
fun Context.inflate(@LayoutRes layoutId: Int): View {
    // Without a parent the root's layout attributes are dropped, so the same XML is parsed again
    // below to rebuild them.
    val view = View.inflate(this, layoutId, null)
    val xmlPullParser = this.resources.getLayout(layoutId)
    var lp: ViewGroup.MarginLayoutParams
    try {
        var type: Int
        do {
            type = xmlPullParser.next()
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
        if (type != XmlPullParser.START_TAG) throw InflateException("${xmlPullParser.positionDescription}: 找不到开始标签!")
    } catch (e: XmlPullParserException) {
        val inflateException = InflateException(e.message, e)
        // Keeps the parser failure as cause but leaves an empty stack trace.
        inflateException.stackTrace = arrayOf()
        throw inflateException
    } catch (e: IOException) {
        val inflateException = InflateException(e.message, e)
        inflateException.stackTrace = arrayOf()
        throw inflateException
    }
    if (view is ViewGroup) {
        // The parser also serves as the attribute set for the root tag.
        val params = view.generateLayoutParams(xmlPullParser)
        view.layoutParams = params
        lp = params as ViewGroup.MarginLayoutParams
    } else {
        lp = ViewGroup.MarginLayoutParams(this, xmlPullParser)
        view.layoutParams = lp
    }
    xmlPullParser.close()
    // Fixed layout sizes are used as exact sizes; match_parent and wrap_content measure unbounded.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(lp.width.coerceAtLeast(0),
        if (lp.width >= 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height.coerceAtLeast(0),
        if (lp.height >= 0) View.MeasureSpec.EXACTLY else View.MeasureSpec.UNSPECIFIED)
    view.measure(widthSpec, heightSpec)
    return view
}
