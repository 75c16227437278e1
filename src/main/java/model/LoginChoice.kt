package model

/** One of the itineraries a login may open, as the choice dialog lists it. */
data class LoginChoice(
    val title: String,
    val operatorCode: String,
    val passcode: String
)
