/*
 * Lists filter rows where a click selects one row and clears the others, and rows of type DATE get
 * their value from a date picker. A plain row that is not selected clears every row in the list
 * and then becomes selected; a selected one just unselects itself. An unselected date row opens
 * onDateFilterClick, which stores the picked day on the row's DateFilter and only then selects it.
 * Each bind passes the adapter's whole list to the click handler so selection can be cleared
 * across all rows.
 */
package br.com.velrerix.presentation.dallatix.pages.filter

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.filter.FilterType
import java.util.Calendar
import br.com.velrerix.databinding.FilterSelectableItemBinding
import util.toDate
import br.com.velrerix.domain.model.filter.DateFilter

class DallatixSeriesSelectableAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<DallatixSeriesSelectableAdapter.ViewHolder>() {

    private var items: List<FilterItem> = emptyList()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * This is a getter, so the color is resolved from the context on each use.
     */
    private val onSurfaceColor: Int
        get() = ContextCompat.getColor(context, R.color.on_surface)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(lifecycleOwner, items[position], items, this::onDateFilterClick)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder.create(parent)

    private fun onDateFilterClick(item: FilterItem, list: List<FilterItem>, binding: FilterSelectableItemBinding) {
        val calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR)
        var month = calendar.get(Calendar.MONTH)
        var day = calendar.get(Calendar.DAY_OF_MONTH)
        // Cleared by the cancel button so the date listener ignores the selection
        var isDataSet = true
        // Each DATE row's entity is expected to be a DateFilter. The picker opens on that filter's
        // date when it has one, otherwise on today.
        val itemEntity = item.entity as DateFilter

        itemEntity.date?.let {
            val instat = Calendar.getInstance()
            instat.time = itemEntity.date
            day = instat[Calendar.DAY_OF_MONTH]
            month = instat[Calendar.MONTH]
            year = instat[Calendar.YEAR]
        }

        // Runs when the user confirms a day. The month m is zero-based, so one is added before
        // padding. For d = 5 and m = 8 the text is 05/09/ followed by the year, which is parsed
        // with the matching dd/MM/yyyy pattern into millis.
        val myCalendarListener = DatePickerDialog.OnDateSetListener { _, y, m, d ->
            if (isDataSet) {
                val dayString = if (d < 10) "0$d" else d.toString()
                val monthString = if (m + 1 < 10) "0${(m + 1)}" else (m + 1).toString()

                val date = "$dayString/${monthString}/$y"
                itemEntity.setDateMillis(date.toDate("dd/MM/yyyy").time)

                // Selection happens only here, after a date is set, so a cancelled picker leaves
                // the row unselected. Clearing all rows first leaves the date row as the single
                // selection.
                list.forEach {
                    it.deselect()
                }
                item.select()
                // Rebinds the item to the clicked row's binding so the row reads it again after
                // the date changes.
                binding.setItem(item)
            }
        }

        val dialog =
            DatePickerDialog(
                context,
                R.style.CalendarDialogTheme,
                myCalendarListener,
                year,
                month,
                day,
            )

        // Replaces the negative button so that it clears isDataSet before cancelling, which stops
        // the date listener from applying a selection.
        dialog.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(R.string.label_cancel),
        ) { dliglog, _ ->
            isDataSet = false
            dliglog.cancel()
        }

        dialog.show()
        // Dialog buttons exist only once the dialog is shown, so their colors and the positive
        // label are set after show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(onSurfaceColor)
        val positiveButton: TextView = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setTextColor(onSurfaceColor)
        positiveButton.setText(R.string.label_ok)
    }

    fun setItems(data: List<FilterItem>) {
        this.items = data
        notifyDataSetChanged()
    }

    class ViewHolder(private val binding: FilterSelectableItemBinding) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding: FilterSelectableItemBinding =
                    FilterSelectableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ViewHolder(binding)
            }

            private fun onItemClick(
                item: FilterItem,
                onDateFilterClick: (FilterItem, List<FilterItem>, FilterSelectableItemBinding) -> Unit,
                list: List<FilterItem>,
                holder: ViewHolder,
                view: View,
            ) {
                // Date rows never toggle here. An unselected one waits for a date from the picker,
                // and a selected one is just cleared.
                if (item.type == FilterType.DATE) {
                    if (item.selected.value == false) {
                        onDateFilterClick(item, list, holder.binding)
                    } else {
                        item.deselect()
                    }
                } else {
                    // Clearing every row before toggling an unselected row leaves it as the only
                    // selection. Toggling a row that is already selected unselects it and leaves
                    // none selected.
                    if (item.selected.value == false) {
                        list.forEach { it.deselect() }
                    }
                    item.toggle()
                }
            }
        }

        fun bind(
            lifecycleOwner: LifecycleOwner,
            item: FilterItem,
            list: List<FilterItem>,
            onDateFilterClick: (FilterItem, List<FilterItem>, FilterSelectableItemBinding) -> Unit,
        ) {
            binding.setItem(item)
            binding.lifecycleOwner = lifecycleOwner
            // The listener is reset on each bind, so a recycled holder acts on the item and list
            // it now shows.
            binding.root.setOnClickListener { view -> onItemClick(item, onDateFilterClick, list, this, view) }
        }
    }
}
