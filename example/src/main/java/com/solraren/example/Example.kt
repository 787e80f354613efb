/*
 * Drives the library end to end the way an app would. An HTTP handler that prints each call
 * replaces the network: it answers the config GET with project id 1234 and prints every tracking
 * POST body. The handler is set before configure and start so that the start-up config request
 * goes through it, and optIn comes before the tracking calls because nothing is sent without
 * consent. The closing metadata block prints the ids the session ended with.
 */
package com.solraren.example

import android.widget.TextView
import com.solraren.CSQ
import com.solraren.api.model.Currency
import com.solraren.api.model.CustomVar
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.Transaction
import com.solraren.internal.HttpRequestHandler
import com.solraren.internal.HttpResponse
import com.solraren.internal.InternalCSQ
import com.solraren.internal.RequestOptions
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * An app using the library, hosted by Robolectric: its HTTP handler prints every request that the
 * two SDKs send, and the DXA side's log lines go to the console too.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        // Sends android.util.Log output, including the DXA side's lines, to standard output
        // instead of keeping it only in Robolectric's buffer.
        ShadowLog.stream = System.out
        val context = RuntimeEnvironment.getApplication()
        InternalCSQ.setHttpRequestHandler(object : HttpRequestHandler {
            override fun handleGet(options: RequestOptions): HttpResponse {
                println("GET  ${options.endpoint}")
                return HttpResponse().apply {
                    status = 200
                    // The start-up config read expects a JSON object with a projectId field, and
                    // that value is the project id printed at the end.
                    stringResponse = """{"projectId": 1234}"""
                }
            }

            override fun handlePost(options: RequestOptions, data: ByteArray): HttpResponse {
                println("POST ${options.endpoint} ${String(data)}")
                return HttpResponse().apply { status = 200 }
            }
        })

        CSQ.configureProductAnalytics(context, "example-env", ProductAnalyticsOptions.Builder().enableViewAutocapture(true).build())
        CSQ.start(context)
        CSQ.optIn(context)
        CSQ.identify("jane@example.com")
        CSQ.trackScreenview("Cart", listOf(CustomVar(1, "plan", "premium")))
        CSQ.trackEvent("add_to_cart", mapOf("sku" to "A-42", "quantity" to 2))
        CSQ.trackTransaction(Transaction(49.9f, Currency.EUR, "order-7"))
        CSQ.mask(TextView(context).apply { text = "4111 1111 1111 1111" })

        with(CSQ.metadata) {
            println("user id: ${getUserId()}")
            println("session id: ${getSessionId()}")
            println("identity: ${getIdentity()}")
            println("environment id: ${getEnvironmentId()}")
            println("project id: ${getProjectId()}")
        }
    }
}
