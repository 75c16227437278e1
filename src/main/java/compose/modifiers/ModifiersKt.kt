/*
 * Attaches a non-merging semantics block whose properties are set by t_2.M.
 */
package compose.modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import t2.t_2

public fun Modifier.clearSemantics(): Modifier =
  semantics(mergeDescendants = false, properties = { t_2.M(this) })
