/*
 * Activity base whose swipe-to-close gesture stays off until setSwipeBackEnable(true) creates the
 * helper. The other overrides forward to that helper when it exists.
 */
package com.talvalia.lib.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import me.imid.swipebacklayout.lib.SwipeBackLayout
import me.imid.swipebacklayout.lib.Utils
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper

open class SwipeBackActivity : AppCompatActivity(), SwipeBackActivityBase {
    private var mHelper: SwipeBackActivityHelper? = null

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Reaches the helper only if swipe back was enabled before this point.
        mHelper?.onPostCreate()
    }

    override fun <T : View> findViewById(id: Int): T? {
        var v = super.findViewById<T>(id)
        // Views not found in the activity are looked up through the helper.
        if (v == null && mHelper != null) v = mHelper?.findViewById(id) as T?
        return v
    }

    override fun getSwipeBackLayout(): SwipeBackLayout {
        // Swipe back must have been enabled first; with no helper, the !! throws.
        return mHelper!!.swipeBackLayout
    }

    override fun setSwipeBackEnable(enable: Boolean) {
        if (enable && mHelper == null) {
            mHelper = SwipeBackActivityHelper(this)
            mHelper?.onActivityCreate()
        }
        if (mHelper != null) {
            swipeBackLayout.setEnableGesture(enable)
        }
    }

    override fun scrollToFinishActivity() {
        // Turns the window translucent before the slide-out starts; like getSwipeBackLayout, this
        // needs the helper.
        Utils.convertActivityToTranslucent(this)
        swipeBackLayout.scrollToFinishActivity()
    }
}
