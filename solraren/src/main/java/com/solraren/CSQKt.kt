@file:JvmName("CSQKt")

package com.solraren

import android.view.View

/**
 * Convenience for [CSQ.mask].
 *
 * @param enable Whether Solraren should mask this view and child views.
 */
fun View.csqMaskContents(enable: Boolean) =
    if (enable) CSQ.mask(this) else CSQ.unmask(this)

/**
 * Convenience for [CSQ.ignoreInteractions].
 */
fun View.csqIgnoreInteractions() = CSQ.ignoreInteractions(this)
