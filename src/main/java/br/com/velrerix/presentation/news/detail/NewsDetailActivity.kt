/*
 * Shows one news item by hosting NewsDetailFragment and handing a NewsModel to
 * NewsDetailViewModel. onCreate picks the source: a deep link URI with an id query parameter comes
 * first, then saved state holding PARAM_ID, then the intent extras written by createIntent. The
 * companion keys link createIntent's extras to loadFromBundle's reads, so both sides must change
 * together.
 */
package br.com.velrerix.presentation.news.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.BaseLayoutNoToolbarBinding
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.presentation.base.activity.BaseActivity
import viewbinding.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.isNotNullOrEmpty

class NewsDetailActivity : BaseActivity() {

    val viewModel: NewsDetailViewModel by viewModel()

    val binding: BaseLayoutNoToolbarBinding by viewBinding(R.layout.base_layout_no_toolbar)

    /**
     * True only when the intent has a URI whose id query parameter is present and not empty;
     * whether it is numeric is checked later in loadFromDeepLink.
     */
    fun hasIdParam() =
        intent.data != null && intent.data?.getQueryParameter("id").isNotNullOrEmpty()

    fun loadFromDeepLink() {
        intent.data?.let {
            // A non-numeric id such as "abc" gives null here, so the screen closes instead of
            // showing an empty item.
            val id: Int? = it.getQueryParameter("id")?.toIntOrNull()
            if (id != null) {
                // Missing title, image or url parameters become empty strings, and a deep link
                // carries no small groups, so that field is null.
                viewModel.showNews(
                    NewsModel(
                        id,
                        it.getQueryParameter("title").orEmpty(),
                        it.getQueryParameter("image").orEmpty(),
                        it.getQueryParameter("url").orEmpty(),
                        null
                    )
                )
            } else {
                finish()
            }
        }
    }

    fun loadParams(savedInstanceState: Bundle?) {
        // Saved state, when it holds the news, is read in place of the intent extras.
        savedInstanceState?.takeIf { it.containsKey(PARAM_ID) }?.let {
            loadFromBundle(it)
        } ?: loadFromBundle()
    }

    // Falls back to the intent extras when there is no saved state
    fun loadFromBundle(savedInstanceState: Bundle? = null) {
        (savedInstanceState ?: intent.extras)?.let {
            // getInt yields 0 when PARAM_ID is absent, so extras without an id still build a
            // NewsModel with id 0. Each small group name becomes a SmallGroup with only the name
            // set, and with no list the field stays null.
            viewModel.showNews(
                NewsModel(
                    it.getInt(PARAM_ID),
                    it.getString(PARAM_TITLE).orEmpty(),
                    it.getString(PARAM_IMAGE_URL).orEmpty(),
                    it.getString(PARAM_CONTENT_URL).orEmpty(),
                    it.getStringArrayList(SMALL_GROUPS_NAMES)?.map { name -> SmallGroup(null, name, null, null) },
                )
            )
        }
    }

    fun addDetailFragment() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.base_layout_fragment, NewsDetailFragment())
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this

        // After recreation the fragment manager restores the fragment, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null)
            addDetailFragment()

        if (hasIdParam())
            loadFromDeepLink()
        else
            loadParams(savedInstanceState)
    }

    companion object {

        internal const val PARAM_ID = "PARAM_ID"
        internal const val PARAM_TITLE = "PARAM_TITLE"
        internal const val PARAM_IMAGE_URL = "PARAM_IMAGE_URL"
        internal const val PARAM_CONTENT_URL = "PARAM_CONTENT_URL"
        internal const val SMALL_GROUPS_NAMES = "SMALL_GROUPS_NAMES"

        fun createIntent(
            activity: Activity,
            id: Int?,
            title: String?,
            imageUrl: String?,
            contentUrl: String?,
            smallGroups: List<String>?,
        ) = Intent(activity, NewsDetailActivity::class.java).apply {
            putExtra(PARAM_ID, id)
            putExtra(PARAM_TITLE, title)
            putExtra(PARAM_IMAGE_URL, imageUrl)
            putExtra(PARAM_CONTENT_URL, contentUrl)
            // putStringArrayListExtra needs an ArrayList, so the list is copied. A null list
            // writes no extra, which loadFromBundle reads back as null.
            smallGroups?.let { putStringArrayListExtra(SMALL_GROUPS_NAMES, ArrayList(it)) }
        }

        fun start(
            activity: Activity,
            id: Int?,
            title: String?,
            imageUrl: String?,
            contentUrl: String?,
            smallGroups: List<String>?,
        ) {
            val intent = createIntent(activity, id, title, imageUrl, contentUrl, smallGroups)
            activity.startActivity(intent)
        }

    }

}
