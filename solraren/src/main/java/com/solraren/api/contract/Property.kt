/*
 * Lets a value act as a HeapProperty, whose value is whatever stringify returns.
 */
package com.solraren.api.contract

import io.heap.core.api.contract.HeapProperty

interface Property : HeapProperty {
    override fun toHeapPropertyValue(): String {
        return this.stringify()
    }

    fun stringify(): String
}
