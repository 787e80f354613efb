// Stand-in for the DXA SDK's HTTP types (outside code that can't be had here): the request options,
// response and handler that the SDK's requests go through.
package com.solraren.android.core.features.http

class RequestOptions(
    val endpoint: String,
    val headers: Map<String, String> = mapOf("Content-Type" to "application/json"),
    val timeoutConnect: Int = 1000,
    val timeoutRead: Int = 10000
)

class HttpResponse {
    var endpoint: String = ""
    var headers: Map<String, List<String>> = mapOf()
    var status: Int = -1
    var stringResponse: String? = null
    var exception: Throwable? = null
    var timeSpentMsec: Long = 0
    var dataSentBytes: Long = 0
}

interface HttpRequestHandler {
    fun handleGet(options: RequestOptions): HttpResponse
    fun handlePost(options: RequestOptions, data: ByteArray): HttpResponse
}
