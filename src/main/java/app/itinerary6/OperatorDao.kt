package app.itinerary6

import android.database.Cursor
import androidx.room.CoroutinesRoom
import java.util.concurrent.Callable
import app.db.DbOperatorInfo

class OperatorDao(db: y8.s_2) : ItineraryDetailSource {
    private val db: y8.s_2
    private val upsertAdapter: y8.j_2<DbOperatorInfo>
    private val deleteAdapter: y8.i_2<DbOperatorInfo>
    private val updateOrAbortAdapter: y8.i_2<DbOperatorInfo>
    private val deleteByItineraryQuery: y8.y_2
    private val insertionAndUpdateAdapter: y8.k_2<DbOperatorInfo>

    public override
    /**
     * When several rows share the itinerary, only the first row the cursor yields is returned. If
     * none match, the result is null.
     */
    fun getByItineraryId(itineraryId: Long): DbOperatorInfo? {
        // The second argument, 1, is the number of placeholders in the query. It must stay equal
        // to the count of "?" marks.
        val _sql: y8.v_2 = y8.v_2.a("SELECT * FROM operator_info WHERE itineraryId =?", 1)
        var _argIndex: Int = 1
        _sql.h0(_argIndex, itineraryId)
        this.db.d()
        val _cursor: Cursor = a9.b_2.c(this.db, _sql, false, null)
        try {
            val _cursorIndexOfId: Int = a9.a_2.d(_cursor, "id")
            val _cursorIndexOfItineraryId: Int = a9.a_2.d(_cursor, "itineraryId")
            val _cursorIndexOfIntro: Int = a9.a_2.d(_cursor, "intro")
            val _cursorIndexOfName: Int = a9.a_2.d(_cursor, "name")
            val _cursorIndexOfAddress: Int = a9.a_2.d(_cursor, "address")
            val _cursorIndexOfPhoneNumber: Int = a9.a_2.d(_cursor, "phoneNumber")
            val _cursorIndexOfEmail: Int = a9.a_2.d(_cursor, "email")
            val _cursorIndexOfWebsite: Int = a9.a_2.d(_cursor, "website")
            val _cursorIndexOfFacebookUrl: Int = a9.a_2.d(_cursor, "facebookUrl")
            val _cursorIndexOfTwitterUrl: Int = a9.a_2.d(_cursor, "twitterUrl")
            val _cursorIndexOfInstagramUrl: Int = a9.a_2.d(_cursor, "instagramUrl")
            val _result: DbOperatorInfo?
            if (_cursor.moveToFirst()) {
                val _tmpId: Long
                _tmpId = _cursor.getLong(_cursorIndexOfId)
                val _tmpItineraryId: Long
                _tmpItineraryId = _cursor.getLong(_cursorIndexOfItineraryId)
                val _tmpIntro: String?
                if (_cursor.isNull(_cursorIndexOfIntro)) {
                    _tmpIntro = null
                } else {
                    _tmpIntro = _cursor.getString(_cursorIndexOfIntro)
                }
                val _tmpName: String?
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName)
                }
                val _tmpAddress: String?
                if (_cursor.isNull(_cursorIndexOfAddress)) {
                    _tmpAddress = null
                } else {
                    _tmpAddress = _cursor.getString(_cursorIndexOfAddress)
                }
                val _tmpPhoneNumber: String?
                if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
                    _tmpPhoneNumber = null
                } else {
                    _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber)
                }
                val _tmpEmail: String?
                if (_cursor.isNull(_cursorIndexOfEmail)) {
                    _tmpEmail = null
                } else {
                    _tmpEmail = _cursor.getString(_cursorIndexOfEmail)
                }
                val _tmpWebsite: String?
                if (_cursor.isNull(_cursorIndexOfWebsite)) {
                    _tmpWebsite = null
                } else {
                    _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite)
                }
                val _tmpFacebookUrl: String?
                if (_cursor.isNull(_cursorIndexOfFacebookUrl)) {
                    _tmpFacebookUrl = null
                } else {
                    _tmpFacebookUrl = _cursor.getString(_cursorIndexOfFacebookUrl)
                }
                val _tmpTwitterUrl: String?
                if (_cursor.isNull(_cursorIndexOfTwitterUrl)) {
                    _tmpTwitterUrl = null
                } else {
                    _tmpTwitterUrl = _cursor.getString(_cursorIndexOfTwitterUrl)
                }
                val _tmpInstagramUrl: String?
                if (_cursor.isNull(_cursorIndexOfInstagramUrl)) {
                    _tmpInstagramUrl = null
                } else {
                    _tmpInstagramUrl = _cursor.getString(_cursorIndexOfInstagramUrl)
                }
                _result = DbOperatorInfo(_tmpId, _tmpItineraryId, _tmpIntro, _tmpName,
                        _tmpAddress, _tmpPhoneNumber, _tmpEmail, _tmpWebsite, _tmpFacebookUrl,
                        _tmpTwitterUrl, _tmpInstagramUrl)
            } else {
                _result = null
            }
            return _result
        } finally {
            // This finally block runs on every exit, including an exception while reading columns,
            // so the cursor is always closed.
            _cursor.close()
            _sql.h()
        }
    }

    public override
    /**
     * Despite the name, this takes an itinerary id and deletes every operator row for that
     * itinerary, not a single row by its own id.
     */
    fun removeById(itineraryId: Long) {
        this.db.d()
        // The statement is bound outside the try blocks, but once obtained it is always passed
        // back in the outer finally, even if executing it throws.
        val _stmt: d9.k_2 = this.deleteByItineraryQuery.b()
        var _argIndex: Int = 1
        _stmt.h0(_argIndex, itineraryId)
        try {
            this.db.e()
            // The inner finally runs whether or not execution succeeds, so the call that follows
            // it is never skipped. A throw from the statement bypasses the call between execution
            // and that finally.
            try {
                _stmt.O()
                this.db.F()
            } finally {
                this.db.j()
            }
        } finally {
            this.deleteByItineraryQuery.h(_stmt)
        }
    }

    public override suspend fun insertOperator(operatorInfo: DbOperatorInfo): Long {
        // The true argument asks CoroutinesRoom to run the callable inside a transaction, off the
        // caller's thread when suspended.
        return CoroutinesRoom.execute(this.db, true, object : Callable<Long> {
            public override
            fun call(): Long {
                db.e()
                try {
                    val _result: Long = insertionAndUpdateAdapter.c(operatorInfo)
                    db.F()
                    return _result
                } finally {
                    db.j()
                }
            }
        })
    }

    init {
        this.db = db
        this.upsertAdapter = object : y8.j_2<DbOperatorInfo>(db) {
            public override
            fun e(): String {
                // INSERT OR REPLACE makes a row that clashes on a unique key, such as an existing
                // id, get deleted and replaced by this one rather than failing. nullif(?, 0) turns
                // an operatorId of 0 into NULL and leaves any other value as is, so 0 never
                // becomes a stored id.
                return "INSERT OR REPLACE INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            }

            public override
            fun i(statement: d9.k_2, entity: DbOperatorInfo) {
                // Bind order must match the column list in the SQL: 1 is operatorId, 2 is
                // itineraryId, and 3 to 11 are the nullable text columns from intro to
                // instagramUrl. Adding or reordering a column means changing both together.
                var _argIndex: Int = 1
                statement.h0(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.h0(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.instagramUrl)
                }
            }
        }
        this.deleteAdapter = object : y8.i_2<DbOperatorInfo>(db) {
            public override
            fun e(): String {
                // This deletes by primary id. removeById deletes by itineraryId instead.
                return "DELETE FROM `operator_info` WHERE `id` = ?"
            }

            public override
            fun i(statement: d9.k_2, entity: DbOperatorInfo) {
                val _argIndex: Int = 1
                statement.h0(_argIndex, entity.operatorId)
            }
        }
        this.updateOrAbortAdapter = object : y8.i_2<DbOperatorInfo>(db) {
            public override
            fun e(): String {
                // UPDATE OR ABORT stops this statement on a constraint violation, such as setting
                // a duplicate id, and undoes its changes.
                return "UPDATE OR ABORT `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"
            }

            public override
            fun i(statement: d9.k_2, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.h0(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.h0(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.instagramUrl)
                }
                // operatorId is bound twice, as the new id at 1 and as the WHERE key at 12. For
                // operatorId 7 this runs SET id = 7 ... WHERE id = 7, so the key never changes.
                _argIndex = 12
                statement.h0(_argIndex, entity.operatorId)
            }
        }
        this.deleteByItineraryQuery = object : y8.y_2(db) {
            public override
            fun e(): String {
                // This matches zero or more rows. Deleting an itinerary with no operator rows is
                // not an error.
                return "DELETE FROM operator_info WHERE itineraryId = ?"
            }
        }
        // Built from a plain INSERT and a plain UPDATE, both keyed on id and bound in the same
        // column order. insertOperator goes only through this pair.
        this.insertionAndUpdateAdapter = y8.k_2<DbOperatorInfo>(object : y8.j_2<DbOperatorInfo>(db) {
            public override
            fun e(): String {
                // Unlike the statement in upsertAdapter, a plain INSERT has no OR REPLACE, so a
                // clash on an existing key is not resolved by deleting the old row. The nullif(?,
                // 0) rule for id is the same.
                return "INSERT INTO `operator_info` (`id`,`itineraryId`,`intro`,`name`,`address`,`phoneNumber`,`email`,`website`,`facebookUrl`,`twitterUrl`,`instagramUrl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"
            }

            public override
            fun i(statement: d9.k_2, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.h0(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.h0(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.instagramUrl)
                }
            }
        }, object : y8.i_2<DbOperatorInfo>(db) {
            public override
            fun e(): String {
                // A plain UPDATE with no OR clause. Parameters 1 and 12 both carry operatorId, the
                // same as in updateOrAbortAdapter.
                return "UPDATE `operator_info` SET `id` = ?,`itineraryId` = ?,`intro` = ?,`name` = ?,`address` = ?,`phoneNumber` = ?,`email` = ?,`website` = ?,`facebookUrl` = ?,`twitterUrl` = ?,`instagramUrl` = ? WHERE `id` = ?"
            }

            public override
            fun i(statement: d9.k_2, entity: DbOperatorInfo) {
                var _argIndex: Int = 1
                statement.h0(_argIndex, entity.operatorId)
                _argIndex = 2
                statement.h0(_argIndex, entity.itineraryId)
                _argIndex = 3
                if (entity.intro == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.intro)
                }
                _argIndex = 4
                if (entity.name == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.name)
                }
                _argIndex = 5
                if (entity.address == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.address)
                }
                _argIndex = 6
                if (entity.phoneNumber == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.phoneNumber)
                }
                _argIndex = 7
                if (entity.email == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.email)
                }
                _argIndex = 8
                if (entity.website == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.website)
                }
                _argIndex = 9
                if (entity.facebookUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.facebookUrl)
                }
                _argIndex = 10
                if (entity.twitterUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.twitterUrl)
                }
                _argIndex = 11
                if (entity.instagramUrl == null) {
                    statement.E0(_argIndex)
                } else {
                    statement.J(_argIndex, entity.instagramUrl)
                }
                _argIndex = 12
                statement.h0(_argIndex, entity.operatorId)
            }
        })
    }

    companion object {
        // This DAO needs no type converters.
        fun getRequiredConverters(): List<Class<*>> {
            return emptyList()
        }
    }
}
