package com.solraren.api.compose

import androidx.compose.runtime.Composable
import com.solraren.android.compose.analytics.gestures.InternalCsqIgnore
import com.solraren.android.compose.analytics.tag.InternalCsqTag
import com.solraren.android.compose.sessionreplay.masking.InternalCsqMask
import io.heap.autocapture.compose.HeapIgnore
import io.heap.autocapture.compose.HeapRedact

/**
 * Sets masking to all views wrapped by this CsqMask.
 * Can be applied in two ways:
 * - On an entire composition
 * - On a specific component
 *
 * @param enable: `false` if you don't want to mask anything, otherwise `true`
 * @param block: The composable to be wrapped
 */
@Composable
public fun CsqMask(enable: Boolean, block: @Composable () -> Unit) {
    // The same flag drives both the Solraren mask and the Heap redaction, so block sees one
    // masking state; block is invoked once, innermost.
    InternalCsqMask(enable) {
        HeapRedact(enable) {
            block()
        }
    }
}

/**
 * Ignores interactions on all views wrapped by this CsqIgnoreInteraction.
 *
 * @param ignore: `false` if you don't want to ignore anything, otherwise `true`
 * @param block: The composable to be wrapped
 */
@Composable
public fun CsqIgnoreInteraction(ignore: Boolean, block: @Composable () -> Unit) {
    // The same flag drives both the Solraren and the Heap ignore wrappers; block runs once
    // inside both.
    InternalCsqIgnore(ignore) {

        // Make heap engine work as well
        HeapIgnore(ignore) {
            block()
        }
    }
}

/**
* Sets a tag on all views wrapped by this CsqTag.
*
* @param tag: the tag's value to give the views
* @param block: The composable to be wrapped
*/
@Composable
public fun CsqTag(tag: CsqTag, block: @Composable () -> Unit) {
    // Only the Solraren tag is applied here; no Heap wrapper is added, unlike masking and
    // ignoring.
    InternalCsqTag(tag.internalTag) {
        block()
    }
}
