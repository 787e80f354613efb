/*
 * Lets callers plug in their own HTTP handler. setHttpRequestHandler adapts it to the legacy
 * handler interface and installs that adapter in InternalSolraren and, wrapped in
 * SolrarenExternalNetworkClient, in HeapInternal. Each request then flows through the adapter:
 * legacy options become RequestOptions, the supplied handler runs, and its HttpResponse is
 * converted back with toLegacy.
 */
package com.solraren.internal

import com.solraren.android.InternalSolraren
import io.heap.solraren.csbridge.network.SolrarenExternalNetworkClient
import io.heap.core.api.HeapInternal
import com.solraren.android.core.features.http.HttpRequestHandler as LegacyHttpRequestHandler
import com.solraren.android.core.features.http.HttpResponse as LegacyHttpResponse
import com.solraren.android.core.features.http.RequestOptions as LegacyRequestOptions

@Suppress("unused")
public object InternalCSQ {

    /**
     * Wraps the handler only once, so InternalSolraren and the Heap network client share the
     * same legacy adapter. Both will route their requests through this handler.
     */
    fun setHttpRequestHandler(httpRequestHandler: HttpRequestHandler) {
        val legacyHttpRequestHandler = httpRequestHandler.toLegacy()
        InternalSolraren.setHttpRequestHandler(legacyHttpRequestHandler)

        HeapInternal.setExternalNetworkClient(
            SolrarenExternalNetworkClient(legacyHttpRequestHandler)
        )
    }

    /**
     * Inside the object expression plain this is the anonymous legacy handler, so this@toLegacy is
     * needed to reach the wrapped handler.
     */
    internal fun HttpRequestHandler.toLegacy(): LegacyHttpRequestHandler = object : LegacyHttpRequestHandler {
        override fun handleGet(options: LegacyRequestOptions): LegacyHttpResponse {
            val requestOptions = RequestOptions.fromLegacy(options)
            return this@toLegacy.handleGet(requestOptions).toLegacy()
        }

        // The request body bytes pass through unchanged; only the options and the response are
        // converted.
        override fun handlePost(options: LegacyRequestOptions, data: ByteArray): LegacyHttpResponse {
            val requestOptions = RequestOptions.fromLegacy(options)
            return this@toLegacy.handlePost(requestOptions, data).toLegacy()
        }
    }
}
