// Stand-in for the PA SDK's internal API (outside code that can't be had here): it holds the SDK's
// state and sends each message as one JSON object through the external network client (else to
// android.util.Log), only while recording, opted in and not paused.
package io.heap.core.api

import android.content.Context
import android.util.Log
import io.heap.core.Options
import io.heap.core.api.contract.HeapProperty
import io.heap.core.api.model.InteractionType
import io.heap.solraren.csbridge.network.SolrarenExternalNetworkClient
import org.json.JSONObject
import java.util.UUID

object HeapInternal {
    internal var envId: String? = null
    internal var options: Options? = null
    internal var recording = false
    internal var userId: String? = null
    internal var sessionId: String? = null
    internal var identity: String? = null
    internal val eventProperties = mutableMapOf<String, Any>()
    private var started = false
    private var optedIn = false
    private var paused = false
    private var textsMasked = false
    private var client: SolrarenExternalNetworkClient? = null

    fun applyOptions(envId: String, options: Options) {
        require(envId.isNotBlank()) { "The environment id must not be blank" }
        this.envId = envId
        this.options = options
        beginRecording()
    }

    fun start(context: Context, optedIn: Boolean) {
        this.optedIn = optedIn
        started = true
        if (userId == null) userId = UUID.randomUUID().toString()
        beginRecording()
    }

    private fun beginRecording() {
        if (!started || envId == null) return
        recording = true
        sessionId = UUID.randomUUID().toString()
    }

    internal fun newUser() {
        identity = null
        userId = UUID.randomUUID().toString()
        sessionId = UUID.randomUUID().toString()
        if (options?.clearEventPropertiesOnNewUser == true) eventProperties.clear()
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun optIn() {
        optedIn = true
    }

    fun optOut() {
        optedIn = false
    }

    fun maskTexts(masked: Boolean) {
        textsMasked = masked
    }

    fun trackWebViewInteraction(type: InteractionType, hierarchy: String, targetText: String?) {
        val interaction = JSONObject().put("interaction", type.name).put("hierarchy", hierarchy)
        send("interaction", interaction.put("targetText", targetText.takeUnless { textsMasked }))
    }

    internal fun trackPageview(name: String) = send("pageview", JSONObject().put("name", name))

    fun setExternalNetworkClient(client: SolrarenExternalNetworkClient) {
        this.client = client
    }

    internal fun json(properties: Map<String, Any>) =
        JSONObject(properties.mapValues { (_, value) -> if (value is HeapProperty) value.toHeapPropertyValue() else value })

    internal fun send(type: String, message: JSONObject) {
        if (!recording || !optedIn || paused) return
        message.put("type", type).put("userId", userId).put("sessionId", sessionId)
            .put("identity", identity).put("envId", envId)
        val endpoint = "${options!!.baseUri.toString().trimEnd('/')}/$type"
        client?.post(endpoint, message.toString().toByteArray()) ?: Log.i("Heap", "POST $endpoint $message")
    }
}
