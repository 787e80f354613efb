package com.solraren.api.sessionreplay

import androidx.appcompat.app.AlertDialog
import com.solraren.android.api.sessionreplay.csqMask
import com.solraren.android.api.sessionreplay.csqMaskMessage
import com.solraren.android.api.sessionreplay.csqMaskNegativeButton
import com.solraren.android.api.sessionreplay.csqMaskPositiveButton
import com.solraren.android.api.sessionreplay.csqMaskTitle
import com.solraren.android.api.sessionreplay.csqUnMask
import com.solraren.android.api.sessionreplay.csqUnMaskMessage
import com.solraren.android.api.sessionreplay.csqUnMaskNegativeButton
import com.solraren.android.api.sessionreplay.csqUnMaskPositiveButton
import com.solraren.android.api.sessionreplay.csqUnMaskTitle

/**
 * Mask [AlertDialog].
 */
fun AlertDialog.csqMask() = csqMask(this)

/**
 * Mask [AlertDialog] title.
 */
fun AlertDialog.csqMaskTitle() = csqMaskTitle(this)

/**
 * Mask [AlertDialog] message.
 */
fun AlertDialog.csqMaskMessage() = csqMaskMessage(this)

/**
 * Mask [AlertDialog] positive button.
 */
fun AlertDialog.csqMaskPositiveButton() = csqMaskPositiveButton(this)

/**
 * Mask [AlertDialog] negative button.
 */
fun AlertDialog.csqMaskNegativeButton() = csqMaskNegativeButton(this)

/**
 * Unmask [AlertDialog].
 */
fun AlertDialog.csqUnmask() = csqUnMask(this)

/**
 * Unmask [AlertDialog] title.
 */
fun AlertDialog.csqUnmaskTitle() = csqUnMaskTitle(this)

/**
 * Unmask [AlertDialog] message.
 */
fun AlertDialog.csqUnmaskMessage() = csqUnMaskMessage(this)

/**
 * Unmask [AlertDialog] positive button.
 */
fun AlertDialog.csqUnmaskPositiveButton() = csqUnMaskPositiveButton(this)

/**
 * Unmask [AlertDialog] negative button.
 */
fun AlertDialog.csqUnmaskNegativeButton() = csqUnMaskNegativeButton(this)
