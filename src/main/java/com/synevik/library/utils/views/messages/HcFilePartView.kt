/*
 * A message part that shows an attached file with its name, size and an icon that doubles as a
 * progress indicator. bindFile fills in the labels and hands the file's uri and cid to a
 * LoadingDelegate. The delegate reports back through the inner Loading class, which draws progress
 * on the icon, toggles the loading state and tells innerListener when loading starts or stops. The
 * delegate is created lazily and follows window attach and detach. Author and private flags are
 * stored first and take effect in applyTheme.
 */
package com.synevik.library.utils.views.messages

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.synevik.library.R
import com.synevik.library.databinding.LayoutHcFileBinding
import com.synevik.library.ui.models.messages.MessageModel
import com.synevik.library.utils.extensions.lifecycleOwner
import com.synevik.library.utils.theme_controller.ThemeController

@SuppressLint("ViewConstructor")
internal class HcFilePartView(
    context: Context,
    attrsSet: AttributeSet? = null
) : ConstraintLayout(context, attrsSet), ThemeController.Listener, ProgressListener {

    private val binding = LayoutHcFileBinding.inflate(LayoutInflater.from(context), this, true)
    private var isPrivate = false
    private var author = false
    private var file: MessageModel.File? = null

    /**
     * The lazy wrapper is kept as its own field so the attach and detach hooks can call
     * isInitialized. This keeps them from building a delegate, and looking up lifecycleOwner, for
     * a view that never loaded a file.
     */
    private val loadingDelegateLazy = lazy { Loading(lifecycleOwner) }
    private val loadingDelegate by loadingDelegateLazy

    var innerListener: HcMessageView.InnerListener? = null

    init {
        initViews()
    }

    private fun initViews() = with (binding){
        ivImage.setImageResource(R.drawable.ic_hc_attach_file)

        // Cancelling goes through the delegate, so a tap on cancel creates the delegate if nothing
        // has been bound yet.
        ivImage.setOnCancelClickListener {
            loadingDelegate.cancelLoading()
        }
    }

    fun bindFile(file: MessageModel.File, cid: String) = with (binding){
        // A missing name shows "N/A" and a missing size shows "0B". The size is shown as given,
        // with no formatting.
        tvName.text = file.name ?: "N/A"
        tvSize.text = file.size ?: "0B"

        this@HcFilePartView.file = file
        // Each call starts a load for the new uri. Whether an earlier load is stopped first
        // depends on LoadingDelegate.
        loadingDelegate.startLoading(file.uri, cid)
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
        tvSize.setTextColor(articleColor)

        cvArticle.background = themeController.getMessageBackground(
            author = author,
            isPrivate = isPrivate
        )
    }

    fun setAuthor(isAuthor: Boolean) {
        author = isAuthor
    }

    fun setPrivate(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    override fun setLoading(isLoading: Boolean) = with(binding) {
        ivImage.setLoading(isLoading)
    }

    /**
     * Calls super first, then tells an existing delegate that the view is back on screen.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        if (loadingDelegateLazy.isInitialized()) {
            loadingDelegate.onViewAttached()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (loadingDelegateLazy.isInitialized()) {
            loadingDelegate.onViewDetached()
        }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        binding.cvArticle.setOnClickListener(l)
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        binding.cvArticle.setOnLongClickListener(l)
    }

    /**
     * An inner class, so it can reach binding, innerListener and the outer setLoading. The base
     * onLoadingChanged still runs before the listener is told.
     */
    inner class Loading(
        lifecycleOwner: LifecycleOwner
    ) : LoadingDelegate(lifecycleOwner){

        override fun updateProgress(progress: Float) {
            binding.ivImage.setProgress(progress)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
            innerListener?.onPartLoadingChanged(this@HcFilePartView, isLoading)
        }

        override fun showLoading(isLoading: Boolean) {
            this@HcFilePartView.setLoading(isLoading)
        }
    }
}
