/*
 * Tests for the network layer against a local ShopServer. Before each test the app starts, a new
 * server is created, and a ShopApi is built by JNetManager.createService through a ShopNet pointed
 * at the server; the server is closed after. RecordingView stands in for a screen: it logs each
 * callback as a string, so the order of show, hide, fill and error can be asserted. Its registry
 * is held RESUMED, which gives requests a live lifecycle and coroutine scope. Answers arrive
 * through the main looper, so tests poll with waitUntil or idle the looper. server.requests keeps
 * the query of each request that reached the server.
 */
package com.talvalia.lib

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.core.net.JNetView
import com.talvalia.lib.core.net.NetCacheStrategy
import com.talvalia.lib.core.net.NetDispatchMode
import com.talvalia.lib.core.net.NetLoadingMode
import com.talvalia.lib.core.net.NetResult
import com.talvalia.lib.net.Builder
import com.talvalia.lib.net.JNetManager
import com.talvalia.lib.net.JNetParam
import com.talvalia.lib.net.cache.Cache
import com.talvalia.lib.net.cache.NetCache
import com.talvalia.lib.net.download.download
import com.talvalia.lib.net.ext.net
import com.talvalia.lib.net.ext.netSync
import com.talvalia.lib.net.loading.Loading
import com.talvalia.lib.net.retry.Retry
import examples.Answer
import examples.Camera
import examples.LibraryExample
import examples.ShopApi
import examples.ShopNet
import examples.ShopServer
import io.reactivex.Observable
import java.io.File
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.CyclicBarrier
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Networking (JNetManager, JNet and its params, caches, retry, loading) and downloads. */
@RunWith(RobolectricTestRunner::class)
class NetLibraryTest {
    private lateinit var server: ShopServer
    private lateinit var api: ShopApi
    private val view = RecordingView()

    class RecordingView : JNetView, LifecycleOwner {
        val events = mutableListOf<String>()
        // The registry starts RESUMED, so the lifecycle and its coroutine scope are active as soon
        // as the view exists.
        val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }

        override fun getLifecycle(): Lifecycle = registry

        // JNetView's lifecycle() and LifecycleOwner's getLifecycle() hand out the same registry.
        override fun lifecycle(): Lifecycle = registry
        // onFill logs the bean's message, which is how a failed answer still shows up in the event
        // list.
        override fun onFill(bean: JBaseData<*>) { events += "fill ${bean.message()}" }
        override fun onError(cause: Throwable) { events += "error ${cause.javaClass.simpleName}" }
        override fun showLoading() { events += "show" }
        override fun hideLoading() { events += "hide" }
    }

    /** Runs block in the view's scope and lets the main looper run until it ends. */
    private fun <T> await(block: suspend () -> T): T {
        // The outcome is kept as a Result, so an exception thrown inside the coroutine is rethrown
        // on the test thread by getOrThrow.
        var result: Result<T>? = null
        view.registry.coroutineScope.launch { result = runCatching { block() } }
        LibraryExample.waitUntil { result != null }
        return result!!.getOrThrow()
    }

    @Before
    fun setUp() {
        LibraryExample.startApplication()
        server = ShopServer()
        api = JNetManager.createService(ShopApi::class.java, ShopNet(server.baseUrl))
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun rxRequestAnswersOnTheMainThread() {
        var page: List<Camera>? = null
        // Page 2 of size 2 skips the first two cameras, giving Camera 3 and Camera 4.
        view.net(api.cameras(2, 2)).onSuccess { page = it }
        LibraryExample.waitUntil { page != null }
        assertEquals(listOf("Camera 3", "Camera 4"), page!!.map { it.name })
        assertEquals(listOf("page=2&size=2"), server.requests)
    }

    @Test
    fun failedAnswerGoesToOnFailedAndTheViewAndIsNotCached() {
        val failed = mutableListOf<String?>()
        // An Answer with code 500 counts as failed. onFailed gets it, the view is still filled,
        // and the TAG cache is left empty.
        view.net(Observable.just(Answer(500, "sold out", arrayListOf(Camera("Stale", 1)))))
            .cacheMode(NetCacheStrategy.TAG("sold-out")).onFailed { failed += it.message() }
        LibraryExample.waitUntil { failed.isNotEmpty() }
        assertEquals(listOf("sold out"), failed)
        assertTrue(view.events.contains("fill sold out"))
        // The sleep and the looper step give any late cache write time to land before the cache is
        // read.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        val read = mutableListOf<Any>()
        await { Cache.obtain(NetCacheStrategy.TAG("sold-out"), 0).read<Any> { read += it } }
        assertTrue(read.isEmpty())
    }

    @Test
    fun suspendRequestAndNetSync() {
        var page: List<Camera>? = null
        view.net { api.camerasNow(1, 1) }.onSuccess { page = it }
        LibraryExample.waitUntil { page != null }
        assertEquals("Camera 1", page!!.single().name)

        // netSync hands back the param without running it; get() then runs the call and returns a
        // NetResult.
        val param = await { view.netSync({ api.camerasNow(3, 3) }, loadingMode = NetLoadingMode.HIDE) }
        val result = await { param.get() }
        assertTrue(result.isSuccess())
        // Page 3 of size 3 starts at the seventh camera. The server holds seven, so the page has
        // one item.
        assertEquals(listOf("Camera 7"), (result as NetResult.Success).data!!.map { it.name })
    }

    @Test
    fun singleDispatchCancelsARepeatedRequest() {
        val call: suspend () -> Answer<List<Camera>> = { api.camerasNow(1, 1) }
        val param = JNetParam.build<List<Camera>, Answer<List<Camera>>> {
            this.view = this@NetLibraryTest.view
            ktApi = call
            dispatchMode = NetDispatchMode.SINGLE
            loadingMode = NetLoadingMode.HIDE
        }
        var cancelled = false
        param.param.onCancel { cancelled = true }
        // Registering the call's ktApiHashCode in NetCache marks an identical call as in flight. A
        // SINGLE get() then returns a cancel result and runs onCancel.
        NetCache.put("key", param.ktApiHashCode, "camerasNow")
        assertTrue(await { param.param.get() }.isCancel())
        assertTrue(cancelled)
        NetCache.remove(param.ktApiHashCode)
        // With the marker removed, two calls made one after the other both succeed, so a finished
        // call leaves no marker. The server sees exactly two requests.
        assertTrue(await { param.param.get() }.isSuccess())
        assertTrue(await { param.param.get() }.isSuccess())
        assertEquals(2, server.requests.size)
    }

    @Test
    fun rxSingleDispatchDropsOnlyWhileAnIdenticalRequestIsInFlight() {
        val pages = mutableListOf<List<Camera>?>()
        // Both identical SINGLE requests start together, and the second is dropped while the first
        // is in flight.
        repeat(2) { view.net(api.cameras(1, 2)).dispatchMode(NetDispatchMode.SINGLE).onSuccess { pages += it } }
        LibraryExample.waitUntil { pages.isNotEmpty() }
        // Once the first has answered, an identical request goes through again, so two pages
        // arrive and two requests reach the server.
        view.net(api.cameras(1, 2)).dispatchMode(NetDispatchMode.SINGLE).onSuccess { pages += it }
        LibraryExample.waitUntil { pages.size == 2 }
        // The sleep and looper step let any stray third answer arrive before the count is checked.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(2, pages.size)
        assertEquals(listOf("page=1&size=2", "page=1&size=2"), server.requests)
    }

    @Test
    fun chainedLoadingAndCacheApplyBeforeTheRequestStarts() {
        val first = api.cameras(1, 1)
        var page: List<Camera>? = null
        view.net(first).loadingMode(NetLoadingMode.SHOW).cacheMode(NetCacheStrategy.AUTO).onSuccess { page = it }
        // The wait includes the request's NetCache entry disappearing, which happens once the
        // request has finished. SHOW mode produces exactly one show and one hide.
        LibraryExample.waitUntil { page != null && !NetCache.contain(first.hashCode()) && "hide" in view.events }
        assertEquals(listOf("show", "hide"), view.events)
        val again = mutableListOf<List<Camera>?>()
        view.net(api.cameras(1, 1)).cacheMode(NetCacheStrategy.AUTO).onSuccess { again += it }
        // With AUTO, a repeated request delivers twice: first the cached page, then the fresh one,
        // and both equal the first answer.
        LibraryExample.waitUntil { again.size == 2 }
        assertEquals(listOf(page, page), again)

        // Arguments whose joined text matches another call's ("111") have their own cache entry.
        val all = api.cameras(1, 11)
        var shown: List<Camera>? = null
        view.net(all).cacheMode(NetCacheStrategy.AUTO).onSuccess { shown = it }
        LibraryExample.waitUntil { shown != null && !NetCache.contain(all.hashCode()) }
        val other = mutableListOf<List<Camera>?>()
        view.net(api.cameras(11, 1)).cacheMode(NetCacheStrategy.AUTO).onSuccess { other += it }
        LibraryExample.waitUntil { other.isNotEmpty() }
        // Page 11 of size 1 lies past the server's seven cameras. The single answer is that empty
        // page, with no cached (1, 11) page before it.
        assertEquals(listOf(emptyList<Camera>()), other)
    }

    @Test
    fun suspendFormHidesTheLoadingAfterASlowAnswer() {
        val answer = CompletableDeferred<Unit>()
        var page: List<Camera>? = null
        view.net { answer.await(); api.camerasNow(1, 1) }.onSuccess { page = it }
        // Each poll advances the main looper by 100 ms, so a delayed loading show gets its turn
        // while the call is still suspended on answer.
        LibraryExample.waitUntil { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); "show" in view.events }
        answer.complete(Unit)
        LibraryExample.waitUntil { page != null && "hide" in view.events }
        assertEquals(listOf("show", "hide"), view.events)
    }

    @Test
    fun diskCacheByStrategy() {
        // A NetCache entry for hash 42 is registered before the AUTO cache for 42 is written and
        // read.
        NetCache.put("cameras-key", 42, "cameras")
        await {
            Cache.obtain(NetCacheStrategy.AUTO, 42).write(arrayListOf(Camera("Cached", 1)))
            Cache.obtain(NetCacheStrategy.TAG("tagged"), 0).write("kept")
            Cache.obtain(NetCacheStrategy.NOT, 43).write("dropped")
        }
        val read = mutableListOf<Any>()
        await {
            Cache.obtain(NetCacheStrategy.AUTO, 42).read<Any> { read += it }
            Cache.obtain(NetCacheStrategy.TAG("tagged"), 0).read<Any> { read += it }
            Cache.obtain(NetCacheStrategy.NOT, 43).read<Any> { read += it }
        }
        // AUTO and TAG give back what was written. NOT stores nothing, so its read adds no value.
        assertEquals(listOf(arrayListOf(Camera("Cached", 1)), "kept"), read)
        // Writing a bare Any to a TAG cache fails with ClassCastException, while the String and
        // ArrayList written above work.
        val error = runCatching { await { Cache.obtain(NetCacheStrategy.TAG("t"), 0).write(Any()) } }.exceptionOrNull()
        assertTrue(error is ClassCastException)
    }

    @Test
    fun netCacheKeepsItsEntriesUnderConcurrentCalls() {
        val failures = AtomicInteger()
        // The barrier releases all four threads at once, so their 100,000 put/remove pairs really
        // overlap.
        val start = CyclicBarrier(4)
        (0 until 4).map { t ->
            thread {
                start.await()
                runCatching { repeat(100_000) { NetCache.put("k$t"); NetCache.remove("k$t") }; NetCache.put("done$t") }
                    .onFailure { failures.incrementAndGet() }
            }
        }.forEach { it.join() }
        assertEquals(0, failures.get())
        // Each thread's done key must survive and its working key must be gone. Any exception in a
        // thread counts as a failure.
        assertTrue((0 until 4).all { NetCache.contains("done$it") && !NetCache.contains("k$it") })
    }

    @Test
    fun autoRetryQueuesOnlyConnectionFailures() {
        val retry = Retry.default()
        val calls = AtomicInteger()
        val param = Builder<String, Answer<String>>().apply {
            this.view = this@NetLibraryTest.view
            loadingMode = NetLoadingMode.HIDE
            ktApi = { calls.incrementAndGet(); Answer(0, "ok", "again") }
        }.build()
        // An IllegalStateException is not queued, so the retry after it runs nothing.
        retry.catchThrowableAdd(IllegalStateException("bug"), param)
        retry.retry()
        ShadowLooper.idleMainLooper()
        assertEquals(0, calls.get())
        retry.catchThrowableAdd(ConnectException("offline"), param)
        retry.catchThrowableAdd(SocketTimeoutException("slow"), param)
        retry.retry()
        // A ConnectException and a SocketTimeoutException are both queued, so one retry runs the
        // call twice.
        LibraryExample.waitUntil { calls.get() == 2 }
    }

    @Test
    fun loadingShowsByMode() {
        // SHOW calls showLoading on create.
        Loading.obtain(NetLoadingMode.SHOW, view).apply { create() }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("show"), view.events)
        // In HIDE mode, create shows nothing and cancel calls hideLoading, which adds the single
        // "hide".
        Loading.obtain(NetLoadingMode.HIDE, view).apply { create(); cancel() }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(listOf("show", "hide"), view.events)
        val delayed = Loading.obtain(NetLoadingMode.DELAY, view).apply { create() }
        // DELAY shows after 500 ms: nothing at 499 ms, then "show" one millisecond later.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS)
        assertEquals(listOf("show", "hide"), view.events)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        assertEquals(listOf("show", "hide", "show"), view.events)
        delayed.cancel()
    }

    @Test
    fun downloadWritesTheFileAndReportsProgress() {
        val folder = File(RuntimeEnvironment.getApplication().cacheDir, "dl")
        var file: File? = null
        val progress = mutableListOf<Float>()
        var failure: Throwable? = null
        // The file is named after the last path segment of the URL without its query, here
        // "cameras". Progress ends at 1.
        view.lifecycle().download(server.baseUrl + "cameras?page=1&size=1", folder.path,
            onSuccess = { file = it }, onProcess = { progress += it })
        LibraryExample.waitUntil { file != null }
        assertEquals("cameras", file!!.name)
        assertTrue(file!!.readText().contains("Camera 1"))
        assertEquals(1f, progress.last())
        (server.baseUrl + "missing").download(view.lifecycle(), folder.path, onFailed = { failure = it })
        LibraryExample.waitUntil { failure != null }
        assertTrue(failure!!.message!!.startsWith("HTTP 404"))
        assertNull(File(folder, "missing").takeIf { it.exists() })
    }
}
