/*
 * Loads paged cell meeting reports for three categories and keeps a separate cached list and
 * cursor per category, so switching tabs keeps pages already fetched. loadCellMeetings reads the
 * selected category, runs the matching use case on IO, and appends the converted page to that
 * category's cache on the main thread. It then advances the cursor and posts only the new page, if
 * that category is still selected. publishSelectedMeetings reposts the whole cache for the current
 * tab. updateMeeting keeps the ALL and PENDING caches in step after an edit and resets FILLED when
 * a report is completed.
 */
package br.com.velrerix.presentation.cell.management.report.list

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.base.components.CategoryButtonItem
import br.com.velrerix.presentation.base.extensions.getString
import event.Event
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import paging.PageInfo
import paging.PagedList
import q5.ReportCellMeetingDetail
import date.DateFormatter
import cellusecase.GetCellAttendanceUseCase
import cellusecase.GetCellHistoryUseCase
import cellusecase.GetCellMeetingsUseCase
import java.util.Calendar
import java.util.Date

class ReportCellMeetingViewModel(
    application: Application,
    val cellId: Long,
    val mCellName: String,
    categoryIndex: Int,
    private val viewCellMeetingAllListUseCase: GetCellMeetingsUseCase,
    private val viewCellMeetingPendingListUseCase: GetCellAttendanceUseCase,
    private val viewCellMeetingFilledListUseCase: GetCellHistoryUseCase,
) : AndroidViewModel(application) {
    /**
     * Receives either just the newly fetched page from loadCellMeetings or everything cached for
     * the tab from publishSelectedMeetings.
     */
    val meetingsResult = MutableLiveData<PagedList<ReportCellMeetingUI>>()

    // One paged list per category, indexed by the category's ordinal
    private val pagedLists: List<PagedListUI<ReportCellMeetingUI>> = listOf(
        PagedListUI(PageInfo(10, "", 0, 0), arrayListOf()),
        PagedListUI(PageInfo(10, "", 0, 0), arrayListOf()),
        PagedListUI(PageInfo(10, "", 0, 0), arrayListOf()),
    )

    /**
     * Null only while categoryLiveData holds no value.
     */
    val selectedCategory: ReportCellMeetingCategoryUI?
        get() = categoryLiveData.value

    /**
     * Falls back to the first list when no category is selected.
     */
    val selectedMeta: PageInfo?
        get() = pagedLists[selectedCategory?.ordinal ?: 0].meta

    /**
     * categoryIndex must be a valid ordinal of ReportCellMeetingCategoryUI, or construction
     * throws.
     */
    private val categoryLiveData = MutableLiveData(ReportCellMeetingCategoryUI.values()[categoryIndex])
    /**
     * Pairs the tab buttons with the tab selected at start; nothing in this class updates it
     * afterwards.
     */
    val tabsState: LiveData<Pair<List<CategoryButtonItem>, Int>> =
        MutableLiveData(buildCategoryTabs() to categoryIndex)

    val categoryState: LiveData<ReportCellMeetingCategoryUI>?
        get() = categoryLiveData

    /**
     * This Job is a child of the viewModelScope job, so it ends with the ViewModel. cancelChildren
     * can stop a running load without cancelling this Job, so later loads still run.
     */
    private val job = Job(viewModelScope.coroutineContext[Job])
    private val loadingState = MutableLiveData<Event<Boolean>>()
    private val errorState = MutableLiveData<Event<Boolean>>()

    /**
     * Returns a lambda, so the category and its cursor are read when the lambda runs inside the
     * coroutine, not when it is built.
     */
    private fun getSelectedCategoryUseCase(): suspend () -> Result<PagedList<ReportCellMeetingDetail>> = {
        when (categoryLiveData.value) {
            ReportCellMeetingCategoryUI.ALL -> {
                val meta = pagedLists[ReportCellMeetingCategoryUI.ALL.ordinal].meta
                // Uses the cursor stored after the previous page; for example, offset 20 with
                // limit 10 requests the third page.
                viewCellMeetingAllListUseCase.execute(cellId, meta.offset.toInt(), meta.limit.toInt())
            }
            ReportCellMeetingCategoryUI.PENDING -> {
                val meta = pagedLists[ReportCellMeetingCategoryUI.PENDING.ordinal].meta
                viewCellMeetingPendingListUseCase.execute(cellId, meta.offset.toInt(), meta.limit.toInt())
            }
            ReportCellMeetingCategoryUI.FILLED -> {
                val meta = pagedLists[ReportCellMeetingCategoryUI.FILLED.ordinal].meta
                viewCellMeetingFilledListUseCase.execute(cellId, meta.offset.toInt(), meta.limit.toInt())
            }
            else -> {
                // Runs only when no category is set, and then asks ALL for offset 0 and limit 0.
                viewCellMeetingAllListUseCase.execute(cellId, 0, 0)
            }
        }
    }

    fun loadCellMeetings() {
        // Cancels any load still running, so repeated calls do not fetch several pages at once.
        job.cancelChildren()

        viewModelScope.launch(Dispatchers.IO + job) {
            // Captured before the fetch so the page lands in the list of the category that asked
            // for it, even if the tab changes mid-request.
            val currentIndex = selectedCategory?.ordinal ?: 0
            val result = getSelectedCategoryUseCase().invoke()
            // Loading is cleared on both success and error.
            loadingState.postValue(Event(false))
            when (result) {
                is Result.Success -> {
                    val items = convertMeetings(result.data.items)
                    // The next offset is the returned offset plus the limit: a response with
                    // offset 10 and limit 10 stores offset 20.
                    val pageInfo = PageInfo(
                        result.data.pageInfo.limit,
                        result.data.pageInfo.next,
                        result.data.pageInfo.offset + result.data.pageInfo.limit,
                        0
                    )

                    // The cached lists are changed only on the main thread, not on an IO thread.
                    withContext(Dispatchers.Main) {
                        pagedLists[currentIndex].items.addAll(items)
                        pagedLists[currentIndex].meta = pageInfo
                    }

                    // If the user switched tabs meanwhile, nothing is posted; the page stays
                    // cached and appears when publishSelectedMeetings runs for that tab.
                    selectedCategory?.let { currentCategory ->
                        if (currentIndex == currentCategory.ordinal) {
                            meetingsResult.postValue(PagedList(pageInfo, items))
                        }
                    }
                }
                is Result.Error -> errorState.postValue(Event(true))
            }
        }
    }

    fun getLoadingState(): LiveData<Event<Boolean>> = loadingState

    /**
     * Neither the cursor nor the cached items are reset here, so this fetches the next page of the
     * current category, not the first.
     */
    fun reload() {
        loadCellMeetings()
    }

    /**
     * Uses postValue, so it can be called from any thread.
     */
    fun showLoading() {
        loadingState.postValue(Event(true))
    }

    fun getErrorState(): LiveData<Event<Boolean>> = errorState

    /**
     * Republishes everything loaded so far for the selected category, with its cursor, without
     * fetching.
     */
    fun publishSelectedMeetings() {
        val index = selectedCategory?.ordinal ?: 0
        meetingsResult.postValue(PagedList(pagedLists[index].meta, pagedLists[index].items))
    }

    /**
     * index must be 0 to 2. Setting value directly must happen on the main thread. This only
     * changes the selection; loading or publishing is up to the caller.
     */
    fun selectCategory(index: Long) {
        categoryLiveData.value = ReportCellMeetingCategoryUI.values()[index.toInt()]
    }

    /**
     * Tab ids are the category ordinals, which selectCategory maps back to categories.
     */
    private fun buildCategoryTabs(): List<CategoryButtonItem> {
        return ReportCellMeetingCategoryUI.values().mapIndexed { index, category ->
            CategoryButtonItem(index.toLong(), null, category.stringRes)
        }
    }

    /**
     * Maps each domain meeting to its UI model and fills in this ViewModel's cell id and name.
     */
    private fun convertMeetings(meetings: List<ReportCellMeetingDetail>): List<ReportCellMeetingUI> {
        return meetings.map { meeting ->
            val weekdayName = DateFormatter.format(meeting.date.dayOfWeek)
            val monthFull = meeting.date.weekdayName
            // Joins the weekday name and hour and removes "-feira": "quarta-feira" at 20 gives
            // "quarta, 20h".
            val title = (monthFull + ", " + meeting.date.hour + "h").replace(
                "-feira",
                ""
            )
            val date = meeting.date.millis.let { Date(it) }
            // Calendar uses the device's default time zone and locale.
            val dateCalendar = Calendar.getInstance()
            dateCalendar.time = date
            val dateISO8601 = meeting.date.format("yyyy-MM-dd")
            // Takes the text between the first and second slash: "12/34/2024" gives "34". A value
            // that is not a number becomes 0 below.
            val textIndicator = meeting.number.substringAfter("/").substringBefore("/")

            ReportCellMeetingUI(
                id = meeting.id,
                description = getString(
                    R.string.report_cell_meeting_hint_meeting_day_hour,
                    meeting.date.toString(),
                    title
                ),
                dateCalendar = dateCalendar,
                weekdayName = weekdayName,
                monthFull = monthFull,
                dateISO8601 = dateISO8601,
                date = meeting.date.toString(),
                isCancelled = meeting.isCanceled,
                reported = meeting.isCompleted,
                status = if (meeting.isCompleted) R.color.on_surface_variant else R.color.secondary,
                attendees = meeting.note,
                hour = title,
                absentMembers = meeting.absentMembers.map {
                    ReportCellMeetingMemberUI(
                        id = it.id,
                        name = it.name,
                        photoUri = it.photo ?: "",
                    )
                },
                members = meeting.presentMembers.map {
                    ReportCellMeetingMemberUI(
                        id = it.id,
                        name = it.name,
                        photoUri = it.photo ?: "",
                    )
                },
                material = meeting.material?.let { media ->
                    ReportCellMeetingMaterialUI(
                        name = media.name,
                        type = media.type,
                        url = media.url,
                        description = media.description
                    )
                },
                message = meeting.description,
                title = meeting.title,
                reportObservation = meeting.observation ?: "",
                offering = meeting.offering,
                money = meeting.money,
                text = textIndicator.toIntOrNull() ?: 0,
                textCompositionIntro = meeting.number,
                cellName = mCellName,
                cellId = cellId.toInt(),
            )
        }
    }

    /**
     * On the ALL tab, replaces the item at position and removes the same id from PENDING. On
     * PENDING, removes the item at position and replaces the same id in ALL. On FILLED, only the
     * reset below applies. Nothing is posted, so observers must refresh themselves.
     */
    fun updateMeeting(reportCellMeetingUI: ReportCellMeetingUI, position: Int) {
        selectedCategory?.let { category ->
            val categoryIndex = category.ordinal
            if (categoryIndex == ReportCellMeetingCategoryUI.ALL.ordinal) {
                // A position outside the list is ignored, and the other list is still updated.
                if (position >= 0 && position < pagedLists[categoryIndex].items.size) {
                    pagedLists[categoryIndex].items[position] = reportCellMeetingUI
                }

                val pendingIndex = pagedLists[ReportCellMeetingCategoryUI.PENDING.ordinal].items
                    .indexOfFirst { it.id == reportCellMeetingUI.id }
                if (pendingIndex != -1) {
                    pagedLists[ReportCellMeetingCategoryUI.PENDING.ordinal].items.removeAt(pendingIndex)
                }
            } else if (categoryIndex == ReportCellMeetingCategoryUI.PENDING.ordinal) {
                if (position >= 0 && position < pagedLists[categoryIndex].items.size) {
                    pagedLists[categoryIndex].items.removeAt(position)
                }

                val allIndex = pagedLists[ReportCellMeetingCategoryUI.ALL.ordinal].items
                    .indexOfFirst { it.id == reportCellMeetingUI.id }
                if (allIndex != -1) {
                    pagedLists[ReportCellMeetingCategoryUI.ALL.ordinal].items[allIndex] = reportCellMeetingUI
                }
            }

            // FILLED is cleared rather than given the item, and its cursor goes back to offset 0,
            // so its next load starts from the first page.
            if (reportCellMeetingUI.reported) {
                pagedLists[ReportCellMeetingCategoryUI.FILLED.ordinal].items.clear()
                pagedLists[ReportCellMeetingCategoryUI.FILLED.ordinal].meta = PageInfo(10L, "", 0, 0)
            }
        }
    }
}
