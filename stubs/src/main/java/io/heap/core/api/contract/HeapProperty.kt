// Stand-in for the PA SDK's property contract (outside code that can't be had here).
package io.heap.core.api.contract

interface HeapProperty {
    fun toHeapPropertyValue(): String
}
