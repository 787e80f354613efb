// Stand-in for the DXA SDK's preferences store (outside code that can't be had here): one
// SharedPreferences file, shared by the DXA stand-in and the project's TrackingConsent.
package com.solraren.android.core.features.preferences

import android.content.Context

enum class PreferencesKey { IS_OPT_OUT, SESSION_NUMBER, USER_ID }

class PreferencesStore(context: Context) {
    private val preferences = context.getSharedPreferences("solraren", Context.MODE_PRIVATE)

    fun getBoolean(key: PreferencesKey, defaultValue: Boolean) = preferences.getBoolean(key.name, defaultValue)

    fun putBoolean(key: PreferencesKey, value: Boolean) {
        preferences.edit().putBoolean(key.name, value).apply()
    }

    internal fun getInt(key: PreferencesKey) = preferences.getInt(key.name, 0)

    internal fun putInt(key: PreferencesKey, value: Int) = preferences.edit().putInt(key.name, value).apply()

    internal fun getString(key: PreferencesKey): String? = preferences.getString(key.name, null)

    internal fun putString(key: PreferencesKey, value: String) = preferences.edit().putString(key.name, value).apply()
}
