package galsatia.pgs.com.galsatia.components.network.model.mapoffline

import hd.s_2

import qg.a_2
import qg.o_2

/**
 * Sends one offline map body and returns the reply typed as OfflineMapResponse.
 */
interface OfflineMapRequest {

    @o_2("map/")
    fun requestOfflineMap(@a_2 body: OfflineMapBody): s_2<OfflineMapResponse>
}
