/*
 * Collects details of one HTTP call for error analysis: construction creates and starts a delegate
 * metric, callers fill the nullable fields, and stopAndSend copies them over and stops it.
 */
package com.solraren.api.model

import com.solraren.android.error.analysis.ErrorAnalysis
import com.solraren.android.error.analysis.NetworkMetric as ApiNetworkMetric

class NetworkMetric (private val url: String, private val httpMethod: HttpMethod) {
    private val delegate: ApiNetworkMetric = ErrorAnalysis.getInstance().newNetworkMetric(url, httpMethod.name)

    var statusCode: Int? = null
    var requestTime: Long? = null
    var responseTime: Long? = null
    var requestBody: ByteArray? = null
    var responseBody: ByteArray? = null
    var requestHeaders: Map<String, String>? = null
    var responseHeaders: Map<String, String>? = null

    init {
        delegate.start()
    }

    /**
     * Only non-null fields are copied, so unset ones are never passed to the delegate; stop comes
     * last so every value is set before it.
     */
    internal fun stopAndSend() {
        statusCode?.let { delegate.setStatusCode(it) }
        requestTime?.let { delegate.setRequestTime(it) }
        responseTime?.let { delegate.setResponseTime(it) }
        requestBody?.let { delegate.setRequestBody(it) }
        responseBody?.let { delegate.setResponseBody(it) }
        requestHeaders?.let { delegate.setRequestHeaders(it) }
        responseHeaders?.let { delegate.setResponseHeaders(it) }
        delegate.stop()
    }
}
