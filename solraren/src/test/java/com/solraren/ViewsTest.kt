/*
 * Checks that view-level calls reach both back ends. The Heap side is observed through view tags
 * set under Heap's resource ids. The DXA side is observed through the rule lines Solraren logs,
 * which dxaRules reads back in order. The WebView test calls the page bridge's methods by
 * reflection with string arguments, and the dialog test tells the three dialogs apart by the
 * target text at the end of each rule line.
 */
package com.solraren

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.solraren.android.api.CsWebViewManager
import com.solraren.api.sessionreplay.*
import com.solraren.internal.TrackingConsent
import io.heap.autocapture.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    @Test
    fun `views, classes, texts and menu items are masked on both sides`() {
        startApp()
        val view = TextView(context)
        CSQ.mask(view)
        // Masking sets Heap's redact tag to true and unmasking sets it to false rather than
        // removing it.
        assertEquals(true, view.getTag(R.id.heapRedactText))
        CSQ.unmask(view)
        assertEquals(false, view.getTag(R.id.heapRedactText))
        view.csqMaskContents(true)
        assertEquals(true, view.getTag(R.id.heapRedactText))
        view.csqMaskContents(false)
        CSQ.setDefaultMasking(true)
        // maskTexts(false) reaches the DXA side as unmasking the TextView class, as the expected
        // lines show.
        CSQ.maskTexts(false)
        CSQ.mask(Button::class.java)
        CSQ.maskMenuItem(7)
        CSQ.unmaskMenuItem(7)
        // The whole log must match in call order, so each call here must log exactly one rule
        // line.
        assertEquals(listOf("mask on: $view", "mask off: $view", "mask on: $view", "mask off: $view", "mask on: default",
            "mask off: ${TextView::class.java}", "mask on: ${Button::class.java}", "mask menu item on: 7", "mask menu item off: 7"),
            dxaRules())
    }

    @Test
    fun `ignored views, exposure exclusion and motion events`() {
        val handler = startApp()
        val view = View(context)
        val other = View(context)
        CSQ.ignoreInteractions(view)
        other.csqIgnoreInteractions()
        CSQ.excludeFromExposureMetric(view)
        // Both the CSQ call and the extension set Heap's ignore tag, while exposure exclusion
        // shows up here only as a DXA rule line.
        assertEquals(listOf(true, true), listOf(view, other).map { it.getTag(R.id.heapIgnoreInteractions) })
        assertEquals(listOf("do not track on: $view", "do not track on: $other", "exclude from exposure metric on: $view"), dxaRules())

        // The event is ACTION_DOWN at 10, 20 with zero times. The DXA side writes x and y as
        // doubles, which come back from the JSON round trip as the integers 10 and 20.
        CSQ.trackMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0))
        val event = handler.sent("motion_event").single()
        assertEquals(listOf<Any>(MotionEvent.ACTION_DOWN, 10, 20), listOf("action", "x", "y").map(event::get))
    }

    @Test
    fun `a page's calls through the registered WebView reach the library`() {
        val handler = startApp()
        // Text masking is turned off so that interaction texts are sent.
        CSQ.maskTexts(false)
        val webView = WebView(context)
        CSQ.registerWebView(webView)
        // Registering must enable JavaScript and add the bridge under the library's interface
        // name.
        assertTrue(webView.settings.javaScriptEnabled)
        val page = shadowOf(webView).getJavascriptInterface(CsWebViewManager.INTERFACE_NAME)
        // Finds the bridge method by name alone, so each name must be unique on the object; all
        // arguments are passed as strings.
        fun call(name: String, vararg args: String) =
            page.javaClass.methods.single { it.name == name }.invoke(page, *args)

        call("identify", "carol", "{}")
        assertEquals("carol", CSQ.metadata.getIdentity())
        call("addUserProperties", """{"plan":"gold","gone":null}""")
        // The property with a JSON null value is dropped before sending.
        assertEquals(mapOf("plan" to "gold"), handler.sent("user_properties").single().getJSONObject("properties").toMap())
        // Four codes on the same target give only three interactions in the expected list, so one
        // of the codes sends nothing.
        for (code in listOf("6", "100", "101", "7")) call("trackInteraction", code, "body>button", "Buy")
        CSQ.setDefaultMasking(true)
        // With default masking on, the clicked text is withheld, so the last pair gets optString's
        // empty default.
        call("trackInteraction", "6", "body>a", "Secret")
        val interactions = handler.sent("interaction").map { it.getString("interaction") to it.optString("targetText", "") }
        assertEquals(listOf("CLICK" to "Buy", "CHANGE" to "Buy", "SUBMIT" to "Buy", "CLICK" to ""), interactions)

        // Consent and identity calls from the page change the same store and metadata as the
        // native calls.
        call("optOut")
        assertFalse(TrackingConsent.getInstance(context).isOptedIn)
        call("optIn")
        assertTrue(TrackingConsent.getInstance(context).isOptedIn)
        call("resetIdentity")
        assertNull(CSQ.metadata.getIdentity())

        CSQ.unregisterWebView(webView)
        // Unregistering removes the bridge from the WebView.
        assertNull(shadowOf(webView).getJavascriptInterface(CsWebViewManager.INTERFACE_NAME))
    }

    @Test
    fun `each dialog extension masks or unmasks its own part`() {
        // No startApp is needed here because Solraren.rule logs every rule whether or not tracking
        // was started.
        val alert = AlertDialog(context)
        val date = DatePickerDialog(context)
        val time = TimePickerDialog(context, null, 9, 30, true)
        alert.apply {
            csqMask(); csqMaskTitle(); csqMaskMessage(); csqMaskPositiveButton(); csqMaskNegativeButton()
            csqUnmask(); csqUnmaskTitle(); csqUnmaskMessage(); csqUnmaskPositiveButton(); csqUnmaskNegativeButton()
        }
        date.apply {
            csqMask(); csqMaskHeader(); csqMaskCalendar(); csqMaskButtonPanel()
            csqUnmask(); csqUnmaskHeader(); csqUnmaskCalendar(); csqUnmaskButtonPanel()
        }
        time.apply {
            csqMask(); csqMaskHeader(); csqMaskRadialPicker(); csqMaskInputMode(); csqMaskButtonPanel()
            csqUnmask(); csqUnmaskHeader(); csqUnmaskRadialPicker(); csqUnmaskInputMode(); csqUnmaskButtonPanel()
        }
        // Builds the expected lines with all "on" first, then all "off". For example,
        // parts("dialog", "title") gives mask dialog on, mask title on, mask dialog off, mask
        // title off, matching the order of the calls.
        fun parts(vararg names: String) = listOf("on", "off").flatMap { state -> names.map { "mask $it $state" } }
        val rules = dxaRules()
        assertEquals(parts("dialog", "title", "message", "positive button", "negative button"),
            rules.filter { it.endsWith(": $alert") }.map { it.substringBefore(": ") })
        assertEquals(parts("dialog", "header", "calendar", "button panel"),
            rules.filter { it.endsWith(": $date") }.map { it.substringBefore(": ") })
        assertEquals(parts("dialog", "header", "radial picker", "input mode", "button panel"),
            rules.filter { it.endsWith(": $time") }.map { it.substringBefore(": ") })
    }
}
