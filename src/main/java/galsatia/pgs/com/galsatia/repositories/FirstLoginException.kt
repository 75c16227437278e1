package galsatia.pgs.com.galsatia.repositories

/** Thrown where an itinerary is needed but none was chosen yet (the traveller has not logged in to one). */
object FirstLoginException : IllegalStateException("No itinerary chosen yet")
