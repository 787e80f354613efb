// Stand-in for the DXA SDK's error analysis (outside code that can't be had here): network metrics,
// sent through the Solraren stand-in with every URL masking pattern's matches masked.
package com.solraren.android.error.analysis

import com.solraren.android.Solraren
import org.json.JSONObject

class ErrorAnalysis private constructor() {
    fun newNetworkMetric(url: String, method: String) = NetworkMetric(url, method)

    companion object {
        private val instance = ErrorAnalysis()
        internal var urlMaskingPatterns = emptyList<Regex>()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun setUrlMaskingPatterns(patterns: List<String>) {
            urlMaskingPatterns = patterns.map(::Regex)
        }
    }
}

class NetworkMetric internal constructor(url: String, method: String) {
    private val metric = JSONObject().put("url", url).put("method", method)

    fun start() = metric.put("startTime", System.currentTimeMillis())
    fun setStatusCode(statusCode: Int) = metric.put("statusCode", statusCode)
    fun setRequestTime(requestTime: Long) = metric.put("requestTime", requestTime)
    fun setResponseTime(responseTime: Long) = metric.put("responseTime", responseTime)
    fun setRequestBody(body: ByteArray) = metric.put("requestBody", String(body))
    fun setResponseBody(body: ByteArray) = metric.put("responseBody", String(body))
    fun setRequestHeaders(headers: Map<String, String>) = metric.put("requestHeaders", JSONObject(headers))
    fun setResponseHeaders(headers: Map<String, String>) = metric.put("responseHeaders", JSONObject(headers))

    fun stop() {
        val url = ErrorAnalysis.urlMaskingPatterns.fold(metric.getString("url")) { masked, it -> it.replace(masked, "***") }
        Solraren.emit("network_metric", metric.put("url", url).put("stopTime", System.currentTimeMillis()))
    }
}
