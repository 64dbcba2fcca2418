/*
 * A message part that shows a place icon and a label on a card whose colours follow the author and
 * private flags. Click, long-click and remove listeners are attached to views inside the card. The
 * flags take effect only when applyTheme is called after they are set.
 */
package com.synevik.library.utils.views.messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.synevik.library.R
import com.synevik.library.databinding.LayoutHcLocationBinding
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.theme_controller.ThemeController

@SuppressLint("ViewConstructor")
internal class HcLocationPartView(
    context: Context,
    attrsSet: AttributeSet? = null
) : ConstraintLayout(context, attrsSet), ThemeController.Listener, ProgressListener {

    private val binding = LayoutHcLocationBinding.inflate(LayoutInflater.from(context), this, true)
    private var isPrivate = false
    private var author = false

    private var location: MessageModel.Location? = null

    init {
        initViews()
    }

    private fun initViews() = with(binding) {
        ivImage.setImageResource(R.drawable.ic_hc_place)
        cvLocation.setOnClickListener(::onLocationClick)
    }

    private fun onLocationClick(view: View?) {

    }

    /**
     * The icon gets only the author flag here, while the text colour and card background use both
     * flags.
     */
    override fun applyTheme(themeController: ThemeController) = with(binding) {
        val articleColor = themeController.getMessageTextColor(
            author = author,
            isPrivate = isPrivate
        )

        ivImage.setAuthor(author)

        ivImage.applyTheme(themeController)

        tvName.setTextColor(articleColor)

        cvLocation.background = themeController.getMessageBackground(
            author = author,
            isPrivate = isPrivate
        )
    }

    /**
     * Loading is shown only on the icon.
     */
    override fun setLoading(isLoading: Boolean) = with(binding) {
        ivImage.setLoading(isLoading)
    }

    fun setAuthor(isAuthor: Boolean) {
        author = isAuthor
    }

    fun setPrivate(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    fun setLocation(location: MessageModel.Location) {
        this.location = location
    }

    /**
     * Attaches to the card, replacing the onLocationClick handler set in initViews.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        binding.cvLocation.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.cvLocation.setOnLongClickListener(l)
    }

    /**
     * Shows the remove icon, and its tap passes this whole part view to the action.
     */
    fun setOnRemoveListener(action: (view: View) -> Unit) = with(binding) {
        ivRemoveLocation.visibility = View.VISIBLE
        ivRemoveLocation.setOnClickListener {
            action.invoke(this@HcLocationPartView)
        }
    }

}
