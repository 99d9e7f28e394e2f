/*
 * Binds a fixed list of small groups to tag rows. The list and both flags come in through the
 * constructor and nothing here changes them, so showing other groups needs a new adapter.
 */
package tag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.SmallGroupTagItemBinding
import br.com.velrerix.domain.model.smallgroup.SmallGroup

/** One tag per small group; highlighted or exclusive tags take the primary colour. */
class SmallGroupTagAdapter(
    private val smallGroups: List<SmallGroup>,
    private val highlight: Boolean?,
    private val exclusive: Boolean?,
) : RecyclerView.Adapter<SmallGroupTagAdapter.TagViewHolder>() {
    class TagViewHolder(val binding: SmallGroupTagItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = smallGroups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagViewHolder(SmallGroupTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.binding.txtSmallGroupTag.text = smallGroups[position].name
        // The flags apply to the whole list, not to one group, so every tag gets the same
        // background. A null flag counts as false, as does false, so a list with both flags null
        // uses the plain tag.
        holder.binding.txtSmallGroupTag.setBackgroundResource(
            if (highlight == true || exclusive == true) R.drawable.small_group_tag_highlight else R.drawable.small_group_tag,
        )
    }
}
