/*
 * Receives each log line with its level, message, optional source and throwable.
 */
package com.solraren.api.contract

import com.solraren.api.model.LogLevel

interface LogChannel {
    fun printLog(
        logLevel: LogLevel,
        message: String,
        source: String?,
        throwable: Throwable?
    )
}
