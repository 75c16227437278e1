/*
 * Holds mapped entries in insertion order, stamped with their fetch time.
 */
package itinerary.state

data class ExpirableData(
	val data: LinkedHashMap<Long, Any>,
	val lastUpdateTime: Long
) {
	fun getEntry(key: Long): Any? = data[key]
	val keys get() = data.keys
	val values get() = data.values.toList()
}
