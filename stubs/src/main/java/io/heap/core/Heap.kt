// Stand-in for the PA ("Product Analytics") SDK's public API (outside code that can't be had here);
// its state and sending live in HeapInternal.
package io.heap.core

import io.heap.core.api.HeapInternal
import io.heap.core.logs.HeapLogger
import io.heap.core.logs.LogChannel
import io.heap.core.logs.LogLevel
import org.json.JSONObject
import java.net.URI

/**
 * In this stub every option must be passed, whereas the PA SDK's Options gives each parameter a
 * default value.
 */
class Options(
    val baseUri: URI,
    val uploadInterval: Double,
    val captureAdvertiserId: Boolean,
    val disableInteractionTextCapture: Boolean,
    val startSessionImmediately: Boolean,
    val disableInteractionAccessibilityLabelCapture: Boolean,
    val captureVendorId: Boolean,
    val messageBatchMessageLimit: Int,
    val clearEventPropertiesOnNewUser: Boolean,
    val disablePageviewAutocapture: Boolean,
    val resumeSessionOnInit: Boolean,
    val pruningLookbackWindow: Int,
    val maximumDatabaseSize: Long,
    val maximumBatchCountPerUpload: Int,
    val disableUploadsInBackground: Boolean
)

object Heap {
    fun track(event: String, properties: Map<String, Any>) {
        val merged = HeapInternal.eventProperties + properties
        HeapInternal.send("track", JSONObject().put("event", event).put("properties", HeapInternal.json(merged)))
    }

    /**
     * This stub only stores the identity, sending nothing and keeping the user and session ids,
     * whereas the PA SDK starts a new user when an identified user is given a different identity.
     */
    fun identify(identity: String) {
        HeapInternal.identity = identity
    }

    fun resetIdentity() = HeapInternal.newUser()

    fun addUserProperties(properties: Map<String, Any>) {
        HeapInternal.send("user_properties", JSONObject().put("properties", HeapInternal.json(properties)))
    }

    fun addEventProperties(properties: Map<String, Any>) = HeapInternal.eventProperties.putAll(properties)

    fun removeEventProperty(name: String) {
        HeapInternal.eventProperties.remove(name)
    }

    fun clearEventProperties() = HeapInternal.eventProperties.clear()

    fun stopRecording() {
        HeapInternal.recording = false
    }

    fun getUserId() = HeapInternal.userId

    fun getSessionId() = HeapInternal.sessionId

    fun getIdentity() = HeapInternal.identity

    fun getEnvironmentId() = HeapInternal.envId

    fun setLogLevel(level: LogLevel) {
        HeapLogger.logLevel = level
    }

    fun setLogChannel(channel: LogChannel) {
        HeapLogger.logChannel = channel
    }
}
