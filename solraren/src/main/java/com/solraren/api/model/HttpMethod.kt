/*
 * HTTP methods for NetworkMetric, whose name string is passed to error analysis.
 */
package com.solraren.api.model

enum class HttpMethod {
    GET,
    PUT,
    POST,
    DELETE,
    HEAD,
    PATCH,
    OPTIONS,
    TRACE,
    CONNECT,
}
