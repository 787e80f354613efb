/*
 * Callback handed the Metadata instance whenever it reports a change.
 */
package com.solraren.api.model

fun interface OnMetadataChanged {
    fun invoke(metadata: Metadata)
}
