// Stand-in for the DXA SDK's compose masking (outside code that can't be had here): provides the
// flag to its content.
package com.solraren.android.compose.sessionreplay.masking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

val LocalCsqMask = compositionLocalOf { false }

@Composable
fun InternalCsqMask(enable: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalCsqMask provides enable, content = content)
