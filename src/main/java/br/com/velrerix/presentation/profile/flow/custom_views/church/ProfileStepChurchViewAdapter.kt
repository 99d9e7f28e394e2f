/*
 * Feeds the tertiary-group list from the view model's Response values and filters it by search
 * text. items holds everything loaded, while filteredItems is what the RecyclerView counts and
 * binds. setItems picks a case from the PagedList: clear on empty, replace when there is no page
 * info or the total count is zero, otherwise append. After a load it re-applies the holder's
 * current selection to the matching new row. filterItems rebuilds filteredItems from items on each
 * call.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.domain.model.church.TertiaryGroup
import bindable.BindableItem
import br.com.velrerix.databinding.ItemTertiaryGroupBinding
import app.ui.model.Response
import org.apache.commons.lang.StringUtils
import paging.PageInfo
import paging.PagedList
import util.StringMasker

class ProfileStepChurchViewAdapter(
    private val viewLifecycleOwner: LifecycleOwner,
    private val listener: SelectedTertiaryGroupHolder
) : RecyclerView.Adapter<ProfileStepChurchViewAdapter.ViewHolder>(),
    BindableItem<Response> {

    /**
     * The item and lifecycleOwner are bound so the row's layout can follow the item's LiveData,
     * such as selected. A tap forwards the item to the holder.
     */
    class ViewHolder(private val binding: ItemTertiaryGroupBinding): RecyclerView.ViewHolder(binding.root) {
        fun bind(
            item: ProfileStepTertiaryGroupItemModel,
            viewLifecycleOwner: LifecycleOwner,
            listener: SelectedTertiaryGroupHolder
        ) {
            binding.item = item
            binding.lifecycleOwner = viewLifecycleOwner
            binding.root.run {
                setOnClickListener {
                    listener.selectItem(item)
                }
            }
        }

        companion object {
            fun create(parent: ViewGroup): ViewHolder {
                val binding = ItemTertiaryGroupBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return ViewHolder(binding)
            }
        }
    }

    /**
     * items is the full loaded list. filteredItems is the visible subset that getItemCount and
     * onBindViewHolder read.
     */
    private var page: PageInfo? = null
    private val items: MutableList<ProfileStepTertiaryGroupItemModel> = mutableListOf()
    private val filteredItems: MutableList<ProfileStepTertiaryGroupItemModel> = mutableListOf()
    override fun setItems(response: Response) {
        val data = response.data
        if (data is PagedList<*>) {
            page = data.pageInfo
            // The branches are checked in order, so an empty page always clears the list, whatever
            // its pageInfo.
            when {
                data.items.isEmpty() -> {
                    items.clear()
                    filteredItems.clear()
                    notifyDataSetChanged()
                }

                page == null || data.pageInfo.totalCount == 0L -> {
                    items.clear()
                    filteredItems.clear()
                    items.addAll(data.items.filterIsInstance<TertiaryGroup>().map { ProfileStepTertiaryGroupItemModel(it) })
                    filteredItems.addAll(items)
                    selectCurrentItem()
                    notifyDataSetChanged()
                }

                else -> {
                    // New rows are inserted starting at the old size of items. For example, with
                    // 20 rows loaded and 10 arriving, the call is notifyItemRangeInserted(20, 10).
                    val lastEmptyPosition = items.size

                    val newItems = data.items.filterIsInstance<TertiaryGroup>().map { ProfileStepTertiaryGroupItemModel(it) }
                    items.addAll(newItems)
                    filteredItems.addAll(newItems)
                    selectCurrentItem()
                    notifyItemRangeInserted(lastEmptyPosition, newItems.size)
                }
            }
        } else {
            // Any response whose data is not a PagedList empties the list and forgets the page.
            // This includes the plain success posted when cell info already exists.
            items.clear()
            filteredItems.clear()
            page = null
            notifyDataSetChanged()
        }
    }

    /**
     * The row is matched with ==, and the match found in the freshly built rows is passed to
     * selectItem. That moves the selected flag onto the new instance that is actually displayed.
     */
    private fun selectCurrentItem() {
        listener.selectedItem?.let {
            filteredItems.find { item -> item == it }?.let { item ->
                listener.selectItem(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return filteredItems.count()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(filteredItems[position], viewLifecycleOwner, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder.create(parent)
    }

    /**
     * An item matches when "description - name" contains the search, ignoring case, either as is
     * or after StringMasker.normalize. For example, description "Central" and name "Cell 3" give
     * "Central - Cell 3", which matches "central - c". The method returns true when the search is
     * empty or at least one item matched.
     */
    fun filterItems(search: String): Boolean {
        this.filteredItems.clear()
        if (StringMasker.hasText(search)) {
            this.filteredItems.addAll(this.items.filter { item: ProfileStepTertiaryGroupItemModel -> (StringUtils.containsIgnoreCase("${item.description} - ${item.name}", search) || StringUtils.containsIgnoreCase(StringMasker.normalize("${item.description} - ${item.name}"), search)) })
        } else {
            this.filteredItems.addAll(this.items)
        }

        this.notifyDataSetChanged()
        return StringMasker.isEmpty(search) || this.filteredItems.isNotEmpty()
    }
}
