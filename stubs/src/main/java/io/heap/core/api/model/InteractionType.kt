// Stand-in for the PA SDK's interaction types (outside code that can't be had here).
package io.heap.core.api.model

enum class InteractionType { CLICK, CHANGE, SUBMIT, UNSPECIFIED }
