// Stand-in for the DXA SDK's WebView manager (outside code that can't be had here): it injects a
// JavaScript interface whose calls, values as strings and properties as a JSON object string,
// reach the given CsqWebViewApi.
package com.solraren.android.api

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.solraren.android.api.csq.CsqWebViewApi
import org.json.JSONObject

object CsWebViewManager {
    const val INTERFACE_NAME = "CsqWebView"

    @SuppressLint("SetJavaScriptEnabled")
    fun injectEventTrackingInterface(webView: WebView, api: CsqWebViewApi) {
        webView.settings.javaScriptEnabled = true
        webView.addJavascriptInterface(EventTrackingInterface(api, webView.context), INTERFACE_NAME)
    }

    fun removeEventTrackingInterface(webView: WebView) = webView.removeJavascriptInterface(INTERFACE_NAME)
}

class EventTrackingInterface internal constructor(private val api: CsqWebViewApi, private val context: Context) {
    @JavascriptInterface
    fun identify(identity: String, options: String) = api.identify(identity, options)

    @JavascriptInterface
    fun resetIdentity() = api.resetIdentity()

    @JavascriptInterface
    fun addUserProperties(properties: String) {
        val json = JSONObject(properties)
        api.addUserProperties(json.keys().asSequence().associateWith { json.get(it).takeUnless { v -> v == JSONObject.NULL } })
    }

    @JavascriptInterface
    fun trackInteraction(type: String, hierarchy: String, targetText: String?) =
        api.trackInteraction(type.toInt(), hierarchy, targetText)

    @JavascriptInterface
    fun optIn() = api.optIn(context)

    @JavascriptInterface
    fun optOut() = api.optOut()
}
