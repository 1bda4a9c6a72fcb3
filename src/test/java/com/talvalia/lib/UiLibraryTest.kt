/*
 * Tests for the UI layer: base screens with header themes and error views, list paging in an
 * activity and a fragment, widgets configured by XML attributes, adapters, and the photo picker.
 * ErrorScreen, CameraListFragment and PhotoBindingAdapter are small subclasses that expose or
 * record what the tests check. Widgets get their attributes from Robolectric attribute sets,
 * activities come from buildActivity, and the main looper is idled wherever work is posted. The
 * list tests talk to a local ShopServer, or feed data straight into the fragment.
 */
package com.talvalia.lib

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.talvalia.lib.base.BaseActivity
import com.talvalia.lib.base.BaseListFragment
import com.talvalia.lib.base.header.HeaderConfigurator
import com.talvalia.lib.base.header.HeaderStyleTheme
import com.talvalia.lib.base.header.JHeaderManager
import com.talvalia.lib.core.utils.JTouchHelp
import com.talvalia.lib.ui.R
import com.talvalia.lib.ui.adapter.JPAdapter
import com.talvalia.lib.ui.adapter.JRAdapter
import com.talvalia.lib.ui.adapter.JRBindingAdapter
import com.talvalia.lib.ui.adapter.JViewBindingHolder
import com.talvalia.lib.ui.adapter.JViewHolder
import com.talvalia.lib.ui.common.PhotoUtils
import com.talvalia.lib.ui.databinding.FragmentKtRefreshBinding
import com.talvalia.lib.ui.databinding.PickerviewCustomDateOptions2Binding
import com.talvalia.lib.ui.databinding.ViewAddPhotoBinding
import com.talvalia.lib.ui.widget.AddPhotoView
import com.talvalia.lib.ui.widget.JFrameLayout
import com.talvalia.lib.ui.widget.JImageView
import com.talvalia.lib.ui.widget.JTextView
import com.talvalia.lib.ui.widget.MainEventLayout
import examples.Camera
import examples.CameraListActivity
import examples.CameraListBinding
import examples.LibraryExample
import examples.ShopServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** A base screen with the Google header and an error view. */
class ErrorScreen : BaseActivity<ViewAddPhotoBinding>() {
    override fun initHeader(config: HeaderConfigurator) {
        // The header configurator hands out the title view, and this sets its text.
        config.get(com.talvalia.lib.base.header.IconType.TITLE)?.text = "Errors"
    }

    override fun onCreateView(savedInstanceState: Bundle?) {
        // A refresh-list binding serves as the error view that showError and hideError swap with
        // the content.
        setErrorView(FragmentKtRefreshBinding.inflate(layoutInflater))
    }

    /**
     * header() and main() expose the base class's bindings for the asserts.
     */
    fun header() = headerBinding
    fun main() = mainBinding
}

/** A list fragment that records what load() is asked for. */
class CameraListFragment : BaseListFragment<CameraListBinding, Camera>() {
    /**
     * Each load() call records "page/pageSize", so the test can read the paging sequence without a
     * network.
     */
    val loads = mutableListOf<String>()
    override val adapter = object : JRAdapter<Camera>(android.R.layout.simple_list_item_1) {
        override fun convert(holder: JViewHolder, item: Camera) {
            holder.setText(android.R.id.text1, item.name)
        }
    }

    override fun load() {
        loads += "$page/$pageSize"
    }

    /**
     * answer puts items straight into data, standing in for a load that finished.
     */
    fun answer(items: List<Camera>) = data.setValue(items)
}

class PhotoBindingAdapter : JRBindingAdapter<ViewAddPhotoBinding, String>() {
    /**
     * convert is left empty; only the view holder's creation is tested.
     */
    override fun convert(holder: JViewBindingHolder<ViewAddPhotoBinding>, item: String) {}
}

/** The base screens, widgets, adapters and photo picking of the library. */
@RunWith(RobolectricTestRunner::class)
class UiLibraryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LibraryExample.startApplication()

    @Test
    fun baseScreenHeaderStyleAndErrorView() {
        // The GOOGLE theme is set just for building this screen and is reset right after, so later
        // screens get LIGHT_NORMAL.
        JHeaderManager.defaultTheme(HeaderStyleTheme.GOOGLE)
        val screen = Robolectric.buildActivity(ErrorScreen::class.java).setup().get()
        JHeaderManager.defaultTheme(HeaderStyleTheme.LIGHT_NORMAL)
        assertEquals("Errors", screen.header().title.text.toString())
        assertEquals(Color.rgb(0x42, 0x85, 0xF4), (screen.header().root.background as ColorDrawable).color)
        assertEquals(Color.WHITE, screen.header().back.currentTextColor)
        // The error layout starts gone. showError makes it visible and hides the child as
        // invisible; hideError shows the child again.
        assertEquals(View.GONE, screen.main().layoutError.visibility)
        screen.showError()
        assertEquals(View.VISIBLE, screen.main().layoutError.visibility)
        assertEquals(View.INVISIBLE, screen.main().layoutChild.visibility)
        screen.hideError()
        assertEquals(View.VISIBLE, screen.main().layoutChild.visibility)
        screen.setSwipeBackEnable(true)
        assertNotNull(screen.swipeBackLayout)
        screen.showLoading()
        ShadowLooper.idleMainLooper()
        assertTrue(WaitDialog.getInstance().isShow)
        screen.hideLoading()
        ShadowLooper.idleMainLooper()
        assertFalse(WaitDialog.getInstance()?.isShow ?: false)
        // The header's back view finishes the screen.
        screen.header().back.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun listScreenPagesAndFullRefreshAsksForAllShownPages() {
        ShopServer().use { server ->
            val intent = Intent(app, CameraListActivity::class.java).putExtra("baseUrl", server.baseUrl)
            val screen = Robolectric.buildActivity(CameraListActivity::class.java, intent).setup().get()
            // The first page holds 3 cameras, and loadMore asks for page 2, giving 6.
            LibraryExample.waitUntil { screen.adapter.data.size == 3 }
            screen.loadMore()
            LibraryExample.waitUntil { screen.adapter.data.size == 6 }
            // The summary is cleared, so the wait below sees the text written by the refresh.
            screen.content().summary.text("")
            // A full refresh reloads every shown page in one request: two pages of 3 become page 1
            // of size 6.
            screen.fullRefresh()
            LibraryExample.waitUntil { screen.content().summary.text().isNotEmpty() }
            assertEquals(server.cameras.take(6), screen.adapter.data)
            screen.loadMore()
            LibraryExample.waitUntil { screen.adapter.data.size == 7 }
            // After the refresh, paging resumes at page 3 of size 3, which brings the seventh and
            // last camera.
            assertEquals(listOf("page=1&size=3", "page=2&size=3", "page=1&size=6", "page=3&size=3"), server.requests)
            server.close()
            screen.loadMore()
            // With the server closed, the failed load leaves page at 3.
            LibraryExample.waitUntil { screen.page == 3 }
        }
    }

    @Test
    fun listFragmentLoadsOnceItsViewExists() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CameraListFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val cameras = List(40) { Camera("Camera $it", it) }
        fragment.answer(cameras.take(20))
        fragment.loadMore()
        fragment.answer(cameras.drop(20))
        fragment.fullRefresh()
        fragment.answer(cameras)
        assertEquals(cameras, fragment.adapter.data)
        fragment.loadMore()
        fragment.onError(IllegalStateException("offline"))
        fragment.loadMore()
        // Two pages of 20 become one refresh of 40. After an error the same page, 3/20, is asked
        // for again.
        assertEquals(listOf("1/20", "2/20", "1/40", "3/20", "3/20"), fragment.loads)
        // The refresh layout is attached once the fragment's view exists.
        assertTrue(fragment.smartRefreshLayout.parent != null)
    }

    @Test
    fun textViewAddsFirstAndLastTextAroundItsText() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.JFirstText, "¥")
            .addAttribute(R.attr.JLastText, " CNY")
            .addAttribute(R.attr.JSelect, "true")
            .addAttribute(R.attr.JHintTextStyle, "bold")
            .build()
        val view = JTextView(app, attrs)
        val bold = android.graphics.Typeface.defaultFromStyle(android.graphics.Typeface.BOLD)
        // Empty text shows the hint in the bold JHintTextStyle; real text drops it.
        view.text("")
        assertSame(bold, view.paint.typeface)
        view.text("99")
        assertNotSame(bold, view.paint.typeface)
        assertEquals("99", view.text())
        // text() returns the plain text, so the decorated text is read from TextView's mText
        // field. JFirstText and JLastText wrap it.
        val shown = TextView::class.java.getDeclaredField("mText").apply { isAccessible = true }.get(view)
        assertEquals("¥99 CNY", shown.toString())
        assertTrue(view.isSelected)
    }

    @Test
    fun frameLayoutRadioSelectionAndClickGap() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.JRadio, "true")
            .addAttribute(R.attr.JClickGap, "500")
            .build()
        val group = JFrameLayout(app, attrs)
        val children = List(3) { View(app) }
        children.forEach { group.addView(it) }
        val selected = mutableListOf<Int>()
        group.setOnItemSelectedListener(object : JFrameLayout.OnItemSelectedListener {
            override fun OnItemSelected(position: Int) {
                selected += position
            }
        })
        // With JRadio, a second click on the selected child does not report again. Only the last
        // child clicked stays selected.
        children[1].performClick()
        children[1].performClick()
        children[2].performClick()
        assertEquals(listOf(1, 2), selected)
        assertEquals(listOf(false, false, true), children.map { it.isSelected })
        group.setOnClickListener { }
        assertTrue(group.performClick())
        // JClickGap of 500 rejects a second click within the gap, so performClick returns false.
        assertFalse(group.performClick())
    }

    @Test
    fun mainEventLayoutListenersTakeTouches() {
        val seen = mutableListOf<Int>()
        val layout = MainEventLayout(app)
        layout.addOnDispatchTouchEventListener(object : MainEventLayout.OnDispatchTouchEventListener() {
            // onDown returns true, which keeps the listener receiving the rest of the gesture, so
            // UP also reaches onUp.
            override fun onDown(event: MotionEvent): Boolean {
                seen += event.actionMasked
                return true
            }

            override fun onUp(event: MotionEvent) {
                seen += event.actionMasked
            }
        })
        JTouchHelp.click(layout, 1f, 1f)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), seen)
    }

    @Test
    fun addPhotoViewKeepsItsLimitAndFooter() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.JMaxCount, "3").build()
        val view = AddPhotoView(app, attrs)
        val adapter = view.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.jRecyclerView).adapter!!
        // An empty view shows one item, the add footer. Two photos give 2 + 1 = 3.
        assertEquals(1, adapter.itemCount)
        view.addData(listOf(AddPhotoView.Photo().apply { path = "/a.jpg" }, AddPhotoView.Photo().apply { path = "/b.jpg" }))
        assertEquals(3, adapter.itemCount)
        view.addData(AddPhotoView.Photo().apply { path = "/c.jpg" })
        // At the limit of 3 the footer goes away, so three photos still make 3 items. clearData
        // brings back the footer alone.
        assertEquals(3, adapter.itemCount)
        assertEquals(listOf("/a.jpg", "/b.jpg", "/c.jpg"), view.pathList)
        view.clearData()
        assertEquals(1, adapter.itemCount)

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // In preview mode there is no footer: the rows match the photos, and both setData with an
        // empty list and clearData leave no rows.
        val preview = AddPhotoView(host, Robolectric.buildAttributeSet().addAttribute(R.attr.JMode, "preview").build())
        host.setContentView(preview)
        val rows = preview.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.jRecyclerView)
        preview.addData(AddPhotoView.Photo().apply { path = "/a.jpg" })
        assertEquals(listOf("/a.jpg"), preview.pathList)
        ShadowLooper.idleMainLooper()
        assertEquals(1, rows.childCount)
        preview.setData(emptyList())
        ShadowLooper.idleMainLooper()
        assertEquals(0, rows.childCount)
        preview.addData(AddPhotoView.Photo().apply { path = "/b.jpg" })
        ShadowLooper.idleMainLooper()
        preview.clearData()
        ShadowLooper.idleMainLooper()
        assertEquals(0, rows.childCount)
    }

    @Test
    fun imageViewPreviewOpensTheViewer() {
        val view = JImageView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.JPreView, "true").build())
        view.loadImage("http://127.0.0.1:9/old.png")
        view.loadImage(android.R.drawable.ic_menu_camera)
        // Loading a resource after a URL clears imageUrl.
        assertNull(view.imageUrl)
        view.performClick()
        // With JPreView, a click opens the viewer as a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun bindingsAndAdaptersBuildTheirViews() {
        val inflater = android.view.LayoutInflater.from(app)
        assertNotNull(ViewAddPhotoBinding.inflate(inflater).jRecyclerView)
        assertNotNull(FragmentKtRefreshBinding.inflate(inflater).smartRefreshLayout)
        assertNotNull(PickerviewCustomDateOptions2Binding.inflate(inflater).second)

        val list = androidx.recyclerview.widget.RecyclerView(app).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(app) }
        val adapter = PhotoBindingAdapter().also { list.adapter = it }
        // The holder that JRBindingAdapter creates carries the ViewAddPhotoBinding named in the
        // adapter's type arguments.
        val holder = adapter.onCreateViewHolder(list, 0) as JViewBindingHolder<*>
        assertTrue(holder.viewBinding is ViewAddPhotoBinding)

        val pager = object : JPAdapter<String>(mutableListOf("one", "two"), android.R.layout.simple_list_item_1) {
            override fun convert(helper: JViewHolder, bean: String, position: Int) {
                helper.setText(android.R.id.text1, bean)
            }
        }
        // instantiateItem at position 1 builds the page for "two" through convert.
        val page = pager.instantiateItem(ViewPager(app), 1) as View
        assertEquals("two", JViewHolder(page).getString(android.R.id.text1))
        assertEquals(2, pager.count)
    }

    @Test
    fun photoPickerOpensAndResultsGiveTheRightPaths() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The camera, audio and storage permissions are granted first, so avatar goes on to start
        // the picker activity.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        PhotoUtils.avatar(activity, 9)
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(activity).nextStartedActivityForResult.intent.component!!.className.startsWith("com.luck.picture.lib."))

        val compressed = LocalMedia().apply { path = "/raw.jpg"; isCompressed = true; compressPath = "/small.jpg" }
        val cut = LocalMedia().apply { path = "/raw2.jpg"; isCut = true; cutPath = "/cut.jpg" }
        val original = LocalMedia().apply { path = "/raw3.jpg"; isOriginal = true; originalPath = "/orig.jpg" }
        val sandboxed = LocalMedia().apply { path = "content://media/4"; androidQToPath = "/sandbox/4.jpg" }
        val data = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(compressed, cut, original, sandboxed))
        // Each media item yields one path: the compressed one, the cut one, the original one, and
        // for the plain content URI its androidQToPath, in the order given.
        assertEquals(listOf("/small.jpg", "/cut.jpg", "/orig.jpg", "/sandbox/4.jpg"), PhotoUtils.obtainSimpleResult(data))
    }
}
