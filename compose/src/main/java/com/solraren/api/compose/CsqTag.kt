package com.solraren.api.compose

import com.solraren.android.compose.analytics.tag.InternalCsqTag

/**
 * List of tags Solraren supports for compose.
 */
public enum class CsqTag(internal val internalTag: InternalCsqTag) {
    /**
     * Each public tag maps to exactly one internal tag, which is passed to InternalCsqTag.
     */
    ModalBottomSheetLayout(InternalCsqTag.ModalBottomSheetLayout)
    // Add new future tag here.
}
