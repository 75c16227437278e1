package app.booking

/**
 * Which form the login screen shows instead of the login flow; [code] is the value the intent
 * carries.
 */
enum class FormMode(val code: Short) {
    DETAILS(0),
    DATES(1),
    REQUIRED_PERSONAL_DETAILS(2)
}
