package br.com.velrerix.data.network.service

import android.os.Handler
import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionManager

/**
 * Creates the Retrofit services of one backend host. Bodies are JSON with snake_case keys (Kotlin
 * `resourceUri` is `resource_uri`). With [serializeNulls], null fields are sent instead of left out.
 *
 * The host is [baseUrl] unless the system property [BASE_URL_PROPERTY] names another one: the
 * tests and the start command set it to the stand-in server on this machine.
 */
class ApiClient(baseUrl: String, serializeNulls: Boolean = false) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(::authorize).build())
        // Call callbacks run on the main thread, as Retrofit does on Android.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .apply { if (serializeNulls) serializeNulls() }
                    .create(),
            ),
        )
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /** Sends the signed-in user's access token, when there is one. */
    private fun authorize(chain: Interceptor.Chain): Response {
        val token = SessionManager.getInstance()?.accessToken
        val request = chain.request()
        return chain.proceed(
            if (token.isNullOrEmpty()) request else request.newBuilder().header("Authorization", "Bearer $token").build(),
        )
    }

    companion object {
        const val BASE_URL_PROPERTY = "velrerix.api.baseUrl"
    }
}
