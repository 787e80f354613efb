/*
 * Runs Compose content through a bare composition that builds no UI tree and records what each
 * wrapper provides. The mask and ignore wrappers must set the library's own composition local and
 * the Heap one to the same value, and an inner wrapper must override an outer one. The tag wrapper
 * must provide the internal tag that matches its public one.
 */
package com.solraren.api.compose

import androidx.compose.runtime.AbstractApplier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composition
import androidx.compose.runtime.Recomposer
import com.solraren.android.compose.analytics.gestures.LocalCsqIgnore
import com.solraren.android.compose.analytics.tag.InternalCsqTag
import com.solraren.android.compose.analytics.tag.LocalCsqTag
import com.solraren.android.compose.sessionreplay.masking.LocalCsqMask
import io.heap.autocapture.compose.LocalHeapIgnore
import io.heap.autocapture.compose.LocalHeapRedact
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.EmptyCoroutineContext

class CsqComposeTest {
    /**
     * This applier ignores every tree change, so composing only runs the composable lambdas and
     * their CompositionLocal reads.
     */
    private class UnitApplier : AbstractApplier<Unit>(Unit) {
        override fun insertTopDown(index: Int, instance: Unit) {}
        override fun insertBottomUp(index: Int, instance: Unit) {}
        override fun remove(index: Int, count: Int) {}
        override fun move(from: Int, to: Int, count: Int) {}
        override fun onClear() {}
    }

    /**
     * setContent performs the first composition before it returns, so every read is recorded by
     * the time dispose releases the composition.
     */
    private fun compose(content: @Composable () -> Unit) =
        Composition(UnitApplier(), Recomposer(EmptyCoroutineContext)).apply { setContent(content) }.dispose()

    @Test
    fun `each wrapper gives its content the flag or tag on both sides and composes it once`() {
        // Each entry records one read of the locals, so the exact list asserted below also proves
        // that each lambda ran exactly once.
        val seen = mutableListOf<Any?>()
        compose {
            CsqMask(true) {
                seen.add(listOf("mask", LocalCsqMask.current, LocalHeapRedact.current))
                // The inner false has to override the outer true on both locals, which gives the
                // second expected entry.
                CsqMask(false) { seen.add(listOf("mask", LocalCsqMask.current, LocalHeapRedact.current)) }
            }
            CsqIgnoreInteraction(true) {
                seen.add(listOf("ignore", LocalCsqIgnore.current, LocalHeapIgnore.current))
                CsqIgnoreInteraction(false) { seen.add(listOf("ignore", LocalCsqIgnore.current, LocalHeapIgnore.current)) }
            }
            CsqTag(CsqTag.ModalBottomSheetLayout) { seen.add(listOf("tag", LocalCsqTag.current)) }
        }
        assertEquals(listOf(listOf("mask", true, true), listOf("mask", false, false), listOf("ignore", true, true),
            listOf("ignore", false, false), listOf("tag", InternalCsqTag.ModalBottomSheetLayout)), seen)
    }
}
