package galsatia.pgs.com.galsatia.components.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import galsatia.pgs.com.galsatia.components.network.model.common.ButtonResponse

@Keep
data class DirectoryUnifiedResponse(
    /**
     * The id of the particular resource.
     */
    @SerializedName("id")
        val id: Long,
    /**
     * The Title given for the resource.
     */
    @SerializedName("title")
        val title: String,
    /**
     * The description given for the particular resource.
     */
    @SerializedName("description")
        val description: String?,
    /**
     * The background for the particular resource.
     */
    @SerializedName("backgroundNodeId")
        val backgroundNodeId: Long?,
    /**
     * The video for the particular resource.
     */
    @SerializedName("videoNodeId")
        val videoNodeId: Long?,

    /**
     * The menu for the given resource.
     */
    @SerializedName("menu")
        val menu: List<MenuButtonResponse>,

    /**
     * The buttons for the given resource.
     */
    @SerializedName("buttons")
        val buttons: List<ButtonResponse>,

    /**
     * The days on which the activity can take place; only used for daily activities.
     */
    @SerializedName("weekdaysRestriction")
        val weekdaysRestriction: List<String>?,

    /**
     * The nested resources of this resource.
     */
    @SerializedName("children")
        val children: List<DirectoryUnifiedResponse>?,

    /**
     * The type of the entry, represents what kind of resource it is.
     */
    @SerializedName("entryType")
        val entryType: String

)
