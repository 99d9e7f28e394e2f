/*
 * Keeps the found members in its own list and binds them through PagedAdapter's data hooks.
 * setMembers replaces the whole list after removing the loading footer, and showLoadingMore adds
 * that footer while the next page is on its way.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.MemberSearchItemBinding
import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.presentation.base.adapters.PagedAdapter

/** The people a member search found; a tap picks one. */
class MemberSearchAdapter : PagedAdapter<MemberSearchAdapter.MemberViewHolder>({}) {
    private val members = mutableListOf<CellMember>()

    // Read when a row is tapped, not when it is bound, so a value set later still reaches rows
    // already shown.
    var onMemberClick: (CellMember) -> Unit = {}

    class MemberViewHolder(val binding: MemberSearchItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getDataItemCount() = members.size

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int) =
        MemberViewHolder(MemberSearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun bindDataViewHolder(holder: MemberViewHolder, position: Int) {
        val member = members[position]
        holder.binding.txtMemberName.text = member.name
        // Shows the cellphone when present, else the email, else an empty text.
        holder.binding.txtMemberContact.text = member.cellphone ?: member.email.orEmpty()
        holder.binding.root.setOnClickListener { onMemberClick(member) }
    }

    /** Shows [found] (every page so far) in place of the previous rows. */
    fun setMembers(found: List<CellMember>) {
        // A page that has arrived ends the footer that showLoadingMore showed, before the rows are
        // replaced.
        removeFooter()
        members.clear()
        members.addAll(found)
        notifyDataSetChanged()
    }

    fun showLoadingMore() = showLoadingFooter()
}
