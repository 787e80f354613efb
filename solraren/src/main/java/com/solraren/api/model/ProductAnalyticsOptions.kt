/*
 * Holds the settings for product analytics capture and upload in an immutable data class, and each
 * setting defaults to a constant in the companion object. Callers either pass named constructor
 * arguments or chain the Builder setters and call build, which copies the builder's fields into
 * the constructor in declaration order. toHeapOptions hands a subset of the settings to the heap
 * library's Options and fills three slots with fixed defaults. toMap exposes every setting under a
 * string key, with the URI turned into text. No step checks ranges, so any value set here reaches
 * Options or the map unchanged.
 */
package com.solraren.api.model

import io.heap.core.Options
import java.net.URI

data class ProductAnalyticsOptions @JvmOverloads constructor(
    val enableViewAutocapture: Boolean = DEFAULT_ENABLE_VIEW_AUTOCAPTURE,
    val disablePageviewAutocapture: Boolean = DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE,
    val resumePreviousSession: Boolean = DEFAULT_RESUME_SESSION,
    val enablePushNotificationAutocapture: Boolean = DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE,
    val enablePushNotificationTitleAutocapture: Boolean = DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE,
    val enablePushNotificationBodyAutocapture: Boolean = DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE,
    val baseUri: URI = DEFAULT_URI,
    val uploadInterval: Double = DEFAULT_UPLOAD_INTERVAL,
    val captureAdvertiserId: Boolean = DEFAULT_CAPTURE_AD_ID,
    val captureVendorId: Boolean = DEFAULT_CAPTURE_VENDOR_ID,
    val messageBatchMessageLimit: Int = DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT,
    val clearEventPropertiesOnNewUser: Boolean = DEFAULT_CLEAR_EVENT_PROPERTIES_ON_NEW_USER,
    val pruningLookBackWindow: Int = DEFAULT_PRUNING_LOOK_BACK_WINDOW,
    val maximumDatabaseSize: Long = DEFAULT_MAXIMUM_DATABASE_SIZE,
    val maximumBatchCountPerUpload: Int = DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD,
    val disableScreenviewForwardToDXA: Boolean = DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_DXA,
    val disableScreenviewForwardToPA: Boolean = DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_PA,
    val disableUploadsInBackground: Boolean = DEFAULT_DISABLE_UPLOADS_IN_BACKGROUND
) {
    /**
     * The constructor parameters and the Builder fields share these defaults, so changing one here
     * changes both construction paths at once.
     */
    companion object {
        const val DEFAULT_ENABLE_VIEW_AUTOCAPTURE = false
        const val DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE = false
        const val DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE = false
        const val DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE = false
        /**
         * This is a val rather than const because URI is neither a primitive nor a String; it is
         * parsed once when the companion is initialised.
         */
        val DEFAULT_URI: URI = URI("https://mh.bf.solraren.net")
        const val DEFAULT_UPLOAD_INTERVAL = 15.0
        const val DEFAULT_CAPTURE_AD_ID = false
        const val DEFAULT_CAPTURE_VENDOR_ID = false
        /**
         * The default of 100 reaches Options as messageBatchMessageLimit unless a caller overrides
         * it.
         */
        const val DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT = 100
        const val DEFAULT_CLEAR_EVENT_PROPERTIES_ON_NEW_USER = false
        const val DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE = false
        const val DEFAULT_PRUNING_LOOK_BACK_WINDOW = 6
        /**
         * The default is negative and is passed unchanged to Options as maximumDatabaseSize;
         * nothing in this file clamps or checks it.
         */
        const val DEFAULT_MAXIMUM_DATABASE_SIZE = -1L
        const val DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD = 5
        const val DEFAULT_RESUME_SESSION = false
        /**
         * toHeapOptions never reads the two screenview forward flags, enableViewAutocapture or the
         * three push notification flags; in this file those values leave only through toMap.
         */
        const val DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_DXA = false
        const val DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_PA = false
        /**
         * These three defaults have no matching constructor parameter, builder field or map key;
         * toHeapOptions passes them to Options as they are.
         */
        const val DEFAULT_DISABLE_INTERACTION_TEXT_CAPTURE = false
        const val DEFAULT_START_SESSION_IMMEDIATELY = false
        const val DEFAULT_DISABLE_INTERACTION_ACCESSIBILITY_LABEL_CAPTURE = false
        /**
         * Unlike the three constants above it, this default has a constructor parameter and a
         * builder field, and toHeapOptions passes the instance's value rather than this constant.
         */
        const val DEFAULT_DISABLE_UPLOADS_IN_BACKGROUND = false
    }

    /**
     * Builds the heap library Options from this instance. For example, ProductAnalyticsOptions()
     * yields Options with the default URI, uploadInterval 15.0, messageBatchMessageLimit 100,
     * pruningLookbackWindow 6 and maximumBatchCountPerUpload 5. Settings not passed here have no
     * effect on the returned Options.
     */
    internal fun toHeapOptions(): Options {
        // The first six arguments are positional, so their order must match the leading parameters
        // of Options; the three DEFAULT_ constants fill slots this class exposes no setting for,
        // and named arguments follow only after them.
        return Options(
            baseUri,
            uploadInterval,
            captureAdvertiserId,
            DEFAULT_DISABLE_INTERACTION_TEXT_CAPTURE,
            DEFAULT_START_SESSION_IMMEDIATELY,
            DEFAULT_DISABLE_INTERACTION_ACCESSIBILITY_LABEL_CAPTURE,
            captureVendorId = captureVendorId,
            messageBatchMessageLimit = messageBatchMessageLimit,
            clearEventPropertiesOnNewUser = clearEventPropertiesOnNewUser,
            disablePageviewAutocapture = disablePageviewAutocapture,
            resumeSessionOnInit = resumePreviousSession,
            pruningLookbackWindow = pruningLookBackWindow,
            maximumDatabaseSize = maximumDatabaseSize,
            maximumBatchCountPerUpload = maximumBatchCountPerUpload,
            disableUploadsInBackground = disableUploadsInBackground
        )
    }

    /**
     * Returns one entry per constructor parameter, keyed by the Kotlin property name. The keys
     * stay resumePreviousSession and pruningLookBackWindow even though Options names those
     * resumeSessionOnInit and pruningLookbackWindow. A new constructor parameter must also be
     * added here by hand, or the map will lack it.
     */
    internal fun toMap(): Map<String, Any> {
        // mapOf builds a read-only map with no null values. baseUri is stored as its string form,
        // while every other value keeps its Boolean, Int, Long or Double type, boxed as Any.
        return mapOf(
            "enableViewAutocapture" to enableViewAutocapture,
            "disablePageviewAutocapture" to disablePageviewAutocapture,
            "resumePreviousSession" to resumePreviousSession,
            "enablePushNotificationAutocapture" to enablePushNotificationAutocapture,
            "enablePushNotificationTitleAutocapture" to enablePushNotificationTitleAutocapture,
            "enablePushNotificationBodyAutocapture" to enablePushNotificationBodyAutocapture,
            "baseUri" to baseUri.toString(),
            "uploadInterval" to uploadInterval,
            "captureAdvertiserId" to captureAdvertiserId,
            "captureVendorId" to captureVendorId,
            "messageBatchMessageLimit" to messageBatchMessageLimit,
            "clearEventPropertiesOnNewUser" to clearEventPropertiesOnNewUser,
            "pruningLookBackWindow" to pruningLookBackWindow,
            "maximumDatabaseSize" to maximumDatabaseSize,
            "maximumBatchCountPerUpload" to maximumBatchCountPerUpload,
            "disableScreenviewForwardToDXA" to disableScreenviewForwardToDXA,
            "disableScreenviewForwardToPA" to disableScreenviewForwardToPA,
            "disableUploadsInBackground" to disableUploadsInBackground
        )
    }

    /**
     * A mutable, fluent alternative to the constructor, mainly useful from Java, where named
     * arguments are unavailable. Every setter returns this builder through apply, so calls chain.
     * The fields start at the same companion defaults as the constructor, so an untouched builder
     * builds an instance equal to ProductAnalyticsOptions().
     */
    class Builder {
        private var enableViewAutocapture: Boolean =
            DEFAULT_ENABLE_VIEW_AUTOCAPTURE
        private var disablePageviewAutocapture: Boolean =
            DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE
        private var resumePreviousSession: Boolean =
            DEFAULT_RESUME_SESSION
        private var enablePushNotificationAutocapture: Boolean =
            DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE
        private var enablePushNotificationTitleAutocapture: Boolean =
            DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE
        private var enablePushNotificationBodyAutocapture: Boolean =
            DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE
        /**
         * The setter takes a non-null URI and only stores it; toMap later exposes its string form.
         */
        private var baseUri: URI = DEFAULT_URI
        /**
         * Any Double, including zero or a negative value, is accepted here and passed to Options
         * unchanged.
         */
        private var uploadInterval: Double = DEFAULT_UPLOAD_INTERVAL
        private var captureAdvertiserId: Boolean = DEFAULT_CAPTURE_AD_ID
        private var captureVendorId: Boolean = DEFAULT_CAPTURE_VENDOR_ID
        private var messageBatchMessageLimit: Int = DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT
        private var clearEventPropertiesOnNewUser: Boolean =
            DEFAULT_CLEAR_EVENT_PROPERTIES_ON_NEW_USER
        private var pruningLookBackWindow: Int =
            DEFAULT_PRUNING_LOOK_BACK_WINDOW
        private var maximumDatabaseSize: Long =
            DEFAULT_MAXIMUM_DATABASE_SIZE
        private var maximumBatchCountPerUpload: Int =
            DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD
        private var disableScreenviewForwardToDXA: Boolean =
            DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_DXA
        private var disableScreenviewForwardToPA: Boolean =
            DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_PA
        private var disableUploadsInBackground: Boolean =
            DEFAULT_DISABLE_UPLOADS_IN_BACKGROUND

        /**
         * @param enableViewAutocapture indicates whether automatic view tracking is enabled,
         *                              default is [DEFAULT_ENABLE_VIEW_AUTOCAPTURE]
         */
        fun enableViewAutocapture(enableViewAutocapture: Boolean) = apply {
            this.enableViewAutocapture = enableViewAutocapture
        }

        /**
         * @param disablePageviewAutocapture disables pageview events from automatically being fired off,
         *                                   default is [DEFAULT_DISABLE_PAGEVIEW_AUTOCAPTURE]
         */
        fun disablePageviewAutocapture(disablePageviewAutocapture: Boolean) = apply {
            this.disablePageviewAutocapture = disablePageviewAutocapture
        }

        /**
         * @param resumePreviousSession resumes the session on library initialization,
         *                              default is [DEFAULT_RESUME_SESSION]
         */
        fun resumePreviousSession(resumePreviousSession: Boolean) = apply {
            this.resumePreviousSession = resumePreviousSession
        }

        /**
         * @param enablePushNotificationAutocapture enables autocapture of push notification events,
         *                                          default is [DEFAULT_PUSH_NOTIFICATION_AUTOCAPTURE]
         */
        fun enablePushNotificationAutocapture(enablePushNotificationAutocapture: Boolean) = apply {
            this.enablePushNotificationAutocapture = enablePushNotificationAutocapture
        }

        /**
         * @param enablePushNotificationTitleAutocapture adds title to push notification events,
         *                                               default is [DEFAULT_PUSH_NOTIFICATION_TITLE_AUTOCAPTURE]
         */
        fun enablePushNotificationTitleAutocapture(enablePushNotificationTitleAutocapture: Boolean) =
            apply {
                // This sets only the title flag. Nothing in this file ties it to
                // enablePushNotificationAutocapture, so it can be true while that flag is false.
                this.enablePushNotificationTitleAutocapture = enablePushNotificationTitleAutocapture
            }

        /**
         * @param enablePushNotificationBodyAutocapture adds body to push notification events,
         *                                              default is [DEFAULT_PUSH_NOTIFICATION_BODY_AUTOCAPTURE]
         */
        fun enablePushNotificationBodyAutocapture(enablePushNotificationBodyAutocapture: Boolean) =
            apply {
                // Like the title flag, this is stored on its own and is independent of the other
                // two push notification flags.
                this.enablePushNotificationBodyAutocapture = enablePushNotificationBodyAutocapture
            }

        /**
         * @param baseUri default is [DEFAULT_URI]
         */
        fun baseUri(baseUri: URI) = apply { this.baseUri = baseUri }

        /**
         * @param uploadInterval default is [DEFAULT_UPLOAD_INTERVAL]
         */
        fun uploadInterval(uploadInterval: Double) = apply { this.uploadInterval = uploadInterval }

        /**
         * @param captureAdvertiserId default is [DEFAULT_CAPTURE_AD_ID]
         */
        fun captureAdvertiserId(captureAdvertiserId: Boolean) =
            apply { this.captureAdvertiserId = captureAdvertiserId }

        /**
         * @param captureVendorId default is [DEFAULT_CAPTURE_VENDOR_ID]
         */
        fun captureVendorId(captureVendorId: Boolean) =
            apply { this.captureVendorId = captureVendorId }

        /**
         * @param messageBatchMessageLimit default is [DEFAULT_MESSAGE_BATCH_MESSAGE_LIMIT]
         */
        fun messageBatchMessageLimit(messageBatchMessageLimit: Int) =
            apply { this.messageBatchMessageLimit = messageBatchMessageLimit }

        /**
         * @param clearEventPropertiesOnNewUser default is [DEFAULT_CLEAR_EVENT_PROPERTIES_ON_NEW_USER]
         */
        fun clearEventPropertiesOnNewUser(clearEventPropertiesOnNewUser: Boolean) =
            apply { this.clearEventPropertiesOnNewUser = clearEventPropertiesOnNewUser }

        /**
         * @param pruningLookBackWindow default is [DEFAULT_PRUNING_LOOK_BACK_WINDOW]
         */
        fun pruningLookBackWindow(pruningLookBackWindow: Int) =
            apply {
                // There is no range check, so a zero or negative window goes to Options as
                // pruningLookbackWindow.
                this.pruningLookBackWindow = pruningLookBackWindow
            }

        /**
         * @param maximumDatabaseSize Maximum size allotted to the database,
         *                              default is [DEFAULT_MAXIMUM_DATABASE_SIZE]
         */
        fun maximumDatabaseSize(maximumDatabaseSize: Long) =
            apply {
                this.maximumDatabaseSize = maximumDatabaseSize
            }

        /**
         * @param maximumBatchCountPerUpload Maximum number of batches in a single upload,
         *                               default is [DEFAULT_MAXIMUM_BATCH_COUNT_PER_UPLOAD]
         */
        fun maximumBatchCountPerUpload(maximumBatchCountPerUpload: Int) =
            apply {
                // A zero or negative count is stored as given; Options receives it as
                // maximumBatchCountPerUpload.
                this.maximumBatchCountPerUpload = maximumBatchCountPerUpload
            }

        /**
         * @param disableScreenviewForwardToDXA defaults to [DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_DXA]
         */
        fun disableScreenviewForwardToDXA(disableScreenviewForwardToDXA: Boolean) =
            apply {
                this.disableScreenviewForwardToDXA = disableScreenviewForwardToDXA
            }

        /**
         * @param disableScreenviewForwardToPA defaults to [DEFAULT_DISABLE_SCREENVIEW_FORWARD_TO_PA]
         */
        fun disableScreenviewForwardToPA(disableScreenviewForwardToPA: Boolean) =
            apply {
                this.disableScreenviewForwardToPA = disableScreenviewForwardToPA
            }

        /**
         * @param disableUploadsInBackground defaults to [DEFAULT_DISABLE_UPLOADS_IN_BACKGROUND]
         */
        fun disableUploadsInBackground(disableUploadsInBackground: Boolean) =
            apply {
                // This is one of the few flags that reach Options as well as toMap.
                this.disableUploadsInBackground = disableUploadsInBackground
            }

        /**
         * build does not reset the builder, so reusing it carries earlier settings into the next
         * instance. Each call creates a new immutable instance from the current fields, and later
         * setter calls do not change instances already built.
         */
        fun build(): ProductAnalyticsOptions {
            // The arguments are positional and must follow the constructor's parameter order. Most
            // are Booleans, so swapping two neighbouring flags would still compile and would set
            // the wrong setting.
            return ProductAnalyticsOptions(
                enableViewAutocapture,
                disablePageviewAutocapture,
                resumePreviousSession,
                enablePushNotificationAutocapture,
                enablePushNotificationTitleAutocapture,
                enablePushNotificationBodyAutocapture,
                baseUri,
                uploadInterval,
                captureAdvertiserId,
                captureVendorId,
                messageBatchMessageLimit,
                clearEventPropertiesOnNewUser,
                pruningLookBackWindow,
                maximumDatabaseSize,
                maximumBatchCountPerUpload,
                disableScreenviewForwardToDXA,
                disableScreenviewForwardToPA,
                disableUploadsInBackground,
            )
        }
    }
}
