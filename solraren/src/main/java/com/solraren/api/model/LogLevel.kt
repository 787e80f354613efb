package com.solraren.api.model

import io.heap.core.logs.LogLevel as io_heap_core_logs_LogLevel

/**
 * Same entries as Heap's LogLevel; toLegacy and toCsq must stay in step with it.
 */
enum class LogLevel {
    NONE,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE;

    /**
     * The when is exhaustive, so adding an entry here fails to compile until it is mapped.
     */
    internal fun toLegacy(): io_heap_core_logs_LogLevel {
        return when (this) {
            NONE -> io_heap_core_logs_LogLevel.NONE
            ERROR -> io_heap_core_logs_LogLevel.ERROR
            WARN -> io_heap_core_logs_LogLevel.WARN
            INFO -> io_heap_core_logs_LogLevel.INFO
            DEBUG -> io_heap_core_logs_LogLevel.DEBUG
            TRACE -> io_heap_core_logs_LogLevel.TRACE
        }
    }
}
