package com.solraren.internal

import com.solraren.android.core.features.http.HttpResponse as LegacyHttpResponse

/**
 * Defaults are status -1, empty endpoint and headers, and zero time and bytes until the handler
 * fills them in.
 */
class HttpResponse {
    var endpoint: String = ""

    var headers: Map<String, List<String>> = mapOf()

    var status: Int = -1

    var stringResponse: String? = null

    var exception: Throwable? = null

    var timeSpentMsec: Long = 0

    var dataSentBytes: Long = 0

    /**
     * Copies every field into the legacy response type, because InternalSolraren and the Heap
     * client consume that type.
     */
    fun toLegacy(): LegacyHttpResponse {
        val legacy = LegacyHttpResponse()
        legacy.endpoint = endpoint
        legacy.headers = headers
        legacy.status = status
        legacy.stringResponse = stringResponse
        legacy.exception = exception
        legacy.timeSpentMsec = timeSpentMsec
        legacy.dataSentBytes = dataSentBytes
        return legacy
    }
}
