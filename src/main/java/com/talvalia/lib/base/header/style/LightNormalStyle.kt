package com.talvalia.lib.base.header.style

import android.graphics.Color
import android.view.ViewGroup
import com.blankj.utilcode.util.BarUtils
import com.talvalia.lib.base.header.HeaderIcon
import com.talvalia.lib.base.header.IHeaderStyle
import com.talvalia.lib.base.header.IconType
import com.talvalia.lib.core.ext.getMM
import com.talvalia.lib.core.utils.AppManager

/** White bar below the status bar, dark back arrow and title. */
open class LightNormalStyle(
    override var backgroundColor: Int = Color.WHITE,
    override var elevation: Float = 0f,
    override var width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    override var height: Int = getMM(88) + BarUtils.getStatusBarHeight(),
    override var paddingTop: Int = BarUtils.getStatusBarHeight(),
    override var immersed: Boolean = false,
    override var icons: MutableList<HeaderIcon> = mutableListOf(
        HeaderIcon(IconType.BACK, text = "<", textColor = Color.BLACK,
            click = { AppManager.getInstance().lastActivity.finish() }),
        HeaderIcon(IconType.TITLE, textColor = Color.BLACK),
    ),
) : IHeaderStyle
