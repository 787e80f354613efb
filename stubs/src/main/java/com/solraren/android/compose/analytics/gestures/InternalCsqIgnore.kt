// Stand-in for the DXA SDK's compose gesture ignoring (outside code that can't be had here):
// provides the flag to its content.
package com.solraren.android.compose.analytics.gestures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

val LocalCsqIgnore = compositionLocalOf { false }

@Composable
fun InternalCsqIgnore(ignore: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalCsqIgnore provides ignore, content = content)
