// Stand-in for the DXA ("Digital eXperience Analytics") SDK, outside code that can't be had here.
// It sends each message as one JSON object through the handler set on InternalSolraren (else to
// android.util.Log); masking and tracking rules are kept and logged, as the replay renderer that
// would use them is not rebuilt.
package com.solraren.android

import android.content.Context
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.solraren.android.api.model.CustomVar
import com.solraren.android.api.model.Transaction
import com.solraren.android.core.features.http.HttpRequestHandler
import com.solraren.android.core.features.http.RequestOptions
import com.solraren.android.core.features.preferences.PreferencesKey
import com.solraren.android.core.features.preferences.PreferencesStore
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

object InternalSolraren {
    internal var handler: HttpRequestHandler? = null

    fun setHttpRequestHandler(handler: HttpRequestHandler) {
        this.handler = handler
    }
}

object Solraren {
    private const val TAG = "Solraren"
    private const val BASE_URL = "https://dxa.solraren.net"
    private var store: PreferencesStore? = null
    private var started = false
    private var optedIn = false
    private var stopped = false
    private var userId = "UNKNOWN"
    private var sessionNumber = 0
    private var projectId: Int? = null
    private val linkCallbacks = mutableListOf<(String) -> Unit>()
    private val rules = mutableMapOf<Pair<String, Any>, Boolean>()

    /** Set by the PA bridge stand-in: told of every screenview sent. */
    internal var screenviewListener: ((String) -> Unit)? = null

    fun start(context: Context) {
        val store = PreferencesStore(context).also { store = it }
        optedIn = !store.getBoolean(PreferencesKey.IS_OPT_OUT, true)
        sessionNumber = store.getInt(PreferencesKey.SESSION_NUMBER) + 1
        store.putInt(PreferencesKey.SESSION_NUMBER, sessionNumber)
        userId = store.getString(PreferencesKey.USER_ID)
            ?: UUID.randomUUID().toString().also { store.putString(PreferencesKey.USER_ID, it) }
        projectId = runCatching {
            val response = InternalSolraren.handler!!.handleGet(RequestOptions("$BASE_URL/config?user=$userId"))
            check(response.status in 200..299) { "config answered ${response.status}" }
            JSONObject(response.stringResponse!!).getInt("projectId")
        }.onFailure { Log.w(TAG, "No config: $it") }.getOrNull()
        started = true
        Log.i(TAG, "Started session $sessionNumber of user $userId, project $projectId")
    }

    fun stopTracking() {
        stopped = true
    }

    fun resumeTracking() {
        stopped = false
    }

    fun optIn() = consent(true)

    fun optOut() = consent(false)

    private fun consent(optedIn: Boolean) {
        this.optedIn = optedIn
        store?.putBoolean(PreferencesKey.IS_OPT_OUT, !optedIn)
    }

    fun send(name: String, customVars: Array<CustomVar>) {
        val vars = JSONArray(customVars.map { JSONObject().put("index", it.index).put("name", it.name).put("value", it.value) })
        if (emit("screenview", JSONObject().put("name", name).put("customVars", vars))) screenviewListener?.invoke(name)
    }

    fun send(transaction: Transaction) {
        emit("transaction", JSONObject().put("value", transaction.value.toString().toDouble())
            .put("currency", transaction.currency).put("id", transaction.id))
    }

    fun send(key: String, value: String) {
        emit("dynamic_var", JSONObject().put("key", key).put("value", value))
    }

    fun send(key: String, value: Long) {
        emit("dynamic_var", JSONObject().put("key", key).put("value", value))
    }

    fun sendUserIdentifier(identifier: String) {
        emit("user_identifier", JSONObject().put("identifier", identifier))
    }

    fun consumeEvent(event: MotionEvent) {
        emit("motion_event", JSONObject().put("action", event.action).put("x", event.x.toDouble()).put("y", event.y.toDouble()))
    }

    fun triggerReplayForCurrentScreen(name: String) {
        emit("replay_screen", JSONObject().put("name", name))
    }

    fun triggerReplayForCurrentSession(name: String) {
        if (!emit("replay_session", JSONObject().put("name", name))) return
        val link = "$BASE_URL/replay/$projectId/$userId/$sessionNumber"
        linkCallbacks.forEach { it(link) }
    }

    fun triggerSurvey(name: String) {
        emit("survey", JSONObject().put("name", name))
    }

    fun onSessionReplayLinkChange(callback: (String) -> Unit) {
        linkCallbacks += callback
    }

    fun getUserId() = userId

    fun getSessionNumber() = sessionNumber

    fun getProjectId() = projectId

    fun setDefaultMasking(masked: Boolean) = rule("mask", "default", masked)

    fun mask(view: View) = rule("mask", view, true)

    fun unMask(view: View) = rule("mask", view, false)

    fun mask(type: Class<*>) = rule("mask", type, true)

    fun unMask(type: Class<*>) = rule("mask", type, false)

    fun maskMenuItem(menuItemId: Int) = rule("mask menu item", menuItemId, true)

    fun unMaskMenuItem(menuItemId: Int) = rule("mask menu item", menuItemId, false)

    fun doNotTrack(view: View) = rule("do not track", view, true)

    fun excludeFromExposureMetric(view: View) = rule("exclude from exposure metric", view, true)

    internal fun rule(kind: String, target: Any, on: Boolean) {
        rules[kind to target] = on
        Log.i("SolrarenRules", "$kind ${if (on) "on" else "off"}: $target")
    }

    /** Sends one message, only while started, opted in and not stopped; tells whether it was sent. */
    internal fun emit(type: String, message: JSONObject): Boolean {
        if (!started || !optedIn || stopped) return false
        message.put("type", type).put("userId", userId).put("sessionNumber", sessionNumber).put("projectId", projectId)
        val endpoint = "$BASE_URL/events"
        InternalSolraren.handler?.handlePost(RequestOptions(endpoint), message.toString().toByteArray())
            ?: Log.i(TAG, "POST $endpoint $message")
        return true
    }
}
