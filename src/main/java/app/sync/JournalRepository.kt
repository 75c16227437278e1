package app.sync

import galsatia.app.com.galsatia.components.database.GalsatiaDatabase

@Suppress("UNUSED")
class JournalRepository(
    galsatiaDatabase: GalsatiaDatabase,
) {
    /**
     * Journal entities are read through the journal DAO.
     */
    private val journalDao = galsatiaDatabase.journalDao()

    fun observeEntity(id: Long) = journalDao.observeById(id)
}
