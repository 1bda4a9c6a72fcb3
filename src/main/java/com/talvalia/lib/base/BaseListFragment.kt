/*
 * Fragment counterpart of the paged list base. It wraps the content view in a pull-to-refresh
 * layout, keeps page and page size for the subclass's load(), and turns gestures into refresh or
 * load-more requests. onCreateView sets the counters and builds the wrapper. onViewCreated then
 * binds data to the view lifecycle and asks for the first page. Answers posted to data reach
 * handleData, which fills the adapter and ends the indicators.
 */
package com.talvalia.lib.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvalia.lib.core.config.Constant
import com.talvalia.lib.core.net.JBaseData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.properties.Delegates

abstract class BaseListFragment<VB : ViewBinding, M> : BaseFragment<VB>() {

    open val defaultPage: Int
        get() = Constant.DEFAULT_PAGE

    open val defaultPageSize: Int
        get() = Constant.DEFAULT_PAGE_SIZE

    open var page by Delegates.notNull<Int>()

    open var pageSize by Delegates.notNull<Int>()

    /**
     * Lazy keeps a single instance, because the default refreshLayout getter builds a new
     * SmartRefreshLayout on every read.
     */
    val smartRefreshLayout by lazy {
        refreshLayout
    }

    protected open val refreshLayout: SmartRefreshLayout
        get() = SmartRefreshLayout(requireContext())

    protected val data by lazy {
        MutableLiveData<List<M>>()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before super.onCreateView so they already hold values if anything during view
        // creation reads them; reading an unset notNull delegate throws.
        page = defaultPage
        pageSize = defaultPageSize
        val view = super.onCreateView(inflater, container, savedInstanceState)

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
        if (smartRefreshLayout.parent == null) {
            // Only a layout without a parent, such as the default fresh one, gets the content
            // moved into it. A layout already in the view tree is left as is.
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
        return view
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
     * Asks for all pages shown so far at once (page 3, size 20 becomes the default page with size
     * 60). handleData restores both values once the answer is in.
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

        // Page 2 of size 20 expects 40 items: 40 or more keeps load-more open, and fewer marks no
        // more data. Page zero or below falls back to one page size as the threshold.
        smartRefreshLayout.setNoMoreData(adapter.data.size < (pageSize * page).coerceAtLeast(pageSize))
    }

    override fun onFill(bean: JBaseData<*>) {
        super.onFill(bean)
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    /**
     * Stops both indicators on failure too, so the user can pull again; a failed load-more gives
     * its page back, so the next one asks for it again.
     */
    override fun onError(cause: Throwable) {
        super.onError(cause)
        if (page > defaultPage) page--
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    protected open fun handleData(it: List<M>) {
        // The default page marks an answer to refresh or fullRefresh, so the list is replaced.
        // With default page 1 and size 20, a full refresh of size 80 moves page to 1 + 80/20 - 1 =
        // 4, and a plain refresh adds 0.
        if (page == defaultPage) {
            adapter.setList(it)
            // After a full refresh, back to the last page it held, with the default size.
            page += pageSize / defaultPageSize - 1
            pageSize = defaultPageSize
        } else {
            adapter.addData(it)
        }
        // Runs after the reset, so the threshold uses the restored page and size.
        finishRefreshAndLoadMore(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so a destroyed view drops it. A new view
        // registers its own observer and starts over from refresh().
        data.observe(viewLifecycleOwner) {
            handleData(it)
        }
        refresh()
    }

    abstract val adapter: BaseQuickAdapter<M, *>

    /**
     * Must fetch the page given by page and pageSize; only results posted to data reach the
     * adapter.
     */
    abstract fun load()

    protected open fun onRefresh() {}

    protected open fun onLoadMore() {}
}
