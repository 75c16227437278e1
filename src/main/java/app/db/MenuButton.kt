/*
 * Room row for table menuButtons describing a labelled button with a segue string, icon id and
 * optional start and end fields. As a data class it gets equals, hashCode and copy from its
 * constructor properties.
 */
package app.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "menuButtons")
data class DbMenuButton(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0L,
    val itineraryId: Long? = null,
    val dailyId: Long? = null,
    val label: String,
    val segue: String,
    val segueId: Long? = null,
    val iconId: Int,
    val startAt: Int? = null,
    val endAt: Int? = null,
    val startAtRelativeTo: String? = null,
    val endAtRelativeTo: String? = null,
    val requirePersonalDetails: Boolean? = null
) : Serializable {
    /**
     * Lists each constructor property by hand, so a new property shows here only if added.
     */
    override fun toString(): String {
        return "DbMenuButton(" +
                "id=$id, " +
                "itineraryId=$itineraryId, " +
                "dailyId=$dailyId, " +
                "label=$label, " +
                "segue=$segue, " +
                "segueId=$segueId, " +
                "iconId=$iconId, " +
                "startAt=$startAt, " +
                "endAt=$endAt, " +
                "startAtRelativeTo=$startAtRelativeTo, " +
                "endAtRelativeTo=$endAtRelativeTo, " +
                "requirePersonalDetails=$requirePersonalDetails)"
    }
}
