/*
 * Converts each level with toLegacy and forwards the line to Heap's DefaultLogChannel, built with
 * the string CSLIB.
 */
package com.solraren.api.model

import com.solraren.api.contract.LogChannel

internal class DefaultLogChannel : LogChannel {
    private val legacyLogChannel = io.heap.core.logs.DefaultLogChannel("CSLIB")

    override fun printLog(
        logLevel: LogLevel,
        message: String,
        source: String?,
        throwable: Throwable?
    ) {
        legacyLogChannel.printLog(logLevel.toLegacy(), message, source, throwable)
    }
}
