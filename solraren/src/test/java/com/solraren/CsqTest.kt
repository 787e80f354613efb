/*
 * Checks the public CSQ facade against both back ends at once. Every test starts the library
 * through startApp, whose handler keeps each POST as JSON so the test can compare the message
 * types sent, in order. Going by the endpoints, a "track" message goes to the Product Analytics
 * base URI and a "screenview" goes to the DXA side, while a "pageview" is the Product Analytics
 * copy of a forwarded screenview. So trackBoth normally yields track, screenview, pageview. CSQ
 * keeps state between tests, so tests that rely on event properties, URL masking or log settings
 * set or reset them themselves.
 */
package com.solraren

import com.solraren.api.contract.CsqOkHttpInterceptor
import com.solraren.api.contract.Property
import com.solraren.api.model.Currency
import com.solraren.api.model.CustomVar
import com.solraren.api.model.HttpMethod
import com.solraren.api.model.LogLevel
import com.solraren.api.model.Metadata
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.OnMetadataChanged
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.Transaction
import com.solraren.internal.TrackingConsent
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class CsqTest {
    /**
     * Sends one Product Analytics event, then one screenview that the DXA side sends and by
     * default forwards to Product Analytics as a pageview.
     */
    private fun trackBoth() {
        CSQ.trackEvent("tap")
        CSQ.trackScreenview("Home")
    }

    @Test
    fun `start gives both SDKs the persisted consent, which is off by default`() {
        // startApp clears the consent store first, so with optIn false the persisted default
        // applies.
        val handler = startApp(optIn = false)
        assertFalse(TrackingConsent.getInstance(context).isOptedIn)
        trackBoth()
        assertEquals(emptyList<String>(), handler.types())

        // Consent is written straight into the store, and start is called again so that both sides
        // pick up the stored value.
        TrackingConsent.getInstance(context).isOptedIn = true
        CSQ.start(context)
        trackBoth()
        // types() lists every post since startApp; the earlier assertion already showed that none
        // were sent before this point.
        assertEquals(listOf("track", "screenview", "pageview"), handler.types())
    }

    @Test
    fun `nothing is sent while paused, and after stop resuming restarts DXA only`() {
        val handler = startApp()
        CSQ.pauseTracking()
        trackBoth()
        assertEquals(emptyList<String>(), handler.types())
        CSQ.resumeTracking()
        trackBoth()
        assertEquals(listOf("track", "screenview", "pageview"), handler.types())

        // Posts are cleared so that the next checks see only what follows stop.
        handler.posts.clear()
        CSQ.stop()
        trackBoth()
        assertEquals(emptyList<String>(), handler.types())
        // After stop, resumeTracking brings back the DXA side only: its screenview is sent, but
        // neither the Product Analytics event nor the forwarded pageview is.
        CSQ.resumeTracking()
        trackBoth()
        assertEquals(listOf("screenview"), handler.types())
    }

    @Test
    fun `opting out stops both SDKs and is persisted until opting in`() {
        val handler = startApp()
        CSQ.optOut()
        assertFalse(TrackingConsent.getInstance(context).isOptedIn)
        trackBoth()
        assertEquals(emptyList<String>(), handler.types())

        CSQ.optIn(context)
        assertTrue(TrackingConsent.getInstance(context).isOptedIn)
        trackBoth()
        // Both sides send again, so opting in reaches the DXA side as well as Product Analytics.
        assertEquals(listOf("track", "screenview", "pageview"), handler.types())
    }

    @Test
    fun `opting out before any consent store exists makes none`() {
        // With no store instance, the context-free getInstance returns null, and the assertion
        // shows that optOut did not create one.
        TrackingConsent.instance = null
        CSQ.optOut()
        assertNull(TrackingConsent.getInstance())
    }

    @Test
    fun `configuring Product Analytics hands on its options, autocapture and forward flags`() {
        // The channel is installed and the level set before configuring, because the test reads
        // the lines logged during configure.
        val lines = LogLines().also { CSQ.debug.logChannel = it }
        CSQ.debug.logLevel = LogLevel.INFO
        val options = ProductAnalyticsOptions.Builder().baseUri(URI("https://pa.test/"))
            .enableViewAutocapture(true).disableScreenviewForwardToPA(true).build()
        // Screenview forwarding to Product Analytics is disabled here, so the expected types lack
        // the pageview, and events go to the custom base URI followed by track.
        val handler = startApp(options)
        trackBoth()

        assertEquals(listOf("track", "screenview"), handler.types())
        assertEquals("https://pa.test/track", handler.posts[0].first.endpoint)
        val messages = lines.lines.map { it.second }
        assertTrue(messages.contains("View autocapture registered"))
        // No push autocapture was asked for, so no push registration line may appear.
        assertTrue(messages.none { it.startsWith("Push notification") })
        assertTrue(messages.contains("Bridge bound: forward to DXA true, to PA false"))
        // The configuration is also logged under the Telemetry tag, in the options' map form.
        assertTrue(ShadowLog.getLogsForTag("Telemetry").any { it.msg == "product_analytics_configuration = ${options.toMap()}" })
    }

    @Test
    fun `push autocapture registers with its title and body flags only when enabled`() {
        val lines = LogLines().also { CSQ.debug.logChannel = it }
        CSQ.debug.logLevel = LogLevel.INFO
        // Of the two push content flags only the title is set, so the body is expected to be off.
        CSQ.configureProductAnalytics(context, "env-1", ProductAnalyticsOptions(enablePushNotificationAutocapture = true,
            enablePushNotificationTitleAutocapture = true))
        val messages = lines.lines.map { it.second }
        assertTrue(messages.contains("Push notification autocapture registered: title true, body false"))
        // Enabling push autocapture alone must not register view autocapture.
        assertTrue(messages.none { it.startsWith("View autocapture") })
    }

    @Test
    fun `a blank env id is refused and only logged`() {
        val lines = LogLines().also { CSQ.debug.logChannel = it }
        CSQ.debug.logLevel = LogLevel.INFO
        // A blank id fails configuration: the only line logged is the error, and no autocapture or
        // telemetry line appears even though both autocaptures were asked for.
        CSQ.configureProductAnalytics(context, " ", ProductAnalyticsOptions(enableViewAutocapture = true,
            enablePushNotificationAutocapture = true))
        assertEquals(listOf(LogLevel.ERROR to "CSQ SDK failed to configure Product Analytics"), lines.lines)
        assertTrue(ShadowLog.getLogsForTag("Telemetry").none { it.msg.startsWith("product_analytics_configuration") })
    }

    @Test
    fun `identify, reset identity and the DXA user identifier`() {
        val handler = startApp()
        CSQ.identify("alice")
        CSQ.trackEvent("tap")
        assertEquals("alice", CSQ.metadata.getIdentity())
        // The identity is also carried inside each Product Analytics event sent after identify.
        assertEquals("alice", handler.sent("track")[0].getString("identity"))

        val user = CSQ.metadata.getUserId()
        CSQ.resetIdentity()
        assertNull(CSQ.metadata.getIdentity())
        // Resetting the identity clears it and also gives a new user id.
        assertNotEquals(user, CSQ.metadata.getUserId())
        CSQ.sendUserIdentifier("u-7")
        // sendUserIdentifier goes to the DXA side as its own message type.
        assertEquals("u-7", handler.sent("user_identifier")[0].getString("identifier"))
    }

    @Test
    fun `user properties are sent and event properties join each event`() {
        val handler = startApp()
        CSQ.addUserProperties(mapOf("plan" to "gold"))
        assertEquals(mapOf("plan" to "gold"), handler.sent("user_properties")[0].getJSONObject("properties").toMap())

        // Cleared first because event properties persist in the singleton across tests.
        CSQ.clearEventProperties()
        CSQ.addEventProperties(mapOf("a" to 1, "b" to 2, "c" to 3))
        CSQ.removeEventProperty("b")
        // The stored properties start as a=1, b=2, c=3, and b is removed. This call's c=4
        // overrides the stored c=3, so the event carries a=1 and c=4. After the next clear, the
        // following event carries an empty map.
        CSQ.trackEvent("tap", mapOf("c" to 4))
        CSQ.clearEventProperties()
        CSQ.trackEvent("tap")
        val events = handler.sent("track").map { it.getJSONObject("properties").toMap() }
        assertEquals(listOf(mapOf("a" to 1, "c" to 4), emptyMap()), events)
    }

    @Test
    fun `an event reaches the app's handler with its properties, a Property as its text`() {
        val handler = startApp()
        CSQ.clearEventProperties()
        // A Property is sent as the text its stringify returns, not as the object.
        val tier = object : Property {
            override fun stringify() = "tier-2"
        }
        CSQ.trackEvent("purchase", mapOf("amount" to 12, "tier" to tier))
        val event = handler.sent("track").single()
        assertEquals("purchase", event.getString("event"))
        assertEquals(mapOf("amount" to 12, "tier" to "tier-2"), event.getJSONObject("properties").toMap())
        // Events carry the env id that startApp passed to configureProductAnalytics.
        assertEquals("env-1", event.getString("envId"))
    }

    @Test
    fun `a screenview carries its custom variables and is forwarded as a pageview`() {
        val handler = startApp()
        CSQ.trackScreenview("Checkout", listOf(CustomVar(1, "plan", "gold")))
        val screenview = handler.sent("screenview").single()
        assertEquals("Checkout", screenview.getString("name"))
        // Each custom variable becomes an object with index, name and value, written in that key
        // order.
        assertEquals("""[{"index":1,"name":"plan","value":"gold"}]""", screenview.getJSONArray("customVars").toString())
        assertEquals("Checkout", handler.sent("pageview").single().getString("name"))
    }

    @Test
    fun `a transaction is sent with its currency code and its id when it has one`() {
        val handler = startApp()
        // fromString ignores case, so lower-case eur gives EUR.
        CSQ.trackTransaction(Transaction(9.5f, Currency.fromString("eur"), "t-1"))
        CSQ.trackTransaction(Transaction(3f, Currency.fromInteger(840)))
        // The DXA side turns the float value into a Double through its text form. So 9.5f arrives
        // as 9.5, and 3f becomes 3.0, which the handler's JSON round trip parses back as the
        // integer 3. The second transaction has no id, and org.json drops a key put with null, so
        // its map has no id.
        val sent = handler.sent("transaction").map { it.toMap().filterKeys { key -> key in setOf("value", "currency", "id") } }
        assertEquals(listOf(mapOf("value" to 9.5, "currency" to "EUR", "id" to "t-1"), mapOf("value" to 3, "currency" to "USD")), sent)
    }

    @Test
    fun `currencies are found by code in any case and by number, else UNK`() {
        // Lookup by code ignores case, and an unknown code or number falls back to UNK.
        assertEquals(Currency.GBP, Currency.fromString("gBp"))
        assertEquals(Currency.UNK, Currency.fromString("ZZZ"))
        assertEquals(Currency.UNK, Currency.fromInteger(1234))
        // Every code and every number must be distinct, or a lookup could match more than one
        // currency.
        assertEquals(Currency.values().size, Currency.values().map { it.stringCode }.toSet().size)
        assertEquals(Currency.values().size, Currency.values().map { it.integerCode }.toSet().size)
    }

    @Test
    fun `dynamic variables are sent as text and as numbers`() {
        val handler = startApp()
        CSQ.addDynamicVar("plan", "gold")
        CSQ.addDynamicVar("visits", 3L)
        // The Long 3L is written as JSON 3 and parsed back by the handler as an Int, which is why
        // 3 is expected.
        assertEquals(listOf("plan" to "gold", "visits" to 3), handler.sent("dynamic_var").map { it.getString("key") to it.get("value") })
    }

    @Test
    fun `metadata tells the ids and the session replay link`() {
        val handler = startApp()
        CSQ.identify("bob")
        CSQ.trackEvent("tap")
        val event = handler.sent("track").single()
        // The ids in metadata must match those stamped on the sent event.
        assertEquals(event.getString("userId"), CSQ.metadata.getUserId())
        assertEquals(event.getString("sessionId"), CSQ.metadata.getSessionId())
        assertEquals("bob", CSQ.metadata.getIdentity())
        assertEquals("env-1", CSQ.metadata.getEnvironmentId())
        // The project id is the 42 from AppHandler's answer to the config GET. The DXA side reads
        // it when it starts, and metadata gives it as text.
        assertEquals("42", CSQ.metadata.getProjectId())

        var changed: Metadata? = null
        // Triggering a session replay makes the DXA side publish a link built from the project id,
        // user id and session number, so the link contains /42/. The metadata listener must
        // receive the same Metadata object.
        CSQ.metadata.onChanged = OnMetadataChanged { changed = it }
        CSQ.triggerReplayForCurrentSession("bug")
        assertSame(CSQ.metadata, changed)
        assertTrue(CSQ.metadata.sessionReplayUrl!!.contains("/42/"))
    }

    @Test
    fun `the log channel receives the lines that the chosen level lets through`() {
        val lines = LogLines().also { CSQ.debug.logChannel = it }
        CSQ.debug.logLevel = LogLevel.DEBUG
        CSQ.configureProductAnalytics(context, "env-1")
        // At DEBUG, the configure call logs its options at debug level, among other lines.
        assertTrue(lines.lines.contains(LogLevel.DEBUG to "CSQ is configuring Product Analytics with options ${ProductAnalyticsOptions()}."))

        lines.lines.clear()
        CSQ.debug.logLevel = LogLevel.INFO
        CSQ.configureProductAnalytics(context, "env-1")
        // At INFO, the same call logs only INFO lines, so its debug lines are filtered out.
        assertEquals(setOf(LogLevel.INFO), lines.lines.map { it.first }.toSet())

        lines.lines.clear()
        CSQ.debug.logLevel = LogLevel.NONE
        // At NONE, not even the error for an empty env id is logged.
        CSQ.configureProductAnalytics(context, "")
        assertEquals(emptyList<Any>(), lines.lines)
    }

    @Test
    fun `replays and surveys are triggered by name`() {
        val handler = startApp()
        CSQ.triggerReplayForCurrentScreen("checkout")
        CSQ.triggerReplayForCurrentSession("bug")
        CSQ.triggerSurvey("nps")
        // Each trigger posts one message named by its argument, and nothing else is posted, so the
        // list holds exactly these three in call order.
        val triggers = handler.posts.map { it.second.getString("type") to it.second.getString("name") }
        assertEquals(listOf("replay_screen" to "checkout", "replay_session" to "bug", "survey" to "nps"), triggers)
    }

    @Test
    fun `a network metric sends only its set fields, with the URL masked`() {
        val handler = startApp()
        // The pattern's match, token=abc, is replaced by *** and the rest of the URL is kept.
        CSQ.setUrlMaskingPatterns(listOf("token=\\w+"))
        val metric = NetworkMetric("https://api.test/a?token=abc&page=2", HttpMethod.POST)
        metric.statusCode = 201
        metric.requestHeaders = mapOf("Accept" to "text/plain")
        metric.responseBody = "done".toByteArray()
        CSQ.trackNetworkMetric(metric)
        // The patterns are cleared again so that they do not affect other tests.
        CSQ.setUrlMaskingPatterns(emptyList())

        val sent = handler.sent("network_metric").single()
        assertEquals("https://api.test/a?***&page=2", sent.getString("url"))
        assertEquals("POST", sent.getString("method"))
        assertEquals(201, sent.getInt("statusCode"))
        assertEquals(mapOf("Accept" to "text/plain"), sent.getJSONObject("requestHeaders").toMap())
        assertEquals("done", sent.getString("responseBody"))
        // Fields that were never set are left out of the message rather than sent as null.
        assertTrue(listOf("requestTime", "responseTime", "requestBody", "responseHeaders").none(sent::has))
    }

    @Test
    fun `the OkHttp interceptor sends a metric for each call`() {
        val handler = startApp()
        // Interceptors run in the order added, so the second one acts as the server: it returns
        // 204 with sent and received times of 5 and 9, and the library's interceptor sees that
        // response.
        val client = OkHttpClient.Builder().addInterceptor(CsqOkHttpInterceptor()).addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(204).message("No Content")
                .body("".toResponseBody()).sentRequestAtMillis(5).receivedResponseAtMillis(9).build()
        }.build()
        client.newCall(Request.Builder().url("https://api.test/items").build()).execute().close()

        val sent = handler.sent("network_metric").single().toMap()
        val expected = mapOf("url" to "https://api.test/items", "method" to "GET", "statusCode" to 204, "requestTime" to 5, "responseTime" to 9)
        // Only the expected keys are compared, so any other fields the metric sends do not matter.
        assertEquals(expected, sent.filterKeys { it in expected })
    }

    @Test
    fun `both SDKs' requests go through the app's handler`() {
        val handler = startApp()
        trackBoth()
        // The only GET is the DXA side's config request at start, and its answer supplies the
        // project id 42.
        assertNotNull(handler.gets.single().endpoint)
        assertEquals("42", CSQ.metadata.getProjectId())
        val endpoints = handler.posts.map { it.first.endpoint }
        // The first post, the Product Analytics event, goes to the default base URI; the second,
        // the DXA screenview, goes elsewhere.
        assertTrue(endpoints[0].startsWith(ProductAnalyticsOptions.DEFAULT_URI.toString()))
        assertFalse(endpoints[1].startsWith(ProductAnalyticsOptions.DEFAULT_URI.toString()))
    }
}
