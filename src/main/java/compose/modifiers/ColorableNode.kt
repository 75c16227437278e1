/*
 * A clickable Compose modifier node that also holds an a_2 color, which its w2 extension passes to
 * t_2.j0. update replaces the color and calls invalidateSemantics only when a different instance
 * arrives. It then forwards the click settings to super.K2, with null in the fourth slot.
 */
package compose.modifiers

import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import t2.t_2
import u2.a_2

class ColorableNode(
  private var color: a_2,
  interactionSource: MutableInteractionSource,
  indication: IndicationNodeFactory?,
  enabled: Boolean,
  role: Role?,
  onClick: () -> Unit,
) : AbstractClickableNode(interactionSource, indication, enabled, null, role, onClick) {
  override fun SemanticsPropertyReceiver.w2() {
    t_2.j0(this, color)
  }

  public fun update(
    color: a_2,
    interactionSource: MutableInteractionSource,
    indication: IndicationNodeFactory?,
    enabled: Boolean,
    role: Role?,
    onClick: () -> Unit,
  ) {
    // This is a reference comparison, so a new but equal a_2 object still counts as a change and
    // invalidates semantics.
    if (this.color !== color) {
      this.color = color
      invalidateSemantics()
    }
    super.K2(
      interactionSource,
      indication,
      enabled,
      null,
      role,
      onClick
    )
  }
}
