/*
 * Loads the institutional page groups through DeviceUseCaseWrapper and exposes them as a UiState:
 * Processing when asked, then Processed with the groups, or Error. Nothing loads until
 * loadInstitutionalPageMenu is called, so the LiveData starts with no value.
 */
package br.com.velrerix.presentation.institutionalpage

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu
import device.DeviceUseCaseWrapper
import kotlinx.coroutines.launch

/** The church's institutional pages, which the starter home adds as tabs after its main page. */
class InstitutionalPageViewModel(
    private val deviceUseCaseWrapper: DeviceUseCaseWrapper,
    application: Application,
) : AndroidViewModel(application) {
    private val menu = MutableLiveData<UiState<List<InstitutionalPageGroupMenu>>>()
    val institutionalPageMenu: LiveData<UiState<List<InstitutionalPageGroupMenu>>> = menu

    fun loadInstitutionalPageMenu() {
        // Set at once, so observers see Processing before the coroutine runs.
        menu.value = UiState.Processing()
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so value can be set directly. Besides
            // Success and Error the wrapper can return null, which becomes an Error with no
            // message given; an Error whose message is null passes empty text.
            when (val result = deviceUseCaseWrapper()) {
                is Result.Success -> menu.value = UiState.Processed(result.data)
                is Result.Error -> menu.value = UiState.Error(result.message.orEmpty())
                null -> menu.value = UiState.Error()
            }
        }
    }
}
