// Stand-in for the DXA SDK's compose tags (outside code that can't be had here): provides the tag to
// its content.
package com.solraren.android.compose.analytics.tag

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

enum class InternalCsqTag { ModalBottomSheetLayout }

val LocalCsqTag = compositionLocalOf<InternalCsqTag?> { null }

@Composable
fun InternalCsqTag(tag: InternalCsqTag, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalCsqTag provides tag, content = content)
