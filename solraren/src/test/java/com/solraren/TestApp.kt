package com.solraren

import android.content.Context
import com.solraren.api.contract.LogChannel
import com.solraren.api.model.LogLevel
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.internal.HttpRequestHandler
import com.solraren.internal.HttpResponse
import com.solraren.internal.InternalCSQ
import com.solraren.internal.RequestOptions
import com.solraren.internal.TrackingConsent
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The app's HTTP request handler: keeps every request and answers the config GET. */
class AppHandler : HttpRequestHandler {
    val gets = mutableListOf<RequestOptions>()
    val posts = mutableListOf<Pair<RequestOptions, JSONObject>>()

    /**
     * The projectId 42 here is what metadata.getProjectId later reports.
     */
    override fun handleGet(options: RequestOptions) = HttpResponse().apply {
        gets += options
        status = 200
        stringResponse = """{"projectId": 42}"""
    }

    override fun handlePost(options: RequestOptions, data: ByteArray) = HttpResponse().apply {
        // Every POST body is parsed as JSON, so a body that is not JSON throws here.
        posts += options to JSONObject(String(data))
        status = 200
    }

    fun types() = posts.map { it.second.getString("type") }

    fun sent(type: String) = posts.map { it.second }.filter { it.getString("type") == type }
}

/** The app's log channel: keeps every line. */
class LogLines : LogChannel {
    val lines = mutableListOf<Pair<LogLevel, String>>()

    override fun printLog(logLevel: LogLevel, message: String, source: String?, throwable: Throwable?) {
        lines += logLevel to message
    }
}

val context: Context get() = RuntimeEnvironment.getApplication()

/** Starts the library as an app does, on this test's fresh consent store. */
fun startApp(options: ProductAnalyticsOptions = ProductAnalyticsOptions(), optIn: Boolean = true): AppHandler {
    // Clearing the singleton makes the consent wrapper get built on this test's context.
    TrackingConsent.instance = null
    // Undoes any pause or stop left over from an earlier test.
    CSQ.resumeTracking()
    val handler = AppHandler()
    // Set before configure and start so their first requests already reach this handler.
    InternalCSQ.setHttpRequestHandler(handler)
    CSQ.configureProductAnalytics(context, "env-1", options)
    CSQ.start(context)
    if (optIn) CSQ.optIn(context)
    return handler
}

/**
 * Values keep the types JSONObject parsed them as, so a whole number reads back as an Integer.
 */
fun JSONObject.toMap(): Map<String, Any?> = keys().asSequence().associateWith { get(it) }

/** The masking and tracking rules that the DXA side was given, as it logs them. */
fun dxaRules() = ShadowLog.getLogsForTag("SolrarenRules").map { it.msg }
