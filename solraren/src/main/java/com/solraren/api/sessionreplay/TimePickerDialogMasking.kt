package com.solraren.api.sessionreplay

import android.app.TimePickerDialog
import com.solraren.android.api.sessionreplay.csqMask
import com.solraren.android.api.sessionreplay.csqMaskButtonPanel
import com.solraren.android.api.sessionreplay.csqMaskHeader
import com.solraren.android.api.sessionreplay.csqMaskInputMode
import com.solraren.android.api.sessionreplay.csqMaskRadialPicker
import com.solraren.android.api.sessionreplay.csqUnMask
import com.solraren.android.api.sessionreplay.csqUnMaskButtonPanel
import com.solraren.android.api.sessionreplay.csqUnMaskHeader
import com.solraren.android.api.sessionreplay.csqUnMaskInputMode
import com.solraren.android.api.sessionreplay.csqUnMaskRadialPicker

/**
 * Mask [TimePickerDialog].
 */
fun TimePickerDialog.csqMask() = csqMask(this)

/**
 * Mask [TimePickerDialog] header.
 */
fun TimePickerDialog.csqMaskHeader() = csqMaskHeader(this)

/**
 * Mask [TimePickerDialog] radial picker.
 */
fun TimePickerDialog.csqMaskRadialPicker() = csqMaskRadialPicker(this)

/**
 * Mask [TimePickerDialog] input mode.
 */
fun TimePickerDialog.csqMaskInputMode() = csqMaskInputMode(this)

/**
 * Mask [TimePickerDialog] button panel.
 */
fun TimePickerDialog.csqMaskButtonPanel() = csqMaskButtonPanel(this)

/**
 * Unmask [TimePickerDialog].
 */
fun TimePickerDialog.csqUnmask() = csqUnMask(this)

/**
 * Unmask [TimePickerDialog] header.
 */
fun TimePickerDialog.csqUnmaskHeader() = csqUnMaskHeader(this)

/**
 * Unmask [TimePickerDialog] radial picker.
 */
fun TimePickerDialog.csqUnmaskRadialPicker() = csqUnMaskRadialPicker(this)

/**
 * Unmask [TimePickerDialog] input mode.
 */
fun TimePickerDialog.csqUnmaskInputMode() = csqUnMaskInputMode(this)

/**
 * Unmask [TimePickerDialog] button panel.
 */
fun TimePickerDialog.csqUnmaskButtonPanel() = csqUnMaskButtonPanel(this)
