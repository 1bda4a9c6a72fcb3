/*
 * Rejects the check when the hostname or session is null, and otherwise returns the answer of the
 * platform's default HTTPS hostname verifier.
 */
package com.talvalia.lib.net.verifier

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class JHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        if (hostname == null || session == null) return false
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
