/*
 * Base screen for paged lists. It wraps the subclass's content in a pull-to-refresh layout and
 * keeps the page and page size that the subclass's load() reads. Refresh and load-more gestures
 * change those counters and call load(). Results posted to data reach handleData, which fills the
 * adapter and stops the indicators. loadView must set the counters before anything reads them.
 */
package com.talvalia.lib.base

import android.graphics.Color
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvalia.lib.core.config.Constant
import com.talvalia.lib.core.net.JBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.properties.Delegates

abstract class BaseListActivity<VB : ViewBinding, M> : BaseActivity<VB>() {

    open val defaultPage: Int
        get() = Constant.DEFAULT_PAGE

    open val defaultPageSize: Int
        get() = Constant.DEFAULT_PAGE_SIZE

    /**
     * Reading this before loadView assigns it throws IllegalStateException. handleData and onError
     * change it after each answer.
     */
    open var page by Delegates.notNull<Int>()

    open var pageSize by Delegates.notNull<Int>()

    /**
     * Caches the first value of refreshLayout, so every later call works on one instance even if
     * an override builds a new layout on each read.
     */
    val smartRefreshLayout by lazy {
        refreshLayout
    }
    open val refreshLayout: SmartRefreshLayout
        get() = defaultRefreshLayout

    private val defaultRefreshLayout by lazy {
        SmartRefreshLayout(this)
    }

    val data by lazy {
        MutableLiveData<List<M>>()
    }

    override fun loadView() {
        super.loadView()
        page = defaultPage
        pageSize = defaultPageSize

        enableRefresh(true)
        enableLoadMore(true)

        smartRefreshLayout.setOnRefreshListener {
            refresh()
        }
        smartRefreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        // 透明
        smartRefreshLayout.setBackgroundColor(Color.TRANSPARENT)
        // 移除 content 并添加到 smartRefreshLayout 中
        if (smartRefreshLayout == defaultRefreshLayout) {
            // This branch runs only when refreshLayout is not overridden; an overridden layout is
            // left where it stands.
            mainBinding.layoutChild.removeView(binding.root)
            mainBinding.layoutChild.addView(
                smartRefreshLayout,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            smartRefreshLayout.addView(
                binding.root,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        data.observe(this) {
            handleData(it)
        }
        refresh()
    }

    fun refresh() {
        page = defaultPage
        pageSize = defaultPageSize
        load()
        onRefresh()
    }

    fun refresh(full: Boolean) {
        if (full) {
            fullRefresh()
        } else {
            refresh()
        }
    }

    /**
     * Reloads every page shown so far in one request: page 3 with size 20 asks for the default
     * page with size 60. handleData restores page and pageSize once the answer is in.
     */
    fun fullRefresh() {
        pageSize *= page
        page = defaultPage
        load()
        onRefresh()
    }

    fun loadMore() {
        // Raised before load() so load reads the page it must fetch; onError lowers it again if
        // the request fails.
        page++
        load()
        onLoadMore()
    }

    fun enableRefresh(enabled: Boolean) {
        smartRefreshLayout.setEnableRefresh(enabled)
    }

    fun enableLoadMore(enabled: Boolean) {
        smartRefreshLayout.setEnableLoadMore(enabled)
    }

    fun finishRefreshAndLoadMore(adapter: BaseQuickAdapter<*, *>) {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()

        // Paging ends when the adapter holds fewer items than the loaded pages should fill: page 3
        // of size 20 expects 60, so 55 items sets no more data. coerceAtLeast keeps the threshold
        // at one page size when page is zero or below.
        smartRefreshLayout.setNoMoreData(adapter.data.size < (pageSize * page).coerceAtLeast(pageSize))
    }

    override fun onFill(bean: JBaseData<*>) {
        super.onFill(bean)
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onError(cause: Throwable) {
        super.onError(cause)
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > defaultPage) page--
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    protected open fun handleData(it: List<M>) {
        // A page equal to the default marks an answer to refresh or fullRefresh, so the list is
        // replaced. With default page 1 and size 20, a full refresh of size 60 moves page to 1 +
        // 60/20 - 1 = 3, while a plain refresh adds 0.
        if (page == defaultPage) {
            adapter.setList(it)
            // After a full refresh, back to the last page it held, with the default size.
            page += pageSize / defaultPageSize - 1
            pageSize = defaultPageSize
        } else {
            adapter.addData(it)
        }
        // Runs after the reset, so the no-more-data threshold uses the restored page and size.
        finishRefreshAndLoadMore(adapter)
    }

    abstract val adapter: BaseQuickAdapter<M, *>

    /**
     * Must fetch the page given by page and pageSize; the result reaches the adapter only if it is
     * posted to data.
     */
    abstract fun load()

    protected open fun onRefresh() {}

    protected open fun onLoadMore() {}
}
