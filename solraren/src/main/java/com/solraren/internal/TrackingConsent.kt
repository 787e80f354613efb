/*
 * Stores tracking consent in PreferencesStore as an inverted IS_OPT_OUT flag, behind a lazily
 * created process-wide singleton.
 */
package com.solraren.internal

import android.content.Context
import com.solraren.android.core.features.preferences.PreferencesKey
import com.solraren.android.core.features.preferences.PreferencesStore

class TrackingConsent private constructor(context: Context) {
    private val preferencesStore = PreferencesStore(context)

    /**
     * An unset flag reads as opted out, so isOptedIn is false until true is assigned, which stores
     * IS_OPT_OUT as false.
     */
    var isOptedIn: Boolean
        get() = !preferencesStore.getBoolean(
            key = PreferencesKey.IS_OPT_OUT,
            defaultValue = true
        )
        set(value) = preferencesStore.putBoolean(PreferencesKey.IS_OPT_OUT, !value)

    companion object {
        var instance: TrackingConsent? = null

        // Synchronized so two concurrent first calls cannot each create an instance; once one
        // exists, later context arguments are ignored.
        @Synchronized
        fun getInstance(context: Context): TrackingConsent {
            if (instance == null) {
                instance = TrackingConsent(context)
            }
            return instance!!
        }

        /**
         * The instance made earlier by getInstance(context), or null when none was made yet.
         */
        @JvmName("getInstanceOrNull")
        fun getInstance(): TrackingConsent? = instance
    }
}
