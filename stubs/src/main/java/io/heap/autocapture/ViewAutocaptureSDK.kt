// Stand-in for the PA SDK's view autocapture (outside code that can't be had here): the capture
// itself is not rebuilt; registering is logged and views are marked with their tags.
package io.heap.autocapture

import android.view.View
import io.heap.core.logs.HeapLogger

object ViewAutocaptureSDK {
    fun register() = HeapLogger.info("View autocapture registered")

    fun redactText(view: View) = view.setTag(R.id.heapRedactText, true)

    fun ignoreInteractions(view: View) = view.setTag(R.id.heapIgnoreInteractions, true)
}
