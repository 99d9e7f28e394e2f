package br.com.velrerix.presentation.feeling.pages

import androidx.fragment.app.FragmentManager
import app.feeling.Feeling
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation.Next
import br.com.velrerix.presentation.feeling.pages.content.FeelingContentDialogFragment
import br.com.velrerix.presentation.feeling.pages.good.FeelingGoodDialogFragment
import br.com.velrerix.presentation.feeling.pages.main.FeelingDialogFragment
import br.com.velrerix.presentation.feeling.pages.pray.FeelingPrayDialogFragment
import br.com.velrerix.presentation.feeling.pages.success.FeelingSuccessDialogFragment
import br.com.velrerix.presentation.feeling.pages.success.FeelingSuccessPresentation
import br.com.velrerix.presentation.feeling.pages.testimony.FeelingTestimonyDialogFragment

/**
 * The feeling dialogs in their order: "how are you feeling", then the one its feeling leads to
 * (good, content, pray or testimony), then the success of a sent prayer request or testimony.
 * [updateFeeling] runs after each answer is saved; [goToContent] opens the preaches.
 */
class FeelingDialogManager(
    private val fragmentManager: FragmentManager,
    private val updateFeeling: () -> Unit,
    private val goToContent: () -> Unit,
) {
    fun show() = FeelingDialogFragment(::onFeelingSent).show(fragmentManager, TAG)

    private fun onFeelingSent(type: FeelingTypePresentation, feeling: Feeling) {
        updateFeeling()
        val id = feeling.id ?: 0
        when (type.next) {
            Next.GOOD -> FeelingGoodDialogFragment.newInstance(type)
            Next.CONTENT -> FeelingContentDialogFragment.newInstance(type, goToContent)
            Next.PRAY -> FeelingPrayDialogFragment.newInstance(id, type) { onFollowUpSent(FeelingSuccessPresentation.PRAY) }
            Next.TESTIMONY -> FeelingTestimonyDialogFragment.newInstance(id, type) { onFollowUpSent(FeelingSuccessPresentation.TESTIMONY) }
        }.show(fragmentManager, TAG)
    }

    private fun onFollowUpSent(success: FeelingSuccessPresentation) {
        updateFeeling()
        FeelingSuccessDialogFragment.newInstance(success).show(fragmentManager, TAG)
    }

    companion object {
        const val TAG = "br.com.velrerix.presentation.feeling.dialog"
    }
}
