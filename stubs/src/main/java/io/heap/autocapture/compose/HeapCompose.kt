// Stand-in for the PA SDK's compose wrappers (outside code that can't be had here): each provides
// its flag to its content.
package io.heap.autocapture.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

val LocalHeapRedact = compositionLocalOf { false }

val LocalHeapIgnore = compositionLocalOf { false }

@Composable
fun HeapRedact(redact: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalHeapRedact provides redact, content = content)

@Composable
fun HeapIgnore(ignore: Boolean, content: @Composable () -> Unit) =
    CompositionLocalProvider(LocalHeapIgnore provides ignore, content = content)
