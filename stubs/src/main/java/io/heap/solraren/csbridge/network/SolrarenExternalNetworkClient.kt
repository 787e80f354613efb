// Stand-in for the bridge's network client (outside code that can't be had here): the PA side's
// requests, posted through the DXA HTTP request handler.
package io.heap.solraren.csbridge.network

import com.solraren.android.core.features.http.HttpRequestHandler
import com.solraren.android.core.features.http.RequestOptions

class SolrarenExternalNetworkClient(private val handler: HttpRequestHandler) {
    fun post(endpoint: String, body: ByteArray) = handler.handlePost(RequestOptions(endpoint), body)
}
