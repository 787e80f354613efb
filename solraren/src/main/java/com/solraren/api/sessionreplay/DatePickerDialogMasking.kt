package com.solraren.api.sessionreplay

import android.app.DatePickerDialog
import com.solraren.android.api.sessionreplay.csqMask
import com.solraren.android.api.sessionreplay.csqMaskButtonPanel
import com.solraren.android.api.sessionreplay.csqMaskCalendar
import com.solraren.android.api.sessionreplay.csqMaskHeader
import com.solraren.android.api.sessionreplay.csqUnMask
import com.solraren.android.api.sessionreplay.csqUnMaskButtonPanel
import com.solraren.android.api.sessionreplay.csqUnMaskCalendar
import com.solraren.android.api.sessionreplay.csqUnMaskHeader

/**
 * Mask [DatePickerDialog].
 */
fun DatePickerDialog.csqMask() = csqMask(this)

/**
 * Mask [DatePickerDialog] header.
 */
fun DatePickerDialog.csqMaskHeader() = csqMaskHeader(this)

/**
 * Mask [DatePickerDialog] calendar.
 */
fun DatePickerDialog.csqMaskCalendar() = csqMaskCalendar(this)

/**
 * Mask [DatePickerDialog] button panel.
 */
fun DatePickerDialog.csqMaskButtonPanel() = csqMaskButtonPanel(this)

/**
 * Unmask [DatePickerDialog].
 */
fun DatePickerDialog.csqUnmask() = csqUnMask(this)

/**
 * Unmask [DatePickerDialog] header.
 */
fun DatePickerDialog.csqUnmaskHeader() = csqUnMaskHeader(this)

/**
 * Unmask [DatePickerDialog] calendar.
 */
fun DatePickerDialog.csqUnmaskCalendar() = csqUnMaskCalendar(this)

/**
 * Unmask [DatePickerDialog] button panel.
 */
fun DatePickerDialog.csqUnmaskButtonPanel() = csqUnMaskButtonPanel(this)
