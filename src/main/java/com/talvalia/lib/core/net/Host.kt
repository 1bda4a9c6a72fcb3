/*
 * Holds one server host string and a flag marking it as the selected host.
 */
package com.talvalia.lib.core.net

data class Host(
    var host: String,
    var default: Boolean = false
)
