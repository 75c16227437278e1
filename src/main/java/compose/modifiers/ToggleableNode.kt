/*
 * A clickable Compose modifier node that keeps a checked flag, which its w2 extension passes to
 * t_2.Y. The no-argument onValueChange is used as the click action, so the new state is never
 * passed to it. The flag changes only through update, which then forwards the click settings to
 * super.K2.
 */
package compose.modifiers

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import t2.t_2

class ToggleableNode(
  private var checked: Boolean,
  interactionSource: MutableInteractionSource,
  indication: IndicationNodeFactory?,
  enabled: Boolean,
  role: Role?,
  onValueChange: () -> Unit,
) : AbstractClickableNode(interactionSource, indication, enabled, null, role, onValueChange) {
  override fun SemanticsPropertyReceiver.w2() {
    t_2.Y(this, checked)
  }

  public fun update(
      checked: Boolean,
      interactionSource: MutableInteractionSource,
      indication: IndicationNodeFactory?,
      enabled: Boolean,
      role: Role?,
      onValueChanged: () -> Unit
  ) {
    // Compared by value, so repeated updates with the same flag skip invalidateSemantics.
    if (this.checked != checked) {
      this.checked = checked
      invalidateSemantics()
    }
    super.K2(
      interactionSource,
      indication,
      enabled,
      null,
      role,
      onValueChanged
    )
  }
}
