// Stand-in for the DXA SDK's WebView API contract (outside code that can't be had here).
package com.solraren.android.api.csq

import android.content.Context

interface CsqWebViewApi {
    fun identify(identity: String, options: String)
    fun resetIdentity()
    fun addUserProperties(properties: Map<String, Any?>)
    fun trackInteraction(type: Int, hierarchy: String, targetText: String?)
    fun optIn(context: Context)
    fun optOut()
}
