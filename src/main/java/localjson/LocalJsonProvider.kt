package localjson

import android.content.Context
import com.google.gson.Gson
import galsatia.pgs.com.galsatia.components.localjson.model.AuthMethodsResponse
import galsatia.pgs.com.galsatia.components.localjson.model.HotelGroupResponse
import java.io.FileNotFoundException

/**
 * The configuration shipped with the app as the asset local.json: the sign-in methods on offer.
 * It is read once, on first use; without the asset no sign-in method is offered.
 */
class LocalJsonProvider(private val context: Context, private val gson: Gson) {

    private val response: AuthMethodsResponse by lazy {
        try {
            context.assets.open(LOCAL_JSON).reader().use { gson.fromJson(it, AuthMethodsResponse::class.java) }
        } catch (e: FileNotFoundException) {
            AuthMethodsResponse(emptyMap())
        }
    }

    fun getAuthMethods(): AuthMethodsResponse = response

    /** The hotels of the group, read from the asset each call; it throws when the app ships no group. */
    fun getHotelGroups(): HotelGroupResponse =
        context.assets.open(HOTEL_GROUP_JSON).reader().use { gson.fromJson(it, HotelGroupResponse::class.java) }

    companion object {
        private const val LOCAL_JSON = "local.json"
        private const val HOTEL_GROUP_JSON = "hotelgroup/hotel_group_config.json"
    }
}
