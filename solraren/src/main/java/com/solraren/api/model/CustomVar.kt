/*
 * Index, name and value triple with the index annotated to 0..20, convertible to the legacy
 * CustomVar.
 */
package com.solraren.api.model

import androidx.annotation.IntRange

class CustomVar(
    @IntRange(from = MIN_VALID_INDEX, to = MAX_VALID_INDEX)
    val index: Int,
    val name: String,
    val value: String
) {
    internal fun toLegacy(): com.solraren.android.api.model.CustomVar {
        return com.solraren.android.api.model.CustomVar(
            index, name, value
        )
    }

    companion object {
        /**
         * Long because IntRange takes Long bounds.
         */
        const val MIN_VALID_INDEX = 0L
        const val MAX_VALID_INDEX = 20L
    }
}
