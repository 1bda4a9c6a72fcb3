package com.example.athree_cameraWeb.control.web

import androidx.lifecycle.Lifecycle

/**
 * WebView与Android交互
 */
class AndroidInterface(
        private val lifecycle: Lifecycle
)
