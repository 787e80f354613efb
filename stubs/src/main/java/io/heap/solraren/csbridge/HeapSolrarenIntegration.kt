// Stand-in for the bridge between the PA and DXA SDKs (outside code that can't be had here): while
// bound with forwardToPA, each screenview the DXA side sends is tracked on the PA side as a pageview.
package io.heap.solraren.csbridge

import android.content.Context
import com.solraren.android.Solraren
import io.heap.core.api.HeapInternal
import io.heap.core.logs.HeapLogger

object HeapSolrarenIntegration {
    private var forwardToDXA = false

    fun bind(context: Context, forwardToDXA: Boolean, forwardToPA: Boolean) {
        this.forwardToDXA = forwardToDXA
        Solraren.screenviewListener = if (forwardToPA) HeapInternal::trackPageview else null
        HeapLogger.info("Bridge bound: forward to DXA $forwardToDXA, to PA $forwardToPA")
    }
}
