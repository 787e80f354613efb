@file:JvmName("CSQKt")

package com.solraren

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.UiThread
import com.solraren.android.Solraren
import com.solraren.android.api.CsWebViewManager
import com.solraren.android.error.analysis.ErrorAnalysis
import com.solraren.android.internal.core.telemetry.Telemetry
import com.solraren.api.model.CustomVar
import com.solraren.api.model.Debug
import com.solraren.api.model.Metadata
import com.solraren.api.model.NetworkMetric
import com.solraren.api.model.ProductAnalyticsOptions
import com.solraren.api.model.Transaction
import com.solraren.internal.CsqWebViewApiImpl
import com.solraren.internal.TrackingConsent
import io.heap.autocapture.R
import io.heap.autocapture.ViewAutocaptureSDK
import io.heap.autocapture.notification.NotificationAutocaptureSDK
import io.heap.solraren.csbridge.HeapSolrarenIntegration
import io.heap.core.Heap
import io.heap.core.api.HeapInternal
import io.heap.core.logs.HeapLogger
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

/**
 * The main entry point of the unified Heap and Solraren API.
 */
object CSQ {

    /**
     * Start tracking with Solraren Digital eXperience Analytics and Heap Product Analytics.
     *
     * @param context The app context
     */
    @JvmStatic
    fun start(context: Context) {
        // Any exception while starting either SDK is caught and logged here, so a failed start
        // never crashes the host app; if Digital eXperience Analytics throws, Product Analytics is
        // not started either.
        runCatching {
            val version = "1.5.1"
            Telemetry.collect("csq_version", version)
            HeapLogger.info("CSQ $version is attempting to start Digital eXperience Analytics.")
            Solraren.start(context)
            HeapLogger.info("CSQ $version is attempting to start Product Analytics.")
            // Product Analytics starts with the persisted consent state
            HeapInternal.start(context, TrackingConsent.getInstance(context).isOptedIn)
        }.onFailure {
            HeapLogger.error("CSQ SDK failed to start", t = it)
        }
    }

    /**
     * Retrieve the global [Metadata] configuration object.
     */
    @JvmField
    val metadata: Metadata = Metadata()

    /**
     * Retrieve the global [Debug] configuration object.
     */
    @JvmField
    val debug: Debug = Debug()

    /**
     * Allows you to stop the SDK from tracking all the data for Digital eXperience Analytics and Product Analytics.
     *
     * @see pauseTracking
     */
    @JvmStatic
    fun stop() {
        // Stop uses the same Solraren call as pause, but Heap is stopped outright rather than
        // paused, so resumeTracking is not its counterpart.
        Solraren.stopTracking()
        Heap.stopRecording()
    }

    /**
     * Pause the tracking of user data for Digital eXperience Analytics and Product Analytics on the device.
     * Any action performed in the app while the tracking is paused will not be tracked.
     *
     * @see resumeTracking
     */
    @JvmStatic
    fun pauseTracking() {
        // Both SDKs are paused together; any later change to pausing should keep them in step.
        Solraren.stopTracking()
        HeapInternal.pause()
    }

    /**
     * Resume the tracking of user data for Digital eXperience Analytics and Product Analytics on the device.
     */
    @JvmStatic
    fun resumeTracking() {
        // Resume calls both SDKs in the same order as pause, so the two products stay consistent.
        Solraren.resumeTracking()
        HeapInternal.resume()
    }

    /**
     * Integrate Heap Product Analytics.
     *
     * @param context The app context
     * @param envId The Heap environment id.
     * @param options Defines how Heap's auto-capture features are configured.
     */
    @JvmStatic
    @JvmOverloads
    fun configureProductAnalytics(
        context: Context,
        envId: String,
        options: ProductAnalyticsOptions = ProductAnalyticsOptions()
    ) {
        runCatching {
            HeapLogger.debug("CSQ is configuring Product Analytics with options $options.")
            // Options are applied to Heap first; if this throws, none of the autocapture
            // registrations, the bridge binding or the telemetry below run, and the failure is
            // only logged.
            HeapInternal.applyOptions(envId, options.toHeapOptions())

            // View autocapture is registered only when the option is set; leaving it off means no
            // registration happens here at all.
            if (options.enableViewAutocapture) {
                ViewAutocaptureSDK.register()
            }

            // Push notification capture is registered only when enabled, and the title and body
            // flags are passed through even though they matter only in that case.
            if (options.enablePushNotificationAutocapture) {
                NotificationAutocaptureSDK.register(
                    options.enablePushNotificationTitleAutocapture,
                    options.enablePushNotificationBodyAutocapture
                )
            }

            // Bind the Heap/Solraren bridge, forwarding screenviews as the options allow
            HeapSolrarenIntegration.bind(
                context.applicationContext, !options.disableScreenviewForwardToDXA, !options.disableScreenviewForwardToPA
            )

            // Telemetry records the options only after every step above succeeded, so a failed
            // configuration leaves no telemetry entry.
            Telemetry.collect("product_analytics_configuration", options.toMap())
        }.onFailure {
            HeapLogger.error("CSQ SDK failed to configure Product Analytics", t = it)
        }
    }

    /**
     * Opt-In event collection for digital experience analytics and product analytics.
     *
     * @param context The app context
     */
    @JvmStatic
    fun optIn(context: Context) {
        // The persisted consent is written before either SDK is told, so the next start passes the
        // new value to Product Analytics.
        TrackingConsent.getInstance(context).isOptedIn = true
        Solraren.optIn()
        HeapInternal.optIn()
    }

    /**
     * Opt-out events collection for digital experience analytics and product analytics.
     */
    @JvmStatic
    fun optOut() {
        // Opt-out takes no context, so the consent store is reached only if it was created
        // earlier, by start or optIn; if it was not, the persisted flag is left as it is and the
        // two SDK calls below still run.
        TrackingConsent.getInstance()?.isOptedIn = false
        Solraren.optOut()
        HeapInternal.optOut()
    }

    /**
     * Identify an existing user.
     *
     * @param identity The user identity to associate with this user.
     */
    @JvmStatic
    fun identify(identity: String) = Heap.identify(identity)

    /**
     * Clears the current identity and start tracking as a new user assigned with a new identity.
     */
    @JvmStatic
    fun resetIdentity() = Heap.resetIdentity()

    /**
     * Identify your Digital eXperience Analytics user with an identifier of your choice.
     * This identifier will be stored in Solraren only.
     *
     * @param identifier The user identifier.
     */
    @JvmStatic
    fun sendUserIdentifier(identifier: String) = Solraren.sendUserIdentifier(identifier)

    /**
     * Creates a String dynamic variable if it does not exist,
     * and updates the value for a dynamic variable already defined.
     *
     * @param key   The key of the dynamic variable.
     * @param value The value to assign to the dynamic variable.
     */
    @JvmStatic
    fun addDynamicVar(key: String, value: String) = Solraren.send(key, value)

    /**
     * Creates a Long dynamic variable if it does not exist,
     * and updates the value for a dynamic variable already defined.
     *
     * @param key   The key of the dynamic variable.
     * @param value The value to assign to the dynamic variable.
     */
    @JvmStatic
    fun addDynamicVar(key: String, value: Long) = Solraren.send(key, value)

    /**
     * Sets user properties.
     *
     * @param properties New user properties.
     */
    @JvmStatic
    fun addUserProperties(properties: Map<String, Any>) = Heap.addUserProperties(properties)

    /**
     * Adds properties to all events.
     *
     * @param properties New event properties.
     */
    @JvmStatic
    fun addEventProperties(properties: Map<String, Any>) = Heap.addEventProperties(properties)

    /**
     * Removes an event property.
     *
     * @param name The name of the event property to remove.
     */
    @JvmStatic
    fun removeEventProperty(name: String) = Heap.removeEventProperty(name)

    /**
     * Clears all event properties.
     */
    @JvmStatic
    fun clearEventProperties() = Heap.clearEventProperties()

    /**
     * Sends a screenview event to Solraren Digital eXperience Analytics.
     *
     * @param name        The string which will identify the screen.
     * @param customVars  The custom variables associated with the screen.
     **/
    @JvmStatic
    @JvmOverloads
    fun trackScreenview(name: String, customVars: List<CustomVar> = emptyList()) {
        // Custom variables are turned into the legacy form and sent as an array; an empty list
        // sends the screenview with no variables.
        Solraren.send(name, customVars.map { it.toLegacy() }.toTypedArray())
    }

    /**
     * Sends a transaction event to Solraren Digital eXperience Analytics.
     *
     * @param transaction is the transaction you want to track
     */
    @JvmStatic
    fun trackTransaction(transaction: Transaction) = Solraren.send(transaction.toLegacy())

    /**
     * Sends an event to Heap Product Analytics.
     *
     * @param event The name of the event.
     * @param properties The schema-less event-properties.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEvent(event: String, properties: Map<String, Any> = emptyMap()) =
        Heap.track(event, properties)

    /**
     * Sends a motion event to Solraren Digital eXperience Analytics.
     *
     * @param motionEvent motion event to track
     */
    @JvmStatic
    fun trackMotionEvent(motionEvent: MotionEvent) = Solraren.consumeEvent(motionEvent)

    /**
     * Sets whether content is masked by default.
     *
     * @param masked true if masked, false otherwise.
     */
    @JvmStatic
    fun setDefaultMasking(masked: Boolean) {
        // Default masking is set in both SDKs so text masking in Product Analytics matches Digital
        // eXperience Analytics.
        Solraren.setDefaultMasking(masked)
        HeapInternal.maskTexts(masked)
    }

    /**
     * Masks a view and all view trees from the start view.
     *
     * @param view The view to be masked.
     */
    @JvmStatic
    fun mask(view: View) {
        // Masking a view has to reach both SDKs; Heap's side marks the view's text for redaction.
        Solraren.mask(view)
        ViewAutocaptureSDK.redactText(view)
    }

    /**
     * Masks all views of that class.
     *
     * @param type The type of the view to mask
     */
    @JvmStatic
    fun mask(type: Class<*>) = Solraren.mask(type)

    /**
     * Masks a menu item.
     *
     * @param menuItemId The id of the menu item to be masked.
     */
    @JvmStatic
    fun maskMenuItem(@IdRes menuItemId: Int) = Solraren.maskMenuItem(menuItemId)

    /**
     * Removes view from mask.
     *
     * @param view The view to be unmasked.
     */
    @JvmStatic
    fun unmask(view: View) {
        // Unmask clears the Heap redaction tag by setting it to false rather than removing it,
        // which undoes the redaction set by mask.
        Solraren.unMask(view)
        view.setTag(R.id.heapRedactText, false)
    }

    /**
     * Removes view class from mask.
     *
     * @param type The type of the view to unmask
     */
    @JvmStatic
    fun unmask(type: Class<*>) = Solraren.unMask(type)

    /**
     * Removes a menu item from masking.
     *
     * @param menuItemId The id of menu item to remove from masking
     */
    @JvmStatic
    fun unmaskMenuItem(@IdRes menuItemId: Int) = Solraren.unMaskMenuItem(menuItemId)

    /**
     * Masks all view with TextView type.
     *
     * @param masked true if masking, false if unmasking.
     */
    @JvmStatic
    fun maskTexts(masked: Boolean) {
        // TextView masking reuses the class-based mask and unmask of this object, which act on
        // Solraren only, so Heap is updated separately on the next line.
        if (masked) mask(TextView::class.java) else unmask(TextView::class.java)
        HeapInternal.maskTexts(masked)
    }

    /**
     * Trigger a session replay.
     *
     * @param name is the name of the trigger that will be displayed during the session
     */
    @JvmStatic
    @UiThread
    fun triggerReplayForCurrentScreen(name: String) =
        Solraren.triggerReplayForCurrentScreen(name)

    /**
     * Force the capture of the session for which we have not yet started the recording.
     *
     * @param name is the name of the trigger that will be displayed during the session
     */
    @JvmStatic
    @UiThread
    fun triggerReplayForCurrentSession(name: String) =
        Solraren.triggerReplayForCurrentSession(name)

    /**
     * Ignore interactions with a view for Digital eXperience Analytics and Product Analytics autocapture.
     *
     * @param view the view to ignore interactions for.
     */
    @JvmStatic
    fun ignoreInteractions(view: View) {
        // Interactions are ignored in both products, Solraren through doNotTrack and Heap
        // through its view autocapture.
        Solraren.doNotTrack(view)
        ViewAutocaptureSDK.ignoreInteractions(view)
    }

    /**
     * Excludes a view from Visibility Ratio Metrics in Digital eXperience Analytics.
     * Sub-view(s) where the method was called will be excluded from Visibility Ratio Metrics
     *
     * @param view the view to exclude from Visibility Ratio Metrics
     */
    @JvmStatic
    fun excludeFromExposureMetric(view: View) = Solraren.excludeFromExposureMetric(view)

    /**
     * Registers a WebView to be tracked by Solraren for Digital eXperience Analytics
     *
     * @param webView web view to track
     */
    @JvmStatic
    fun registerWebView(webView: WebView) {
        // The injected interface is the shared CsqWebViewApiImpl object, so every registered
        // WebView uses the same handler.
        CsWebViewManager.injectEventTrackingInterface(webView, CsqWebViewApiImpl)
    }

    /**
     * Unregisters a WebView to be tracked by Solraren for Digital eXperience Analytics
     *
     * @param webView web view to untrack
     */
    @JvmStatic
    fun unregisterWebView(webView: WebView) {
        // Removal takes only the WebView, so unregistering one WebView leaves the others
        // registered.
        CsWebViewManager.removeEventTrackingInterface(webView)
    }

    /**
     * Sets the URL masking patterns used by error analysis
     *
     * @param patterns list of URL masking patterns
     */
    @JvmStatic
    fun setUrlMaskingPatterns(patterns: List<String>) {
        // URL masking patterns go to error analysis only; they do not affect view masking.
        ErrorAnalysis.setUrlMaskingPatterns(patterns)
    }

    /**
     * Stops and sends a Network Metric to Solraren Digital eXperience Analytics.
     * @param networkMetric is the network metric to send.
     */
    @JvmStatic
    fun trackNetworkMetric(networkMetric: NetworkMetric) {
        // Tracking a metric also stops it, so the metric should not be stopped again before this
        // call.
        networkMetric.stopAndSend()
    }

    /**
     * Triggers a survey.
     *
     * @param name is the name of the survey
     */
    @JvmStatic
    fun triggerSurvey(name: String) = Solraren.triggerSurvey(name)
}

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
