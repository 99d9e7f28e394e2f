package br.com.velrerix.presentation.kids.screens.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.usecase.kids.GetKidUseCase
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * A kid's detail: the kid as the server has it, the guardians' call button and the dates of the
 * monthly history.
 */
class KidsDetailViewModel(private val getKidUseCase: GetKidUseCase) : ViewModel() {
    private val _kidState = MutableStateFlow<UiState<Kid>>(UiState.Idle())
    val kidState: StateFlow<UiState<Kid>> = _kidState

    fun loadKid(kidId: Int?) {
        viewModelScope.launch {
            getKidUseCase.execute(kidId)
                .onStart { _kidState.value = UiState.Processing() }
                .catch { _kidState.value = UiState.Error(it.message.orEmpty()) }
                .collect { _kidState.value = UiState.Processed(it) }
        }
    }

    /** Opens the phone's dialer with [phoneNumber]. */
    fun callPhoneNumber(phoneNumber: String, context: Context) {
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }

    /** The day of a classroom's "yyyy-MM-ddTHH:mm:ss" date, as dd/MM/yyyy. */
    fun getClassroomDate(date: String?): String? = reformat(date, "dd/MM/yyyy")

    /** The time of a "yyyy-MM-ddTHH:mm:ss" date, as HH:mm. */
    fun getDateTime(date: String?): String? = reformat(date, "HH:mm")

    private fun reformat(date: String?, pattern: String): String? = try {
        date?.let { SimpleDateFormat(API_PATTERN, Locale.US).parse(it) }?.let { SimpleDateFormat(pattern, Locale.US).format(it) }
    } catch (e: ParseException) {
        null
    }

    private companion object {
        const val API_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
