package com.solraren.api.model

import com.solraren.api.contract.LogChannel
import io.heap.core.Heap

/**
 * Every new Debug pushes its default level and channel into Heap, replacing any that were set
 * before.
 */
class Debug {
    var logLevel: LogLevel = LogLevel.INFO
        set(value) {
            field = value
            Heap.setLogLevel(value.toLegacy())
        }

    var logChannel: LogChannel = DefaultLogChannel()
        set(value) {
            field = value
            Heap.setLogChannel(value.toLegacy())
        }

    init {
        Heap.setLogLevel(logLevel.toLegacy())
        Heap.setLogChannel(logChannel.toLegacy())
    }
}
