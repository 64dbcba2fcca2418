/*
 * A chat-message part that shows a knowledge-base article link as an icon and a title, and reports
 * a tap through innerListener.openArticle. A caller sets the author and private flags, then calls
 * applyTheme, which picks colours and the background from those flags. setArticle with a message
 * model either shows the known title or starts a load through innerListener. setArticle with a
 * KbOutModel fills in the title and ends the loading state. When the title is missing, this view
 * is handed to the loader as the ProgressListener.
 */
package com.synevik.library.utils.views.messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.synevik.library.R
import com.synevik.library.databinding.LayoutHcKbItemBinding
import com.synevik.library.repository.remote.messages.model.KbOutModel
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.theme_controller.ThemeController

@SuppressLint("ViewConstructor")
internal class HcArticlePartView(
    context: Context,
    attrsSet: AttributeSet? = null
) : ConstraintLayout(context, attrsSet), ThemeController.Listener, ProgressListener {

    /**
     * Inflates with attachToParent true, so the layout's children are added straight into this
     * ConstraintLayout.
     */
    private val binding = LayoutHcKbItemBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These two flags are read only inside applyTheme, so a change shows only after applyTheme
     * runs again.
     */
    private var isPrivate = false
    private var author = false

    var article: MessageModel.Article? = null
        private set

    var innerListener: HcMessageView.InnerListener? = null

    init {
        initViews()
    }

    private fun initViews() = with(binding) {
        ivImage.setImageResource(R.drawable.ic_drive_file)
        ivImage.setCancellable(false)
        // Reads the article at tap time, so a tap before setArticle passes null to openArticle.
        cvArticle.setOnClickListener(::onArticleClick)
    }

    private fun onArticleClick(view: View?) {
        innerListener?.openArticle(article)
    }

    override fun applyTheme(themeController: ThemeController) = with(binding) {
        val articleColor = themeController.getMessageTextColor(
            author = author,
            isPrivate = isPrivate
        )

        ivImage.setAuthor(author)
        ivImage.setPrivate(isPrivate)

        ivImage.applyTheme(themeController)

        tvName.setTextColor(articleColor)

        cvArticle.background = themeController.getMessageBackground(
            author = author,
            isPrivate = isPrivate
        )
    }

    override fun setLoading(isLoading: Boolean) = with(binding) {
        ivImage.setLoading(isLoading)
    }

    fun setAuthor(isAuthor: Boolean) {
        author = isAuthor
    }

    fun setPrivate(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    fun setArticle(article: MessageModel.Article) {
        with(binding) {
            this@HcArticlePartView.article = article

            // A null title means only the id is known: a placeholder text and the spinner are
            // shown, and this view is passed to loadArticle so the loader can report back. If
            // innerListener is null, no load is requested and the spinner stays on.
            if (article.title == null) {
                setLoading(true)
                binding.tvName.text = context.getString(R.string.hc_loading)
                innerListener?.loadArticle(article.id, this@HcArticlePartView)
            } else {
                binding.tvName.text = article.title
                setLoading(false)
            }
        }
    }

    fun setArticle(article: KbOutModel) {
        // Writes into the existing Article instance when there is one, so a reference to it held
        // elsewhere sees the loaded id, title and url. Otherwise a new Article is built from the
        // same three fields.
        this.article?.apply {
            id = article.id
            title = article.title
            url = article.url
        } ?: run {
            this.article = MessageModel.Article().apply {
                id = article.id
                title = article.title
                url = article.url
            }
        }

        binding.tvName.text = article.title
        setLoading(false)
    }

    /**
     * Sends the listener to the card rather than to this view, so calling it replaces the
     * openArticle handler set in initViews.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.cvArticle.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.cvArticle.setOnLongClickListener(l)
    }

    /**
     * The remove icon becomes visible only once this is called, and the callback receives this
     * whole part view rather than the icon.
     */
    fun setOnRemoveListener(action: (view: View) -> Unit) = with(binding) {
        ivRemoveArticle.visibility = View.VISIBLE
        ivRemoveArticle.setOnClickListener {
            action.invoke(this@HcArticlePartView)
        }
    }
}
