/*
 * Implements the WebView bridge as a stateless singleton. Identity, user-property and consent
 * calls are forwarded to CSQ. Interaction events go to HeapInternal once their integer code is
 * converted to an InteractionType.
 */
package com.solraren.internal

import android.content.Context
import com.solraren.CSQ
import com.solraren.android.api.csq.CsqWebViewApi
import io.heap.core.api.HeapInternal
import io.heap.core.api.model.InteractionType

internal object CsqWebViewApiImpl : CsqWebViewApi {

    override fun identify(identity: String, options: String) {
        CSQ.identify(identity)
    }

    override fun resetIdentity() {
        CSQ.resetIdentity()
    }

    override fun addUserProperties(properties: Map<String, Any?>) {
        // Entries with a null value are dropped before forwarding, e.g. {"a" to 1, "b" to null}
        // becomes {"a" to 1}.
        CSQ.addUserProperties(properties.mapNotNull { (key, value) -> value?.let { key to it } }.toMap())
    }

    override fun trackInteraction(type: Int, hierarchy: String, targetText: String?) {
        val interactionType = mapToInteractionType(type)

        // Check if the interaction type is UNSPECIFIED and ignore it if so
        if (interactionType != InteractionType.UNSPECIFIED) {
            HeapInternal.trackWebViewInteraction(interactionType, hierarchy, targetText)
        }
    }

    override fun optIn(context: Context) {
        CSQ.optIn(context)
    }

    override fun optOut() {
        CSQ.optOut()
    }

    /**
     * Any code other than 6, 100 or 101 yields UNSPECIFIED, which trackInteraction then discards.
     */
    private fun mapToInteractionType(value: Int): InteractionType = when (value) {
        6 -> InteractionType.CLICK
        100 -> InteractionType.CHANGE
        101 -> InteractionType.SUBMIT
        else -> InteractionType.UNSPECIFIED
    }
}
