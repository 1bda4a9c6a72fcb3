/*
 * Robolectric tests for the core library, run after LibraryExample.startApplication() in setUp:
 * start-up wiring, the host list, toasts and dialogs, the activity and service stacks, synthetic
 * touch gestures and the view extensions. Each test builds its own activities or views and drives
 * them through the library call under test. It then steps the main looper with ShadowLooper, so
 * posted or delayed work runs before the asserts. HostManager and AppManager are reached
 * statically, so a test's results also depend on what setUp and its own earlier calls left in
 * them.
 */
package com.talvalia.lib

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Path
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.app.PictureAppMaster
import com.talvalia.lib.base.BaseSerivce
import com.talvalia.lib.core.R
import com.talvalia.lib.core.config.Constant
import com.talvalia.lib.core.ext.expand
import com.talvalia.lib.core.ext.gone
import com.talvalia.lib.core.ext.inflate
import com.talvalia.lib.core.ext.invisible
import com.talvalia.lib.core.ext.pointInView
import com.talvalia.lib.core.ext.visible
import com.talvalia.lib.core.net.Host
import com.talvalia.lib.core.net.HostManager
import com.talvalia.lib.core.ui.JToast
import com.talvalia.lib.core.ui.JWindow
import com.talvalia.lib.core.utils.AppManager
import com.talvalia.lib.core.utils.DeviceInfo
import com.talvalia.lib.core.utils.DialogUtil
import com.talvalia.lib.core.utils.ExceptionUtils
import com.talvalia.lib.core.utils.JLog
import com.talvalia.lib.core.utils.JTouchHelp
import com.talvalia.lib.ui.init.CameraInitializer
import com.tencent.mmkv.MMKV
import examples.LibraryExample
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/**
 * Two distinct activity classes, so AppManager lookups by class can tell the instances apart.
 */
class OneActivity : Activity()
class TwoActivity : Activity()
/**
 * init bumps started, so a test can check that one startCommand reached init exactly once.
 */
class DemoService : BaseSerivce() {
    var started = 0
    override fun init(intent: Intent?, flags: Int, startId: Int) {
        started++
    }
}

/** The core library: start-up, hosts, toasts and dialogs, app stacks, touch help, view extensions. */
@RunWith(RobolectricTestRunner::class)
class CoreLibraryTest {
    /**
     * The Robolectric application; several asserts check that library objects hold this same
     * instance.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = LibraryExample.startApplication()

    @Test
    fun startupInitializersSetUpTheLibraryAndLogToFiles() {
        assertSame(app, Constant.app)
        assertNotNull(MMKV.defaultMMKV())
        // The horizontal auto scale is the screen width divided by 750. A 1500-pixel-wide screen
        // would give 2.0, compared within 0.0001.
        assertEquals(DeviceInfo.sScreenRect.width() / 750f, DeviceInfo.sAutoScaleX, 0.0001f)
        assertSame(app, CameraInitializer.application)
        assertSame(CameraInitializer, PictureAppMaster.getInstance().app)

        // The expected log line is the tag, a colon, then the arguments joined by spaces:
        // "core-test: hello 42".
        JLog.i("core-test", "hello", 42)
        val logs = File(app.filesDir, "log")
        // The log line reaches disk later, so the test polls every file under filesDir/log until
        // one contains it.
        LibraryExample.waitUntil { logs.listFiles()?.any { it.readText().contains("core-test: hello 42") } == true }
    }

    @Test
    fun hostManagerKeepsOneDefaultAndNoDuplicates() {
        // Trace: the second add of a.example does not create a duplicate entry. Adding b.example
        // as default then leaves b as the default and a as non-default.
        HostManager.addHost(Host("https://a.example", false))
        HostManager.addHost(Host("https://a.example", true))
        HostManager.addHost(Host("https://b.example", true))
        assertEquals("https://b.example", HostManager.defaultHost())
        HostManager.changeHost(Host("https://a.example"))
        assertEquals("https://a.example", HostManager.defaultHost())
        assertEquals(listOf(Host("https://a.example", true), Host("https://b.example", false)), HostManager.getHostList())
        HostManager.changeHost(Host("https://unknown.example"))
        // A host that is not in the list leaves the current default unchanged.
        assertEquals("https://a.example", HostManager.defaultHost())
        // The default flag takes part in matching, so this non-default copy of the current default
        // removes nothing and both entries stay.
        HostManager.deleteHost(Host("https://a.example", false))
        assertEquals(2, HostManager.getHostList().size)
        HostManager.deleteHost(Host("https://a.example", true))
        // Once the default host is deleted, defaultHost() is empty. b.example is not promoted to
        // default.
        assertEquals("", HostManager.defaultHost())
    }

    @Test
    fun toastTipsAndDialogs() {
        JToast.show(JToast.Type.ERROR, "boom")
        // The error type fills the toast's own layout: the text goes into content and the icon
        // comes from img_error.
        val view = ShadowToast.getLatestToast().view!!
        assertEquals("boom", view.findViewById<TextView>(com.talvalia.lib.core.R.id.content).text.toString())
        val icon = view.findViewById<ImageView>(com.talvalia.lib.core.R.id.icon).drawable
        assertEquals(com.talvalia.lib.core.R.drawable.img_error, shadowOf(icon).createdFromResId)
        JToast.show(JToast.Type.SUCCESS, null)
        // A second JToast reuses the same custom view instead of inflating a new one.
        assertSame(view, ShadowToast.getLatestToast().view)
        JWindow.toastS("x")
        // toastS is posted to the main looper, so it only shows after the looper idles. It uses
        // the platform message view.
        ShadowLooper.idleMainLooper()
        assertEquals("x", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())

        val activity = Robolectric.buildActivity(OneActivity::class.java).setup().get()
        val onTop = ActivityManager.RunningTaskInfo().apply { topActivity = activity.componentName }
        // The shadow ActivityManager reports this activity as the top task before
        // controlDialogShow is asked to show the dialog.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setTasks(listOf(onTop))
        val dialog = AlertDialog.Builder(activity).setMessage("m").create()
        DialogUtil.controlDialogShow(dialog, activity, true)
        assertTrue(dialog.isShowing)
        DialogUtil.colseSomeDialog(activity, dialog)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun appManagerKeepsActivityAndServiceStacks() {
        val manager = AppManager.getInstance()
        val one = Robolectric.buildActivity(OneActivity::class.java).setup().get()
        val two = Robolectric.buildActivity(TwoActivity::class.java).setup().get()
        manager.addActivity(one)
        manager.addActivity(two)
        // The most recently added activity is lastActivity.
        assertSame(two, manager.lastActivity)
        assertSame(one, manager.getActivity(OneActivity::class.java))
        // Every tracked activity except the TwoActivity instance is finished.
        manager.finishOthersActivity(TwoActivity::class.java)
        assertTrue(one.isFinishing)
        assertFalse(two.isFinishing)
        manager.removeActivity(one)
        assertFalse(manager.isAlive(OneActivity::class.java))

        val service = Robolectric.buildService(DemoService::class.java).create().startCommand(0, 1).get()
        assertEquals(1, service.started)
        // A BaseSerivce registers itself with AppManager when created and drops out when
        // destroyed, so the lookup goes from the instance to null.
        assertSame(service, manager.getSerivce<DemoService>(DemoService::class.java))
        service.onDestroy()
        assertNull(manager.getSerivce<DemoService>(DemoService::class.java))

        var ran = false
        // tryError runs the block and swallows what it throws, so the test goes on past the
        // exception.
        ExceptionUtils.tryError { ran = true; throw IllegalStateException("swallowed") }
        assertTrue(ran)

        manager.reStartAppDelay(app, 2000)
        val restart = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        // The delayed restart is an AlarmManager alarm whose PendingIntent is immutable.
        assertTrue(shadowOf(restart!!.operation).isImmutable)
    }

    @Test
    fun touchHelpSendsGesturesToViews() {
        val view = View(app)
        val actions = mutableListOf<Int>()
        view.setOnTouchListener { _, event -> actions += event.actionMasked; true }
        // click delivers DOWN then UP at once, without any looper step.
        JTouchHelp.click(view, 5f, 5f)
        assertEquals(listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP), actions)
    }

    @Test
    fun touchHelpPinchesWithTwoSpotsAndPathsKeepTheirInterval() {
        val activity = Robolectric.buildActivity(OneActivity::class.java).setup().get()
        val view = View(activity)
        activity.setContentView(view, FrameLayout.LayoutParams(200, 200))
        ShadowLooper.idleMainLooper()
        val spans = mutableListOf<Float>()
        val actions = mutableListOf<Int>()
        view.setOnTouchListener { _, event ->
            actions += event.actionMasked
            if (event.pointerCount == 2) spans += event.getX(1) - event.getX(0)
            true
        }
        // On the 200-pixel view, the first two-pointer event has the pointers 100 pixels apart and
        // the last has them 160 apart, the distance passed in. Idling one second lets every
        // delayed move run.
        JTouchHelp.scale(view, 160, 0.25f, 0.1f)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(100f, spans.first())
        assertEquals(160f, spans.last())
        // The pinch ends by lifting the second pointer first, then the first.
        assertEquals(listOf(MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_UP), actions.takeLast(2))

        val path = Path().apply { moveTo(0f, 0f); lineTo(100f, 0f) }
        val seen = mutableListOf<Int>()
        val screen = object : Activity() {
            override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
                seen += ev.actionMasked
                return true
            }
        }
        // scroll dispatches through the activity's dispatchTouchEvent. This anonymous activity
        // records each action and consumes it.
        JTouchHelp.scroll(screen, path, 1000, 30)
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        // At 900 ms into a 1000 ms scroll the gesture is still open. After 1100 ms the last event
        // is UP.
        assertFalse(MotionEvent.ACTION_UP in seen)
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(MotionEvent.ACTION_UP, seen.last())
    }

    @Test
    fun viewExtensionsShowHideAndWidenTouch() {
        val activity = Robolectric.buildActivity(OneActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        val button = View(activity)
        parent.addView(button, FrameLayout.LayoutParams(20, 20))
        activity.setContentView(parent)
        button.gone()
        assertEquals(View.GONE, button.visibility)
        button.invisible()
        assertEquals(View.INVISIBLE, button.visibility)
        button.visible()
        assertEquals(View.VISIBLE, button.visibility)

        ShadowLooper.idleMainLooper()
        // pointInView tests the view's own bounds: the button is 20×20 at the parent origin, so
        // (10, 10) hits and (30, 30) misses.
        assertTrue(button.pointInView(10f, 10f))
        assertFalse(button.pointInView(30f, 30f))
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // Widening the touch area by 15 reaches 35 pixels, so the click at (30, 30) on the parent
        // lands on the button. Idling first lets the layout pass finish.
        button.expand(15, 15)
        ShadowLooper.idleMainLooper()
        JTouchHelp.click(parent, 30f, 30f)
        ShadowLooper.idleMainLooper()
        assertEquals(1, clicks)

        // The inflated toast layout comes back with a measured width that stays bounded.
        assertTrue(activity.inflate(R.layout.jtoast_tip).measuredWidth < 10_000)
    }
}
