/*
 * Shows one knowledge-base article inside a scrolling container. setArticle fills in the title,
 * description, author block, translation notice and rating, then passes the body to the embedded
 * web view. The web view's callbacks, wired in setupViews, scroll the container, reveal it when
 * the page loads and forward events to the outer Listener. Once registerScrollListener is called,
 * scroll changes become a clamped progress fraction that drives the top progress bar and
 * onScrolled, but only while the placeholder is hidden. onThemeChanged recolors the views and
 * updates the accent and avatar colors that later setArticle calls read.
 */
package com.synevik.library.ui.screens.knowledge_base.article

import android.content.Context
import android.graphics.Rect
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.core.view.isVisible

import com.synevik.library.R
import com.synevik.library.databinding.LayoutHckbArticleBinding
import com.synevik.library.ui.models.chat.HcUserModel
import com.synevik.library.ui.models.knowledge_base.KbArticle
import com.synevik.library.ui.models.knowledge_base.KbConfigData
import com.synevik.library.utils.constants.buildImageUrl
import com.synevik.library.utils.extensions.formatString
import com.synevik.library.utils.extensions.getAvatarName
import com.synevik.library.utils.extensions.loadAvatar
import com.synevik.library.utils.extensions.toColorInt
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.views.rating_view.HCRatingBlock

internal class HcArticleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs), ThemeController.Listener, ViewTreeObserver.OnScrollChangedListener {

    /**
     * Host callbacks; extending the web view's listener lets page-load and link events from the
     * web view pass through unchanged.
     */
    interface Listener : ArticleWebView.Listener {
        fun onLanguageSelected(languageCode: String?)
        /**
         * scrollProgress is the container's scroll fraction clamped to 0..1, and scrollRatio is
         * how far down the first inner content view its visible part reaches, as a share of its
         * height, or 0 when it is not visible.
         */
        fun onScrolled(
            scrollProgress: Float,
            scrollRatio: Float,
        )
        fun onRatingSelected(rating: Int)
    }

    private val binding: LayoutHckbArticleBinding

    private var listener: Listener? = null

    private var article: KbArticle? = null

    private var ratingBlock: HCRatingBlock? = null

    /**
     * Avatar placeholder color used when the author's own color is 0; onThemeChanged replaces it
     * with the theme's avatar placeholder color when the theme sets one.
     */
    private var defaultAvatarColor: Int = -0xbe7b0d
    /**
     * Color of the title and of the author name span; onThemeChanged replaces it with the message
     * area background color.
     */
    private var accentColor: Int = -0x10000

    init {
        binding = LayoutHckbArticleBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
    }

    /**
     * Wraps the whole string in one color span; SPAN_EXCLUSIVE_INCLUSIVE also colors text inserted
     * at the end.
     */
    private fun createColoredText(
        str: String,
        color: Int,
    ): SpannableString {
        return SpannableString(str).apply {
            setSpan(
                ForegroundColorSpan(color),
                0,
                length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
    }

    private fun dispatchScrollProgress(progress: Float, scrolledProgress: Float) {
        if (!isPlaceholderVisible()) {
            listener?.onScrolled(progress, scrolledProgress)
            updateProgressWidth(progress)
        }
    }

    /**
     * Sizes the bar as a share of its parent's width, so a 1000 px parent and a progress of 0.25
     * give 250 px. The cast requires the bar's layout params to be FrameLayout params.
     */
    private fun updateProgressWidth(progress: Float) {
        with(binding.progressHorizontal) {
            val params = layoutParams as FrameLayout.LayoutParams
            params.width = ((binding.progressHorizontal.parent as View).width * progress).toInt()

            layoutParams = params
        }
    }

    private fun isPlaceholderVisible(): Boolean {
        return binding.placeholder.isDisplayed()
    }

    private fun setupViews() {
        binding.webview.setListener(object : ArticleWebView.Listener {
            // Offsets from the web view are measured from its own top, so the view's top is added
            // to scroll the outer container to the same spot.
            override fun onScrollTo(offset: Int) {
                binding.scrollContentContainer.scrollTo(
                    0,
                    binding.webview.top + offset,
                )

                listener?.onScrollTo(offset)
            }

            // Starts the fade to full opacity before hiding the placeholder; setIsLoading(false)
            // resets alpha to 0 only when no article is set.
            override fun onPageLoaded() {
                binding.scrollContentContainer.apply {
                    animate().alpha(1f).start()
                    visibility = VISIBLE
                }

                setIsLoading(false)

                listener?.onPageLoaded()
            }

            override fun onUrlOpened(url: String) {
                listener?.onUrlOpened(url)
            }

            override fun onLinkClicked(url: String) {
                listener?.onLinkClicked(url)
            }
        })

        // Rating picks go straight to the host listener.
        ratingBlock = HCRatingBlock(context) {
            listener?.onRatingSelected(it)
        }

        binding.ratingView.addView(ratingBlock)
    }

    /**
     * With no article set, the next setIsLoading(true) hides the content container, and
     * setIsLoading(false) makes it visible at alpha 0.
     */
    fun clearArticle() {
        article = null
    }

    fun setArticle(author: HcUserModel?, article: KbArticle, currentLanguageCode: String?) {
        this.article = article

        context ?: return

        with(binding) {
            articleTitle.text = article.title
            articleDescription.text = article.description

            binding.missingTranslations.apply {
                // The notice appears only for an untranslated article when a current language is
                // known; picking a language reports its code to the listener.
                isVisible = !article.isTranslated && currentLanguageCode != null
                if (isVisible && currentLanguageCode != null) {
                    setCurrentLanguage(KbConfigData.Language(currentLanguageCode))
                    setArticle(article.languages) {
                        listener?.onLanguageSelected(it.code)
                    }
                }
            }

            if (author == null) {
                authorInfoContainer.visibility = View.GONE
            } else {
                authorInfoContainer.visibility = View.VISIBLE

                writtenBy.text = context.formatString(
                    R.string.hckb_written_by,
                    createColoredText(author.getDisplayName(true), accentColor),
                )

                updatedAt.text = context.getString(R.string.hckb_updated_at, article.updatedAt)

                // An avatarColor of 0 counts as unset and falls back to defaultAvatarColor.
                val avatarColor = if (author.avatarColor != 0) author.avatarColor else defaultAvatarColor

                authorAvatar.loadAvatar(
                    url = buildImageUrl(0, author.avatar),
                    initials = author.name.getAvatarName(),
                    placeholderColor = avatarColor,
                )
            }

            ratingBlock?.setCheckedId(article.rating)

            // The body is loaded last; the container is only faded in once the web view reports
            // onPageLoaded.
            binding.webview.loadContent(article.body)
        }
    }

    fun showPlaceholder(icon: Int) {
        binding.placeholder.show(icon)
    }

    /**
     * Detaches the web view callbacks, stops loading and scroll tracking, and drops the rating
     * block so later rating and theme calls skip it.
     */
    fun release() {
        binding.webview.setListener(null)
        binding.webview.stopLoading()

        unregisterScrollListener()
        ratingBlock = null
    }

    /**
     * The observer holds this view as a listener until unregisterScrollListener or release removes
     * it.
     */
    fun registerScrollListener() {
        binding.scrollContentContainer.viewTreeObserver.addOnScrollChangedListener(this)
    }

    fun unregisterScrollListener() {
        binding.scrollContentContainer.viewTreeObserver.removeOnScrollChangedListener(this)
    }

    /**
     * Requires the container's first child to be a ViewGroup; the method returns early when that
     * child has no children.
     */
    override fun onScrollChanged() {
        val latestChild = binding.scrollContentContainer.getChildAt(0)

        // The scrollable range is the child's bottom minus the container height. For example,
        // scrollY 300 with a 1600 px child in a 1000 px container gives 0.5.
        val measuredHeight = (latestChild.bottom - binding.scrollContentContainer.height).toFloat()
        val scrollProgress = binding.scrollContentContainer.scrollY.toFloat() / measuredHeight
        val progress = scrollProgress.coerceIn(0f, 1f)

        val scrollContainer = (latestChild as ViewGroup).children.firstOrNull() ?: return

        var scrolledProgress = 0f
        val rect = Rect()

        scrollContainer.let { content ->
            binding.scrollContentContainer.getHitRect(rect)

            // rect becomes the part of the first grandchild that is visible. Its bottom over the
            // grandchild's height gives scrolledProgress, so 400 px visible of 800 px gives 0.5.
            val leftVisible = content.getLocalVisibleRect(rect)
            if (leftVisible) {
                scrolledProgress = rect.bottom.toFloat() / content.height
            }
        }

        dispatchScrollProgress(progress, scrolledProgress)
    }

    /**
     * Content is hidden only when no article is set, so reloading over an existing article keeps
     * it on screen behind the animated placeholder.
     */
    fun setIsLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.placeholder.showLoading(isAnimate = true)
            if (article == null) {
                binding.scrollContentContainer.visibility = View.INVISIBLE
            }
        } else {
            binding.scrollContentContainer.apply {
                if (article == null) {
                    visibility = View.VISIBLE
                    alpha = 0f
                }
            }

            binding.placeholder.hide()
        }
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onThemeChanged(themeController: ThemeController) {
        val hcTheme = themeController.theme

        val chatArea = themeController.theme.chatArea

        val avatarPlaceholderBackgroundColor = chatArea.avatarTheme?.avatarPlaceholderBackgroundColor
        defaultAvatarColor = avatarPlaceholderBackgroundColor ?: defaultAvatarColor
        accentColor = hcTheme.messageArea.backgroundColor.toColorInt()

        // Secondary texts use the accent color at alpha 130 of 255, about half opacity.
        val lowerContrastColor = ColorUtils.setAlphaComponent(accentColor, 130)

        binding.articleTitle.setTextColor(accentColor)
        binding.writtenBy.setTextColor(lowerContrastColor)
        binding.articleDescription.setTextColor(lowerContrastColor)
        binding.updatedAt.setTextColor(lowerContrastColor)

        binding.missingTranslations.onThemeChanged(themeController)

        binding.bottomOutline.setBackgroundColor(hcTheme.messageArea.outlineColor)

        binding.ratingOutline.setBackgroundColor(hcTheme.messageArea.outlineColor)

        binding.webview.setTheme(hcTheme)

        binding.progressHorizontal.setBackgroundColor(hcTheme.toolbarArea.backgroundColor)

        binding.placeholder.onThemeChanged(themeController)

        ratingBlock?.onThemeChanged(themeController)
    }
}
