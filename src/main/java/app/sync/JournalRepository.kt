package app.sync

import journal.JournalObservables
import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

@Suppress("UNUSED")
class JournalRepository(
    private val journalObservables: JournalObservables,
    galsatiaDatabase: GalsatiaDatabase,
) {
    /**
     * Journal entities are read through the place DAO.
     */
    private val journalDao = galsatiaDatabase.placeDao

    fun observeEntity(id: Long) = journalDao.observeById(id)
}
