@file:JvmName("DebugKt")

package com.solraren.api.model

import com.solraren.api.contract.LogChannel
import io.heap.core.logs.LogChannel as io_heap_core_logs_LogChannel
import io.heap.core.logs.LogLevel as io_heap_core_logs_LogLevel

/**
 * Adapts a public LogChannel to Heap's channel type so that Heap's logs reach it with converted
 * levels.
 */
internal fun LogChannel.toLegacy(): io_heap_core_logs_LogChannel {
    return object : io_heap_core_logs_LogChannel {
        override fun printLog(
            logLevel: io_heap_core_logs_LogLevel,
            message: String,
            source: String?,
            throwable: Throwable?
        ) {
            this@toLegacy.printLog(
                logLevel.toCsq(),
                message,
                source,
                throwable
            )
        }
    }
}

/**
 * Inverse of LogLevel.toLegacy. Any Heap level without a match here becomes NONE.
 */
internal fun io_heap_core_logs_LogLevel.toCsq(): LogLevel {
    return when (this) {
        io_heap_core_logs_LogLevel.NONE -> LogLevel.NONE
        io_heap_core_logs_LogLevel.ERROR -> LogLevel.ERROR
        io_heap_core_logs_LogLevel.WARN -> LogLevel.WARN
        io_heap_core_logs_LogLevel.INFO -> LogLevel.INFO
        io_heap_core_logs_LogLevel.DEBUG -> LogLevel.DEBUG
        io_heap_core_logs_LogLevel.TRACE -> LogLevel.TRACE
        else -> LogLevel.NONE
    }
}
