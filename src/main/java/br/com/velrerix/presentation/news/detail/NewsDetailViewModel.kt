/*
 * Exposes a news item and the outcome of sharing it as LiveData for a UI to observe. showNews
 * publishes an item, then loadNewsDetail refines it with an image and group names from a flow.
 * share sends the current item's id and title through the store on the IO dispatcher. It reports
 * loading, then success or error, through shareState.
 */
package br.com.velrerix.presentation.news.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.ui.model.Response2
import nomenclatureusecase.GetNomenclatureLabelUseCase
import share.ShareContent
import favorites.EventFavoritesStore

class NewsDetailViewModel(
    private val shareUseCase: EventFavoritesStore,
    private val viewNewsUseCase: GetNomenclatureLabelUseCase,
) : ViewModel() {
    private val mutableNews = MutableLiveData<NewsModel>()
    val news: LiveData<NewsModel> = mutableNews

    private val mutableShareState = MutableLiveData<Response2<Any>>()
    val shareState: LiveData<Response2<Any>> = mutableShareState

    /**
     * A fixed section whose value tags each share request.
     */
    private val shareSection: ShareSection = ShareSection.NEWS

    fun loadNewsDetail(newsId: Int) {
        viewModelScope.launch {
            // Flow errors are caught, so a failure leaves the shown news unchanged. Each emission
            // copies the latest value.
            viewNewsUseCase.execute(newsId).catch { }.collect {
                // Only enrich news that is already shown
                news.value?.let { newsValue ->
                    mutableNews.postValue(
                        news.value?.copy(
                            image = it.page.image ?: newsValue.image,
                            smallGroups = it.smallGroupsNames?.map {
                                SmallGroup(null, it, null, null)
                            }
                        )
                    )
                }
            }
        }
    }
    fun showNews(news: NewsModel) {
        mutableNews.postValue(news)

        loadNewsDetail(news.id)
    }
    fun share() {
        mutableShareState.postValue(Response2.loading())

        // This block runs off the main thread, which is why state is set with postValue.
        viewModelScope.launch(Dispatchers.IO) {
            val result = shareUseCase.execute(
                ShareContent(news.value?.id, null, shareSection.value, null, news.value?.title)
            )

            // A result that is neither Success nor Error leaves shareState at loading.
            if (result is Result.Success) {
                mutableShareState.postValue(Response2.success(result.data))
            } else if (result is Result.Error) {
                mutableShareState.postValue(Response2.error(Throwable("")))
            }
        }
    }
}
