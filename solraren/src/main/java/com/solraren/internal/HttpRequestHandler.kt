package com.solraren.internal

/**
 * Interface used to define another HTTP request handler.
 *
 * When a custom HTTP request handler is set through [InternalCSQ.setHttpRequestHandler], requests
 * are redirected to this handler.
 */
interface HttpRequestHandler {
    /**
     * Must always return a response; failures go in its exception and status fields rather than
     * being thrown.
     */
    fun handleGet(options: RequestOptions): HttpResponse
    fun handlePost(options: RequestOptions, data: ByteArray): HttpResponse
}
