package com.solraren.api.model

import com.solraren.android.Solraren
import io.heap.core.Heap

class Metadata {
    var sessionReplayUrl: String? = null
        private set

    var onChanged: OnMetadataChanged? = null

    init {
        // This callback is registered for every Metadata instance, and none is ever removed.
        Solraren.onSessionReplayLinkChange {
            sessionReplayUrl = it
            notifyOnChanged()
        }
    }

    fun getUserId(): String? {
        // Heap's id wins unless it is null or empty. If it is, Solraren's id is used, and its
        // "UNKNOWN" value becomes null.
        return Heap.getUserId().takeUnless { it.isNullOrEmpty() } ?: with(Solraren.getUserId()) {
            if (this == "UNKNOWN") null else this
        }
    }

    fun getSessionId(): String? {
        // The session number is used only when a project id exists; otherwise the result is null.
        return Heap.getSessionId() ?: getProjectId()?.let { Solraren.getSessionNumber().toString() }
    }

    fun getIdentity(): String? {
        return Heap.getIdentity()
    }

    fun getEnvironmentId(): String? {
        return Heap.getEnvironmentId()
    }

    fun getProjectId(): String? {
        return Solraren.getProjectId()?.toString()
    }

    internal fun notifyOnChanged() {
        onChanged?.invoke(this)
    }
}
