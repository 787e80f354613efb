/*
 * Mirrors a log level and log channel into Heap: the init block and each setter push the value,
 * converting between this module's types and Heap's in both directions.
 */
@file:JvmName("DebugKt")

package com.solraren.api.model

import com.solraren.api.contract.LogChannel
import io.heap.core.Heap
import io.heap.core.logs.LogChannel as HeapLogChannel
import io.heap.core.logs.LogLevel as HeapLogLevel

class Debug {
    var logLevel: LogLevel = LogLevel.INFO
        set(value) {
            field = value
            // Heap only sees changes made through this setter.
            Heap.setLogLevel(value.toLegacy())
        }

    var logChannel: LogChannel = DefaultLogChannel()
        set(value) {
            field = value
            Heap.setLogChannel(value.toLegacy())
        }

    /**
     * Setters do not run for initial values, so the defaults (INFO and a DefaultLogChannel) are
     * pushed here.
     */
    init {
        Heap.setLogLevel(logLevel.toLegacy())
        Heap.setLogChannel(logChannel.toLegacy())
    }
}

/**
 * Wraps this channel so Heap's calls arrive with levels mapped through toCsq.
 */
internal fun LogChannel.toLegacy(): HeapLogChannel {
    return object : HeapLogChannel {
        override fun printLog(
            logLevel: HeapLogLevel,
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

internal fun HeapLogLevel.toCsq(): LogLevel {
    // Heap level values outside the six listed fall back to NONE.
    return when (this) {
        HeapLogLevel.NONE -> LogLevel.NONE
        HeapLogLevel.ERROR -> LogLevel.ERROR
        HeapLogLevel.WARN -> LogLevel.WARN
        HeapLogLevel.INFO -> LogLevel.INFO
        HeapLogLevel.DEBUG -> LogLevel.DEBUG
        HeapLogLevel.TRACE -> LogLevel.TRACE
        else -> LogLevel.NONE
    }
}
