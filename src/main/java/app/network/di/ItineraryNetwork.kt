package app.network.di

import app.auth.ItineraryRemoteDataSource
import app.network.api.ItineraryApi

/**
 * The itinerary half of the network graph: ItineraryApi and its wrapper, on NetworkModule's Gson
 * Retrofit. Kept apart from NetworkModule because ItineraryResponse needs the database's Itinerary
 * and notification types to compile.
 */
class ItineraryNetwork(network: NetworkModule) {
    val itineraryApi: ItineraryApi = network.gsonRetrofit.create(ItineraryApi::class.java)
    val itineraryRemoteDataSource = ItineraryRemoteDataSource(itineraryApi, network.apiUrlBuilder)
}
