package br.com.velrerix.data.network.util

import br.com.velrerix.common.model.Result
import com.google.gson.JsonParser
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

/**
 * Runs a request that answers a [Result]. A failure becomes [Result.Error]: HTTP for an error
 * status, NETWORK when the server can't be reached, GENERIC for anything else (a mapper failing, an
 * empty body). Cancellation is not a failure and goes on.
 */
suspend fun <T> safeApiCall(block: suspend () -> Result<T>): Result<T> =
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: HttpException) {
        Result.Error(Result.Error.Type.HTTP, e.message(), e)
    } catch (e: IOException) {
        Result.Error(Result.Error.Type.NETWORK, e.message, e)
    } catch (e: Exception) {
        Result.Error(Result.Error.Type.GENERIC, e.message, e)
    }

/** The body of a 2xx answer; another status throws [HttpException], an empty body [IllegalStateException]. */
fun <T> Response<T>.bodyOrThrow(): T {
    if (!isSuccessful) throw HttpException(this)
    return body() ?: throw IllegalStateException("empty body")
}

suspend fun <T> apiCall(block: suspend () -> Result<T>): Result<T> = safeApiCall(block)

suspend fun <T> safeCall(block: suspend () -> Result<T>): Result<T> = safeApiCall(block)

suspend fun <T> safeRequest(block: suspend () -> Result<T>): Result<T> = safeApiCall(block)

/*
 * The flow-side calls below run a request inside a flow builder, around its emits. A failure is not
 * swallowed: it ends the flow, so the collector's catch shows the screen's error state. Inside a
 * flow builder, safeApiCall is this form.
 */

suspend fun <T> FlowCollector<T>.safeApiCall(block: suspend () -> Unit) = block()

suspend fun executeNetworkCall(block: suspend () -> Unit) = block()

suspend fun executeRequest(block: suspend () -> Unit) = block()

suspend fun executeSafely(block: suspend () -> Unit) = block()

suspend fun runRequest(block: suspend () -> Unit) = block()

/**
 * A refused request ends the flow with its [HttpException], the server's {"message": ...} as the
 * message where the answer has one: the callers show the error's message.
 */
suspend fun safeApiFlowCall(block: suspend () -> Unit) = try {
    block()
} catch (e: HttpException) {
    val text = runCatching { JsonParser.parseString(e.response()?.errorBody()?.string().orEmpty()).asJsonObject["message"]?.asString }.getOrNull()
    throw if (text == null) e else object : HttpException(e.response()!!) { override val message = text }
}

suspend fun safeFlowApiCall(block: suspend () -> Unit) = block()

suspend fun safeFlowCall(block: suspend () -> Unit) = block()

suspend fun safeFlowCollect(block: suspend () -> Unit) = block()
