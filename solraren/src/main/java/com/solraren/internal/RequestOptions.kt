/*
 * Holds the settings handed to HttpRequestHandler.
 */
package com.solraren.internal

import com.solraren.android.core.features.http.RequestOptions as LegacyRequestOptions

class RequestOptions(
    val endpoint: String,
    val headers: Map<String, String> = emptyMap(),
    val timeoutConnect: Int = 1000,
    val timeoutRead: Int = 10000
) {
    companion object {
        /**
         * Copies every legacy field, so the constructor defaults never apply on this path.
         */
        internal fun fromLegacy(legacyOptions: LegacyRequestOptions) = RequestOptions(
            endpoint = legacyOptions.endpoint,
            headers = legacyOptions.headers,
            timeoutConnect = legacyOptions.timeoutConnect,
            timeoutRead = legacyOptions.timeoutRead
        )
    }
}
