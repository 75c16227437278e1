package galsatia.pgs.com.galsatia.repositories

/** Thrown where a write would take an itinerary's stored profile values past their size limit. */
class StorageSizeExceededException : IllegalStateException("Profile storage size limit exceeded")
