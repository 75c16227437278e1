package galsatia.pgs.com.galsatia.features.itineraries

/**
 * An itinerary of the itineraries list: one downloaded to this device ([Saved]) or one only shared
 * with the traveller's account ([Shared]). It is logged in to with its operator code and reference.
 */
sealed class ItineraryModel(
    private val id: Long,
    private val operatorCode: String,
    private val reference: String,
    val name: String,
) {
    fun id() = id

    fun operatorCode() = operatorCode

    fun reference() = reference

    /** The code the itinerary is logged in with. */
    fun refCode() = "$operatorCode-$reference"

    abstract fun isTemporary(): Boolean

    class Saved(
        id: Long,
        operatorCode: String,
        reference: String,
        name: String,
        private val remoteId: Long?,
        private val temporary: Boolean,
    ) : ItineraryModel(id, operatorCode, reference, name) {
        fun remoteId() = remoteId

        override fun isTemporary() = temporary
    }

    class Shared(id: Long, operatorCode: String, reference: String, name: String) :
        ItineraryModel(id, operatorCode, reference, name) {
        override fun isTemporary() = false
    }
}
