package app.map.markers

/** What the map's point annotation managers share. */
object AnnotationDefaults {
    /** The style image a point shows when it has no icon of its own. */
    private const val DEFAULT_ICON_IMAGE = "marker-default-icon"

    fun iconProvider(): String = DEFAULT_ICON_IMAGE
}
