// Stand-in for the DXA SDK's telemetry (outside code that can't be had here): keeps and logs values.
package com.solraren.android.internal.core.telemetry

import android.util.Log

object Telemetry {
    private val values = mutableMapOf<String, Any>()

    fun collect(key: String, value: Any) {
        values[key] = value
        Log.i("Telemetry", "$key = $value")
    }
}
