package extensions

/** The value in lower-case hex digits, without leading zeros. */
fun Int.toHex(): String = Integer.toHexString(this)
