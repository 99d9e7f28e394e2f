/*
 * Fetches and accepts terms of use through the data source, running each flow on the injected
 * dispatcher. Two session preferences tie the calls together: getTermsOfUse sets
 * "IS_THERE_A_PENDING_TERM" when terms come back, and acceptTerms clears it on success, so pending
 * terms are fetched on every call until accepted. Otherwise fetching is throttled through
 * "LAST_REQUEST" to about once a day.
 */
package br.com.velrerix.data.repository

import android.text.format.DateUtils
import br.com.velrerix.data.data_sources.termsofuse.TermsOfUseDataSource
import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseBody
import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseResponse
import br.com.velrerix.data.network.util.executeSafely
import br.com.velrerix.domain.model.termsofuse.TermsOfUse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import session.SessionManager
import app.live.repository.TermsOfUseRepository
import java.util.Calendar

class TermsOfUseRepositoryImpl(
    private val termsOfUseDataSource: TermsOfUseDataSource,
    private val dispatcher: CoroutineDispatcher
) : TermsOfUseRepository {

    /**
     * Emits the data source response whether or not it succeeded; the pending flag is cleared only
     * when success is true.
     */
    override fun acceptTerms(listOfId: List<Long>): Flow<AcceptTermsOfUseResponse> = flow {
        executeSafely {
            val listOfId = AcceptTermsOfUseBody(listOfId = listOfId)
            val acceptTerms = termsOfUseDataSource.acceptAllTermsOfUse(
                body = listOfId
            )

            if (acceptTerms.success) {
                SessionManager.getInstance().putBoolean(
                    "IS_THERE_A_PENDING_TERM",
                    false
                )
            }
            emit(acceptTerms)
        }
    }.flowOn(dispatcher)

    override fun getTermsOfUse(forceRequest: Boolean): Flow<List<TermsOfUse>> {
        val prefWrapper = SessionManager.getInstance()
        // Read once when getTermsOfUse is called, not when the returned flow is collected.
        val isThereAPendingRequest =
            prefWrapper.getBoolean("IS_THERE_A_PENDING_TERM", false)

        // The catch below turns any exception from upstream into a single empty list.
        return flow<List<TermsOfUse>> {
            executeSafely {
                // Without an access token, nothing is fetched and the throttle time is left
                // unchanged.
                if (prefWrapper.accessToken == null) emit(emptyList())
                else if (shouldRequestTermsOfUse() || isThereAPendingRequest || forceRequest) {

                    // Null or empty titles and paths are replaced by a single space.
                    val termsOfUse =
                        termsOfUseDataSource.getTermsOfUse().map {
                            TermsOfUse(
                                id = it.id,
                                title = if (it.title.isNullOrEmpty()) " " else it.title,
                                pathName = if (it.termsOfUse.isNullOrEmpty()) " " else it.termsOfUse
                            )
                        }

                    // A non-empty result marks terms as pending, so the next call fetches again
                    // even within the same day.
                    if (termsOfUse.isNotEmpty()) {
                        prefWrapper.putBoolean("IS_THERE_A_PENDING_TERM", true)
                        emit(termsOfUse)
                    } else emit(emptyList())
                } else emit(emptyList())
            }
        }
            .flowOn(dispatcher)
            .catch { emit(emptyList()) }
    }

    /**
     * Evaluated first in the caller's condition, so it runs and may update LAST_REQUEST even when
     * forceRequest or the pending flag already allows the request.
     */
    private fun shouldRequestTermsOfUse(): Boolean {
        val prefWrapper = SessionManager.getInstance()

        var isToUpdateMembers = true
        val now = Calendar.getInstance().timeInMillis

        val lastRequest = prefWrapper.getLong("LAST_REQUEST")

        // The first request only stores its time; later ones are allowed once a day has passed
        when (lastRequest) {
            0L -> prefWrapper.putLong("LAST_REQUEST", now)
            else -> {
                // For example, 25 hours after lastRequest this is true and the time is reset;
                // after 23 hours it is false and the stored time stays.
                isToUpdateMembers = (now - lastRequest) > DateUtils.DAY_IN_MILLIS
                if (isToUpdateMembers) prefWrapper.putLong("LAST_REQUEST", now)
            }
        }

        return isToUpdateMembers
    }
}
