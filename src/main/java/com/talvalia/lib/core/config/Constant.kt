package com.talvalia.lib.core.config

import android.app.Application

object Constant {
    /** 列表默认起始页 */
    const val DEFAULT_PAGE = 1

    /** 列表默认每页条数 */
    const val DEFAULT_PAGE_SIZE = 20

    /** The Application, set at start by the core AppInitializer (BaseApp.app reads this one). */
    lateinit var app: Application
}
