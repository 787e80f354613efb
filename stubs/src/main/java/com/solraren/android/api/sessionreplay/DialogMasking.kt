// Stand-in for the DXA SDK's dialog masking (outside code that can't be had here): each call sets or
// clears the masking rule for that part of that dialog, kept and logged by the Solraren stand-in.
package com.solraren.android.api.sessionreplay

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import androidx.appcompat.app.AlertDialog
import com.solraren.android.Solraren

/**
 * No dialog view is touched here: each call only hands Solraren.rule the text "mask " plus the
 * part's name, whereas the DXA SDK hides that part of the dialog in session replay.
 */
private fun rule(dialog: Dialog, part: String, masked: Boolean) = Solraren.rule("mask $part", dialog, masked)

fun csqMask(dialog: AlertDialog) = rule(dialog, "dialog", true)
fun csqMaskTitle(dialog: AlertDialog) = rule(dialog, "title", true)
fun csqMaskMessage(dialog: AlertDialog) = rule(dialog, "message", true)
fun csqMaskPositiveButton(dialog: AlertDialog) = rule(dialog, "positive button", true)
fun csqMaskNegativeButton(dialog: AlertDialog) = rule(dialog, "negative button", true)
fun csqUnMask(dialog: AlertDialog) = rule(dialog, "dialog", false)
fun csqUnMaskTitle(dialog: AlertDialog) = rule(dialog, "title", false)
fun csqUnMaskMessage(dialog: AlertDialog) = rule(dialog, "message", false)
fun csqUnMaskPositiveButton(dialog: AlertDialog) = rule(dialog, "positive button", false)
fun csqUnMaskNegativeButton(dialog: AlertDialog) = rule(dialog, "negative button", false)

fun csqMask(dialog: DatePickerDialog) = rule(dialog, "dialog", true)
fun csqMaskHeader(dialog: DatePickerDialog) = rule(dialog, "header", true)
fun csqMaskCalendar(dialog: DatePickerDialog) = rule(dialog, "calendar", true)
fun csqMaskButtonPanel(dialog: DatePickerDialog) = rule(dialog, "button panel", true)
fun csqUnMask(dialog: DatePickerDialog) = rule(dialog, "dialog", false)
fun csqUnMaskHeader(dialog: DatePickerDialog) = rule(dialog, "header", false)
fun csqUnMaskCalendar(dialog: DatePickerDialog) = rule(dialog, "calendar", false)
fun csqUnMaskButtonPanel(dialog: DatePickerDialog) = rule(dialog, "button panel", false)

fun csqMask(dialog: TimePickerDialog) = rule(dialog, "dialog", true)
fun csqMaskHeader(dialog: TimePickerDialog) = rule(dialog, "header", true)
fun csqMaskRadialPicker(dialog: TimePickerDialog) = rule(dialog, "radial picker", true)
fun csqMaskInputMode(dialog: TimePickerDialog) = rule(dialog, "input mode", true)
fun csqMaskButtonPanel(dialog: TimePickerDialog) = rule(dialog, "button panel", true)
fun csqUnMask(dialog: TimePickerDialog) = rule(dialog, "dialog", false)
fun csqUnMaskHeader(dialog: TimePickerDialog) = rule(dialog, "header", false)
fun csqUnMaskRadialPicker(dialog: TimePickerDialog) = rule(dialog, "radial picker", false)
fun csqUnMaskInputMode(dialog: TimePickerDialog) = rule(dialog, "input mode", false)
fun csqUnMaskButtonPanel(dialog: TimePickerDialog) = rule(dialog, "button panel", false)
