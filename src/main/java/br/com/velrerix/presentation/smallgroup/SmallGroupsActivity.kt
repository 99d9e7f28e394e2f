/*
 * Lists the church's small groups on one screen. onCreate sets up the toolbar and the star, then
 * collects the use case's flow on the lifecycle scope. Each page's items fill the tag strip, and
 * the message line shows an empty or error text when there is nothing to list.
 */
package br.com.velrerix.presentation.smallgroup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.SmallGroupsActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.visible
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import smallgroupusecase.ListSmallGroupsUseCase
import star.ListItem
import viewbinding.viewBinding

/** The church's small groups (menu GROUPS), shown as the small-group tag strip beside the exclusive-content star. */
class SmallGroupsActivity : BaseActivity() {
    /**
     * The binding comes from the small_groups_activity layout through the viewBinding delegate,
     * and the toolbar, star and tags are all taken from it.
     */
    private val binding by viewBinding<SmallGroupsActivityBinding>(R.layout.small_groups_activity)

    private val listSmallGroupsUseCase: ListSmallGroupsUseCase by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        setTitle(R.string.small_groups_title)
        // The star opens the exclusive-content sheet on this screen.
        binding.smallGroupsStar.setOnClickListener(object : ListItem {
            override val owner = this@SmallGroupsActivity
        })
        lifecycleScope.launch {
            // A limit of 0 asks the server for all of them.
            listSmallGroupsUseCase(0, 0, null)
                .catch { binding.txtSmallGroupsMessage.setText(R.string.small_groups_error); binding.txtSmallGroupsMessage.visible() }
                .collect { page ->
                    if (page.items.isEmpty()) {
                        binding.txtSmallGroupsMessage.setText(R.string.small_groups_empty)
                        binding.txtSmallGroupsMessage.visible()
                    }
                    // This is called for an empty page as well, so the strip matches the page just
                    // received.
                    binding.smallGroupsTags.setup(page.items, exclusive = false)
                }
        }
    }

    companion object {
        /**
         * No extras are needed, since the screen loads everything itself in onCreate.
         */
        fun start(activity: Activity) = activity.startActivity(Intent(activity, SmallGroupsActivity::class.java))
    }
}
