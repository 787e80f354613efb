/*
 * Checks the conversions between the public model and the two back ends, using reflection and
 * round trips. The options test reads every declared field of Heap's Options. Each builder setter
 * must then change exactly one Heap field, under its own name or the name given in heapNames, or
 * none for the options listed in notForHeap. The HTTP test wraps an app handler and checks that
 * requests and responses cross in both directions unchanged.
 */
package com.solraren

import com.solraren.api.model.LogLevel
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.toCsq
import com.solraren.internal.HttpRequestHandler
import com.solraren.internal.HttpResponse
import com.solraren.internal.InternalCSQ
import com.solraren.internal.RequestOptions
import io.heap.core.Options
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.URI
import com.solraren.android.core.features.http.RequestOptions as LegacyRequestOptions

class ModelsTest {
    /**
     * Maps each declared field name of the Options instance to its value; setAccessible lets
     * private fields be read.
     */
    private fun Options.slots() = Options::class.java.declaredFields.associate { field ->
        field.isAccessible = true
        field.name to field.get(this)
    }

    @Test
    fun `the Builder starts from the defaults and each option reaches its own slot`() {
        val defaults = ProductAnalyticsOptions()
        assertEquals(defaults, ProductAnalyticsOptions.Builder().build())
        val heapNames = mapOf("resumePreviousSession" to "resumeSessionOnInit", "pruningLookBackWindow" to "pruningLookbackWindow")
        val notForHeap = setOf("enableViewAutocapture", "enablePushNotificationAutocapture", "enablePushNotificationTitleAutocapture",
            "enablePushNotificationBodyAutocapture", "disableScreenviewForwardToDXA", "disableScreenviewForwardToPA")
        // Every builder method except build, skipping synthetic ones, counts as a setter, and the
        // setters must match the keys of the options map one to one.
        val setters = ProductAnalyticsOptions.Builder::class.java.declaredMethods.filter { it.name != "build" && !it.isSynthetic }
        assertEquals(defaults.toMap().keys, setters.map { it.name }.toSet())
        for (setter in setters) {
            // The value is chosen by the setter's parameter type and must differ from that
            // option's default, or the changed map below would be empty and the assertion would
            // fail.
            val value: Any = when (setter.parameterTypes[0]) {
                Boolean::class.java -> true
                Int::class.java -> 77
                Long::class.java -> 77L
                Double::class.java -> 7.5
                else -> URI("https://pa.test")
            }
            val options = ProductAnalyticsOptions.Builder().also { setter.invoke(it, value) }.build()
            val changed = options.toMap().filter { it.value != defaults.toMap()[it.key] }
            // The options map holds a URI as text, so the URI is compared by its string.
            assertEquals(mapOf(setter.name to if (value is URI) value.toString() else value), changed)
            val heapSlots = options.toHeapOptions().slots().filter { it.value != defaults.toHeapOptions().slots()[it.key] }
            val expected = if (setter.name in notForHeap) emptyMap() else mapOf((heapNames[setter.name] ?: setter.name) to value)
            // The setter's name is the failure message, so a failure names the option that reached
            // the wrong Heap field.
            assertEquals(setter.name, expected, heapSlots)
        }
    }

    @Test
    fun `log levels map both ways to the same level`() {
        for (level in LogLevel.values()) {
            // Each level has a namesake in the older model, and mapping there and back returns the
            // same level.
            assertEquals(level.name, level.toLegacy().name)
            assertEquals(level, level.toLegacy().toCsq())
        }
    }

    @Test
    fun `request options and responses are converted both ways through the handler`() {
        val seen = mutableListOf<Any>()
        val app = object : HttpRequestHandler {
            override fun handleGet(options: RequestOptions) = answer(options)

            override fun handlePost(options: RequestOptions, data: ByteArray) = answer(options).also { seen.add(String(data)) }

            private fun answer(options: RequestOptions): HttpResponse {
                seen.add(listOf(options.endpoint, options.headers, options.timeoutConnect, options.timeoutRead))
                return HttpResponse().apply {
                    endpoint = options.endpoint
                    headers = mapOf("Server" to listOf("app"))
                    status = 503
                    stringResponse = "busy"
                    exception = IllegalStateException("busy")
                    timeSpentMsec = 12
                    dataSentBytes = 34
                }
            }
        }
        // Wraps the app's handler in the older handler interface, so that calls made through that
        // interface reach it.
        val legacy = with(InternalCSQ) { app.toLegacy() }
        val options = LegacyRequestOptions("https://dxa.test/c", mapOf("A" to "b"), 3, 4)
        val response = legacy.handleGet(options)
        legacy.handlePost(options, "body".toByteArray())

        val sent = listOf("https://dxa.test/c", mapOf("A" to "b"), 3, 4)
        // The GET and the POST each pass on the URL, headers and both timeouts unchanged, and the
        // POST records its body after them.
        assertEquals(listOf(sent, sent, "body"), seen)
        // The answer comes back field by field, with the exception compared by its message. 12 and
        // 34 must arrive as Long on the older response.
        assertEquals(listOf("https://dxa.test/c", mapOf("Server" to listOf("app")), 503, "busy", "busy", 12L, 34L),
            with(response) { listOf(endpoint, headers, status, stringResponse, exception?.message, timeSpentMsec, dataSentBytes) })
    }
}
