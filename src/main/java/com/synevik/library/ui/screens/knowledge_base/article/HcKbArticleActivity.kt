/*
 * Hosts knowledge-base screens in a single fragment container, starting from the article id put
 * into the launch intent by createIntent. On first creation it sets up the toolbar and opens that
 * article. After recreation it only rebuilds the toolbar. Category, section and article selections
 * reported by child fragments each put a new fragment into the same container, and finishing plays
 * a slide-out-to-bottom animation.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.synevik.library.R
import com.synevik.library.core.options.theme.HCTheme
import com.synevik.library.databinding.ActivityHckbArticleBinding
import com.synevik.library.ui.models.knowledge_base.KbCategory
import com.synevik.library.ui.models.knowledge_base.KbSection
import com.synevik.library.ui.screens.base.HCBaseActivity
import com.synevik.library.ui.screens.knowledge_base.categories.details.HcKbCategoryDetailsFragment
import com.synevik.library.ui.screens.knowledge_base.categories.list.HcKbCategoriesFragment
import com.synevik.library.utils.extensions.ContextExt
import com.synevik.library.utils.views.toolbar.HCToolbarView

import org.koin.androidx.viewmodel.ext.android.viewModel

internal class HcKbArticleActivity : HCBaseActivity(),
    HcKbCategoriesFragment.Listener,
    HcKbCategoryDetailsFragment.Listener {
    companion object {
        private const val EXTRA_ARTICLE_ID = "article_id"
        private const val EXTRA_ENABLE_CLOSE = "enable_close"

        /**
         * isCloseEnabled only controls whether the toolbar's close button is shown; both the close
         * and home buttons finish the activity.
         */
        fun createIntent(
            context: Context,
            articleId: Int,
            isCloseEnabled: Boolean = false,
        ): Intent =
            Intent(context, HcKbArticleActivity::class.java).apply {
                putExtra(EXTRA_ARTICLE_ID, articleId)
                putExtra(EXTRA_ENABLE_CLOSE, isCloseEnabled)
            }
    }

    private val viewModel: HCBaseArticleViewModel by viewModel()
    private lateinit var binding: ActivityHckbArticleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHckbArticleBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }
        applyTheme(themeController.theme)
        // A recreated instance only rebuilds the toolbar and does not open the article from the
        // intent again.
        if (savedInstanceState == null) openArticleFromIntent() else setupToolbar()
    }

    fun applyTheme(config: HCTheme) {
        window.decorView.setBackgroundColor(config.chatArea.backgroundColor)
        // Falls back to the message area background when no navigation bar color is set.
        window.navigationBarColor = config.messageArea.navigationBarColor ?: config.messageArea.backgroundColor
        // The status bar color changes only when the theme defines one.
        themeController.theme.toolbarArea.statusBarColor?.let {
            ContextExt.setStatusBarColor(this, it)
        }
    }

    private fun openArticle(articleId: Int) {
        val fragment = HcKbArticleFragment.newInstance(articleId)

        supportFragmentManager
            .p()
            .t(R.id.fragmentContainer, fragment)
            .j()
    }

    private fun openArticleFromIntent() {
        setupToolbar()
        // A missing extra, or one that is not an Int, gives -1 as the article id.
        openArticle(intent?.extras?.get(EXTRA_ARTICLE_ID) as? Int ?: -1)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_hc_none, R.anim.anim_hc_slide_out_bottom)
    }

    private fun setupToolbar(): HCToolbarView {
        binding.toolbar.apply {
            applyTheme(themeController.theme)
            setTitle("")

            setCloseButtonListener {
                finish()
            }

            setHomeButtonListener {
                finish()
            }

            setHomeButtonVisible(true)
            setCloseButtonVisible(intent.getBooleanExtra(EXTRA_ENABLE_CLOSE, false))

            return this
        }
    }

    /**
     * Position and title updates from child fragments are accepted but not used here.
     */
    override fun onItemPositionChanged(position: Int) {
    }

    override fun onTitleChanged(title: String) {
    }

    override fun onSectionSelected(item: KbSection) {
        // A section opens its parent category's details at that section, with no title.
        openCategoryDetails(item.categoryId, item.id, null)
    }

    override fun onCategorySelected(item: KbCategory) {
        // A category opens its details with -1 as the section id and the category title as the
        // title.
        openCategoryDetails(item.id, -1, item.title)
    }

    override fun onArticleSelected(id: Int) {
        openArticle(id)
    }

    private fun openCategoryDetails(categoryId: Int, sectionId: Int, sectionTitle: String?) {
        val fragment = HcKbCategoryDetailsFragment.newInstance(categoryId, sectionId, sectionTitle)

        supportFragmentManager
            .p()
            .t(R.id.fragmentContainer, fragment)
            .j()
    }
}
