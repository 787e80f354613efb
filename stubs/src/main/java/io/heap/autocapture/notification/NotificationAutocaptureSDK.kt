// Stand-in for the PA SDK's push notification autocapture (outside code that can't be had here):
// the capture itself is not rebuilt; registering keeps and logs the flags.
package io.heap.autocapture.notification

import io.heap.core.logs.HeapLogger

object NotificationAutocaptureSDK {
    private var captureTitle = false
    private var captureBody = false

    fun register(captureTitle: Boolean, captureBody: Boolean) {
        this.captureTitle = captureTitle
        this.captureBody = captureBody
        HeapLogger.info("Push notification autocapture registered: title $captureTitle, body $captureBody")
    }
}
