/*
 * Shows a mutable list as ViewPager pages. Each page is inflated from one layout, added to the
 * container, wrapped in a JViewHolder and filled by the subclass's convert.
 */
package com.talvalia.lib.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class JPAdapter<T>(
    private var mList: MutableList<T>?,
    private val mLayout: Int
) : PagerAdapter() {

    /**
     * instantiateItem returns the page view itself as its key, so an identity match is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(mLayout, container, false)
        container.addView(view)
        val holder = JViewHolder(view)
        convert(holder, mList!![position], position)
        return view
    }

    protected abstract fun convert(helper: JViewHolder, bean: T, position: Int)

    fun setData(index: Int, bean: T) {
        mList!![index] = bean
    }

    /**
     * Neither setter calls notifyDataSetChanged, so the pager sees a change only when that is
     * called.
     */
    fun setNewData(list: MutableList<T>?) {
        mList = list
    }

    fun getData(): MutableList<T>? {
        return mList
    }

    override fun getCount(): Int {
        return mList?.size ?: 0
    }
}
