/*
 * Builds the app's network objects once, as properties initialized top to bottom. Each client
 * derives from the one above it through newBuilder, so the declaration order matters: moving a
 * property above the one it reads would see an uninitialized value. The API client adds the
 * access-token header, and the low-timeout variants only change timeouts. Retrofit instances are
 * built by one helper, and the wrappers at the end receive the API interfaces and a shared
 * ApiUrlBuilder.
 */
package app.network.di

import app.auth.ApiUrlBuilder
import app.auth.AuthRepository
import app.auth.DeviceRegistrar
import app.auth.ItineraryRemoteDataSource
import app.auth.ItineraryRepository
import app.auth.ItineraryShareRepository
import app.auth.NetworkingProvider
import app.network.api.AttachmentApi
import app.network.api.AuthApi
import app.network.api.DeviceApi
import app.network.api.ItineraryApi
import app.network.api.ItineraryShareApi
import app.network.api.MessagingApi
import app.network.api.WeatherApi
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import galsatia.pgs.com.galsatia.components.network.model.mapoffline.OfflineMapRequest
import galsatia.pgs.com.galsatia.components.network.retrofit.Networking
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import app.gson.GsonConverterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import storage.ApiKeyStore
import java.util.concurrent.TimeUnit

/**
 * The app's network graph: the four OkHttp clients, Gson (the wire format) and Moshi (for the types
 * that carry generated Moshi adapters), Retrofit on NetworkingProvider's base URL, the seven API
 * interfaces and the wrappers over them. The object graph creates one and hands its members out.
 */
class NetworkModule(
    private val apiKeyStore: ApiKeyStore?,
    val networkingProvider: NetworkingProvider = NetworkingProvider(),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Registers Networking's adapters for the boxed java.lang.Long type and for byte arrays.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Long::class.javaObjectType, Networking.LongTypeAdapter())
        .registerTypeAdapter(ByteArray::class.java, Networking.ByteArrayToBase64Serializer())
        .create()

    /**
     * addLast puts the reflective Kotlin factory after every other adapter source, so generated
     * adapters are consulted first.
     */
    val moshi: Moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()

    /** Plain client for files and other absolute URLs (no API headers). */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(DEFAULT_TIMEOUT_S, TimeUnit.SECONDS)
        .readTimeout(DEFAULT_TIMEOUT_S, TimeUnit.SECONDS)
        .build()

    /**
     * newBuilder keeps the base client's settings and connection resources and changes only the
     * timeouts, here from 30 to 10 seconds.
     */
    val okhttpClientLowTimeouts: OkHttpClient = okHttpClient.newBuilder()
        .connectTimeout(LOW_TIMEOUT_S, TimeUnit.SECONDS)
        .readTimeout(LOW_TIMEOUT_S, TimeUnit.SECONDS)
        .build()

    /** API client: adds the signed-in user's X-User-Access-Token to calls that don't set it. */
    val okHttpClientGalsatia: OkHttpClient = okHttpClient.newBuilder()
        .addInterceptor { chain ->
            val request = chain.request()
            // The key is read on every request, so one stored after startup is used by the next
            // call.
            val apiKey = apiKeyStore?.getApiKey()
            // A request that already sets the header goes out unchanged, and with a null or empty
            // key it goes out without the header.
            chain.proceed(
                if (apiKey.isNullOrEmpty() || request.header(ACCESS_TOKEN_HEADER) != null) request
                else request.newBuilder().header(ACCESS_TOKEN_HEADER, apiKey).build()
            )
        }
        .build()

    /**
     * Derived from the API client, so it keeps the token interceptor and only lowers both timeouts
     * to 10 seconds.
     */
    val okhttpClientLowTimeoutsGalsatiaApi: OkHttpClient = okHttpClientGalsatia.newBuilder()
        .connectTimeout(LOW_TIMEOUT_S, TimeUnit.SECONDS)
        .readTimeout(LOW_TIMEOUT_S, TimeUnit.SECONDS)
        .build()

    /**
     * Registers both RxJava 3 and RxJava 2 call adapters, so an interface may return either
     * library's types. The converter is passed in because the instances differ in it.
     */
    private fun retrofit(client: OkHttpClient, converter: retrofit2.Converter.Factory): Retrofit =
        Retrofit.Builder()
            .baseUrl(networkingProvider.baseUrl())
            .client(client)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(converter)
            .build()

    /**
     * Shared by most of the interfaces below: the API client with Gson.
     */
    val gsonRetrofit = retrofit(okHttpClientGalsatia, GsonConverterFactory.create(gson))

    /**
     * These interfaces share gsonRetrofit's client and converter.
     */
    val attachmentApi: AttachmentApi = gsonRetrofit.create(AttachmentApi::class.java)
    val deviceApi: DeviceApi = gsonRetrofit.create(DeviceApi::class.java)
    val authApi: AuthApi = gsonRetrofit.create(AuthApi::class.java)
    val messagingApi: MessagingApi = gsonRetrofit.create(MessagingApi::class.java)
    /** Legacy offline-map service (RxJava 2). */
    val offlineMapRequest: OfflineMapRequest = gsonRetrofit.create(OfflineMapRequest::class.java)
    /** The forecast service lives on the same base URL (the stand-in serves /forecast). */
    val weatherApi: WeatherApi =
        retrofit(okhttpClientLowTimeouts, GsonConverterFactory.create(gson)).create(WeatherApi::class.java)
    /**
     * Own Retrofit instance, since this interface is parsed with Moshi instead of Gson.
     */
    val itineraryShareApi: ItineraryShareApi =
        retrofit(okHttpClientGalsatia, MoshiConverterFactory.create(moshi)).create(ItineraryShareApi::class.java)

    val itineraryApi: ItineraryApi = gsonRetrofit.create(ItineraryApi::class.java)

    /**
     * One builder instance is passed to each wrapper below that takes it.
     */
    val apiUrlBuilder = ApiUrlBuilder(networkingProvider)
    val itineraryRemoteDataSource = ItineraryRemoteDataSource(itineraryApi, apiUrlBuilder)
    val itineraryRepository = ItineraryRepository(attachmentApi, apiUrlBuilder)
    val itineraryShareRepository = ItineraryShareRepository(itineraryShareApi, apiUrlBuilder)
    val deviceRegistrar = DeviceRegistrar(deviceApi, apiUrlBuilder, ioDispatcher)
    /**
     * Receives the Retrofit instance itself along with the interface.
     */
    val authRepository = AuthRepository(authApi, gsonRetrofit)

    /**
     * Timeouts are in seconds and are applied with TimeUnit.SECONDS.
     */
    companion object {
        const val ACCESS_TOKEN_HEADER = "X-User-Access-Token"
        private const val DEFAULT_TIMEOUT_S = 30L
        private const val LOW_TIMEOUT_S = 10L
    }
}
