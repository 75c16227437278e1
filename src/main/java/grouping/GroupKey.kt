package grouping

import app.buttons.ButtonItem
import items.ItineraryItem

/** An item together with the buttons fetched for it; resolveTarget decides from both what a tap opens. */
data class GroupKey(val item: ItineraryItem, val buttons: List<ButtonItem>)
