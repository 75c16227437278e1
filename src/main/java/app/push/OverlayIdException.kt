package app.push

/** An overlay push without a usable overlay id. */
class OverlayIdException : Exception()
