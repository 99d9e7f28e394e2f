package br.com.velrerix.domain.model.filter

import android.content.Context
import br.com.velrerix.comevangmissaocristo.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The kinds of preach series filter; each shows its own label. */
enum class FilterType(val labelRes: Int) {
    AUDIO(R.string.dallatix_filter_audio),
    TEXT(R.string.dallatix_filter_text),
    VIDEO(R.string.dallatix_filter_video),
    DALLATIX(R.string.dallatix_filter_dallatix),
    DALLATIX_SERIES(R.string.dallatix_filter_dallatix_series),
    LAST_MONTH(R.string.dallatix_filter_last_month),
    THIS_MONTH(R.string.dallatix_filter_this_month),
    THIS_WEEK(R.string.dallatix_filter_this_week),
    DATE(R.string.dallatix_filter_date),
    CATEGORY(R.string.dallatix_filter_category),
}

/** One chosen filter: its type and, for a category or a day, the value it holds. */
open class Filter<T>(val type: FilterType, open val value: T?) {
    val data: T? get() = value

    open fun getLabel(context: Context): String = context.getString(type.labelRes)
}

/** The filter of one day; the day is picked after the filter is made. */
class DateFilter(var date: Date?) : Filter<Any>(FilterType.DATE, null) {
    override val value: Any? get() = date

    fun setDateMillis(millis: Long) {
        date = Date(millis)
    }

    override fun getLabel(context: Context): String =
        date?.let { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it) } ?: super.getLabel(context)
}
