/*
 * Runs a paged camera list screen against a real HTTP server on a system-chosen local port.
 * ShopServer answers GET /cameras by slicing its seven cameras, and ShopNet hands the base URL and
 * timeouts to JNetManager. CameraListActivity builds its view in code through CameraListBinding,
 * loads pages through ShopApi, and rewrites its summary line after each page. The test reruns the
 * androidx.startup initializers, opens the activity with the server URL as an extra, and polls the
 * main looper until three and then six cameras show. Finally it draws the window to a PNG.
 */
package examples

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.viewbinding.ViewBinding
import com.sun.net.httpserver.HttpServer
import com.talvalia.lib.base.BaseListActivity
import com.talvalia.lib.base.header.HeaderConfigurator
import com.talvalia.lib.base.header.HeaderIcon
import com.talvalia.lib.base.header.IconType
import com.talvalia.lib.core.net.JBaseData
import com.talvalia.lib.net.INet
import com.talvalia.lib.net.JNetManager
import com.talvalia.lib.net.ext.net
import com.talvalia.lib.ui.adapter.JRAdapter
import com.talvalia.lib.ui.adapter.JViewHolder
import com.talvalia.lib.ui.widget.AddPhotoView
import com.talvalia.lib.ui.widget.JTextView
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.io.Serializable
import java.net.InetSocketAddress
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import retrofit2.http.GET
import retrofit2.http.Query

/** The answer of the example's server: code 0 is success. */
data class Answer<T>(val code: Int, val msg: String?, val data: T?) : JBaseData<T>, Serializable {
    /**
     * Every answer ShopServer sends has code 0, so each one parses as a success here.
     */
    override val isSuccess: Boolean get() = code == 0
    override fun data(): T? = data
    override fun message(): String? = msg
}

data class Camera(val name: String, val price: Int) : Serializable

interface ShopApi {
    @GET("cameras")
    fun cameras(@Query("page") page: Int, @Query("size") size: Int): Observable<Answer<List<Camera>>>

    @GET("cameras")
    suspend fun camerasNow(@Query("page") page: Int, @Query("size") size: Int): Answer<List<Camera>>
}

class ShopNet(private val baseUrl: String) : INet {
    override fun headers(url: String) = mapOf("Client" to "library-example")
    override fun baseUrl() = baseUrl
    override fun connectTimeout() = 5000L
    override fun readTimeout() = 5000L
    override fun writeTimeout() = 5000L
    override fun enableMock() = false
}

/** A local shop server on 127.0.0.1: GET /cameras?page=P&size=S answers that page of 7 cameras. */
class ShopServer : AutoCloseable {
    /**
     * Prices run from 1100 to 1700 in steps of 100: Camera 1 is 1000 + 1*100 = 1100.
     */
    val cameras = (1..7).map { Camera("Camera $it", 1000 + it * 100) }
    val requests = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port. baseUrl below reads the port actually bound, which
     * works only because it is declared after server and so is initialised after it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/cameras") { exchange ->
            val query = exchange.requestURI.query.split("&").associate { it.substringBefore("=") to it.substringAfter("=").toInt() }
            requests += exchange.requestURI.query
            val page = query.getValue("page")
            val size = query.getValue("size")
            // Pages start at 1. With size 3, page 2 drops 3 and takes Cameras 4 to 6, and page 3
            // drops 6 and keeps only Camera 7. A page past the end gives an empty data array.
            val items = cameras.drop((page - 1) * size).take(size)
            val body = "{\"code\":0,\"msg\":\"ok\",\"data\":[" +
                    items.joinToString(",") { "{\"name\":\"${it.name}\",\"price\":${it.price}}" } + "]}"
            val bytes = body.toByteArray()
            // The length sent is the body's byte count, taken from the encoded bytes.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    /**
     * stop(0) closes the server at once, without waiting for exchanges still in progress.
     */
    override fun close() = server.stop(0)
}

/** The screen's content, built in code: a summary line, the list, and the photo picker. */
class CameraListBinding(
    private val root: LinearLayout,
    val summary: JTextView,
    val list: RecyclerView,
    val photos: AddPhotoView
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CameraListBinding {
            val context = inflater.context
            val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val summary = JTextView(context).apply { setPadding(24, 16, 24, 16); textSize = 16f }
            val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
            val photos = AddPhotoView(context, null)
            root.addView(summary)
            root.addView(photos)
            // The list gets height 0 with weight 1, so it takes whatever height the summary and
            // photo picker leave.
            root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            // parent has to be non-null whenever attachToParent is true.
            if (attachToParent) parent!!.addView(root)
            return CameraListBinding(root, summary, list, photos)
        }
    }
}

/** A paged list of cameras from the shop server, 3 a page. */
class CameraListActivity : BaseListActivity<CameraListBinding, Camera>() {
    lateinit var api: ShopApi
    /**
     * With 3 a page over seven cameras, the pages hold 3, 3 and 1.
     */
    override val defaultPageSize: Int get() = 3

    override val adapter = object : JRAdapter<Camera>(android.R.layout.simple_list_item_2) {
        override fun convert(holder: JViewHolder, item: Camera) {
            holder.setText(android.R.id.text1, item.name)
            holder.setText(android.R.id.text2, "¥${item.price}")
        }
    }

    override fun initHeader(config: HeaderConfigurator) {
        config.get(IconType.TITLE)?.text = "Cameras"
        config.addIcon(HeaderIcon(IconType.RIGHT, text = "⟳", textColor = Color.BLACK, click = { refresh() }))
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        binding.list.adapter = adapter
        binding.summary.text("Shop")
    }

    override fun load() {
        // The service is created on the first load only and reused afterwards. An intent without
        // the baseUrl extra throws on the !! here.
        if (!::api.isInitialized) api = JNetManager.createService(ShopApi::class.java, ShopNet(intent.getStringExtra("baseUrl")!!))
        // A successful answer with null data is posted as an empty list.
        net(api.cameras(page, pageSize)).onSuccess { data.postValue(it ?: emptyList()) }
    }

    fun content() = binding

    override fun handleData(it: List<Camera>) {
        // super.handleData runs first, so adapter.data already holds the new page when the summary
        // counts it.
        super.handleData(it)
        binding.summary.text("${adapter.data.size} cameras, page $page")
    }
}

/**
 * The base library as a caller uses it: the camera list screen pages through the local shop
 * server; prints what the list shows after the first page and after "load more", and saves a
 * picture of the screen to target/library-example.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LibraryExample {
    @Test
    fun run() {
        ShopServer().use { server ->
            startApplication()
            val intent = android.content.Intent(RuntimeEnvironment.getApplication(), CameraListActivity::class.java)
                .putExtra("baseUrl", server.baseUrl)
            val activity = Robolectric.buildActivity(CameraListActivity::class.java, intent).setup().get()
            // Answers come back on a network thread, so the adapter fills only as the main looper
            // is drained. The first page is 3 cameras.
            waitUntil { activity.adapter.data.size == 3 }
            print(activity)
            // The next page of 3 brings the list to 6. Camera 7 would need one more load.
            activity.loadMore()
            waitUntil { activity.adapter.data.size == 6 }
            print(activity)
            val root = activity.window.decorView
            // setup() has already laid out the decor view, so its width and height are real.
            // NATIVE graphics mode makes draw produce real pixels.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            // The path is relative to the working directory, and FileOutputStream throws if the
            // target directory does not exist.
            val file = File("target/library-example.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved to ${file.absolutePath}")
        }
    }

    private fun print(activity: CameraListActivity) {
        println("${activity.content().summary.text()}:")
        activity.adapter.data.forEach { println("  ${it.name}  ¥${it.price}") }
    }

    companion object {
        /**
         * Starts the application as Android does: the manifest's androidx.startup initializers run,
         * as in a new process (androidx.startup keeps what it ran in a static).
         */
        @JvmStatic
        fun startApplication() {
            // androidx.startup records what it has run in this static. Clearing it lets the
            // provider below run the initializers again, even if an earlier test in the same JVM
            // already ran them.
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            val app = RuntimeEnvironment.getApplication()
            // The authority is the package name plus ".androidx-startup", the authority
            // androidx.startup's InitializationProvider is registered under.
            Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
        }

        /** Lets the main looper run until done, as the network answers from its own thread. */
        fun waitUntil(done: () -> Boolean) {
            // At most 500 rounds of 10 ms, about five seconds in all, each sleeping and then
            // draining the main looper. If done is still false at the end, check throws
            // IllegalStateException("timed out").
            repeat(500) {
                if (done()) return
                Thread.sleep(10)
                ShadowLooper.idleMainLooper()
            }
            check(done()) { "timed out" }
        }
    }
}
