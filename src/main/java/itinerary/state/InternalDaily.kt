package itinerary.state

data class InternalDaily(
    val dailies: List<DailyV5>,
    val buttons: List<ButtonV5>
)
