/*
 * A message part that shows a block of code in a monospace text view. Its background and text
 * colour come from the theme controller, keyed by the author and private flags. setAuthor and
 * setPrivate only store the flags, so they must be called before applyTheme for the right colours
 * to appear.
 */
package com.synevik.library.utils.views.messages

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.synevik.library.databinding.LayoutHcPartCodeBinding
import com.synevik.library.utils.theme_controller.ThemeController

@SuppressLint("ViewConstructor")
internal class HcCodePartView(
    context: Context
) : FrameLayout(context), ThemeController.Listener {

    private val binding = LayoutHcPartCodeBinding.inflate(LayoutInflater.from(context), this)
    private var isPrivate = false
    private var author = false

    init {
        initViews()
    }

    private fun initViews() = with(binding.tvCode) {
        typeface = Typeface.MONOSPACE
    }

    /**
     * Of the palette returned by getCodeColors, only textColor is used here; the background comes
     * from a separate getCodeBackground call.
     */
    override fun applyTheme(themeController: ThemeController) = with(binding) {
        tvCode.background = themeController.getCodeBackground(
            author = author,
            isPrivate = isPrivate
        )

        val theme = themeController.getCodeColors(
            author = author,
            isPrivate = isPrivate
        )

        tvCode.setTextColor(theme.textColor)
    }

    fun setAuthor(isAuthor: Boolean) {
        author = isAuthor
    }

    fun setPrivate(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    fun setCode(code: String) {
        binding.tvCode.text = code
    }

}
