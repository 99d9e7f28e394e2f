/*
 * setItems replaces the rows wholesale and redraws all of them. Each bind sets the row's model on
 * its data binding and gives the binding the fragment's view lifecycle, so LiveData in the model
 * can update the row. It also tints the icon with the row's colour and sends a tap to the row's
 * own doAction with its entity.
 */
package settingsmenu

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.SettingsMenuItemBinding
import br.com.velrerix.presentation.settings.model.SettingsMenuItemModel

/**
 * The rows of the settings screen; a tap runs the row's action. The fragment's view lifecycle
 * drives the rows' bindings.
 */
class SettingsAdapter(
    private val context: Context,
    private val fragment: Fragment,
    private var items: List<SettingsMenuItemModel>,
) : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

    fun setItems(items: List<SettingsMenuItemModel>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(SettingsMenuItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.item = item
        // viewLifecycleOwner throws while the fragment has no view, so rows may bind only while
        // that view exists.
        holder.binding.lifecycleOwner = fragment.viewLifecycleOwner
        ImageViewCompat.setImageTintList(
            holder.binding.icon,
            ColorStateList.valueOf(ContextCompat.getColor(context, item.iconColorRes)),
        )
        holder.binding.root.setOnClickListener { item.doAction(item.entity) }
        // This applies the bindings at once, so a recycled row never shows the previous item.
        holder.binding.executePendingBindings()
    }

    class ViewHolder(val binding: SettingsMenuItemBinding) : RecyclerView.ViewHolder(binding.root)
}
