/*
 * Log levels mapped one to one onto Heap's same-named levels.
 */
package com.solraren.api.model

import io.heap.core.logs.LogLevel as HeapLogLevel

enum class LogLevel {
    NONE,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    /**
     * Exhaustive when, so a new constant fails compilation until mapped.
     */
    internal fun toLegacy(): HeapLogLevel {
        return when (this) {
            NONE -> HeapLogLevel.NONE
            ERROR -> HeapLogLevel.ERROR
            WARN -> HeapLogLevel.WARN
            INFO -> HeapLogLevel.INFO
            DEBUG -> HeapLogLevel.DEBUG
            TRACE -> HeapLogLevel.TRACE
        }
    }
}
