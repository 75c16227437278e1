package direction

/** Which arrow of the map's detail sheet was tapped. */
enum class ArrowDirection { PREVIOUS, NEXT }
