/*
 * A message part that shows an image from a local SUri or from a remote url. A local uri also
 * starts a tracked load, whose progress and cancel button sit in an overlay container. loadImage
 * also works out realUrl, a cleaned-up image address taken out of the given url. Loading state
 * flows from a lazily made LoadingDelegate through the inner Loading class into setLoading and to
 * the innerListener passed to the constructor. The delegate's attach and detach hooks run only
 * once it exists.
 */
package com.synevik.library.utils.views.messages

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import coil.util.CoilUtils
import com.synevik.library.databinding.LayoutHcMsgImageBinding
import com.synevik.library.utils.extensions.lifecycleOwner
import com.synevik.library.utils.extensions.loadFromUri
import com.synevik.library.utils.extensions.loadFromUrl
import com.synevik.library.utils.image.ImageContainerHolder
import com.synevik.library.utils.theme_controller.ThemeController
import com.synevik.library.utils.uri.SUri

/**
 * innerListener is required here, unlike the nullable listener on the other part views, so Loading
 * can call it without a null check.
 */
@SuppressLint("ViewConstructor")
internal class HcImagePartView(
    context: Context,
    private val innerListener: HcMessageView.InnerListener
) : FrameLayout(context), ImageContainerHolder, ThemeController.Listener, ProgressListener {

    private val binding = LayoutHcMsgImageBinding.inflate(LayoutInflater.from(context), this, true)
    private val loadingDelegateLazy = lazy { Loading(lifecycleOwner) }
    private val loadingDelegate by loadingDelegateLazy

    private var uri: SUri? = null
    private var url: String? = null
    var realUrl: String? = null

    init {
        initViews()
    }

    private fun initViews() = with(binding) {
        hcIconContainer.setOnCancelClickListener {
            loadingDelegate.cancelLoading()
        }
    }

    fun loadImage(uri: SUri?, url: String?, cid: String) {
        this.uri = uri
        this.url = url

        // Extract real url of image
        realUrl = url?.let { urlValue ->
            try {
                Regex("(http[s]?:\\/\\/[^\\\\\\n\\s]+(?:(?:\\.png|jpg|jpeg|gif|svg)))[^,;\\s]*\\)?")
                    .find(urlValue)?.groups?.get(1)?.value ?: urlValue
            } catch (ex: Exception) {
                urlValue
            }
        }

        with(binding) {
            // A uri wins over a url. Only the uri branch starts the delegate, so url images never
            // show the progress overlay.
            when {
                uri != null -> {
                    hcImage.loadFromUri(uri)
                    loadingDelegate.startLoading(uri, cid)
                }
                // Loads the url as given, not realUrl.
                url != null -> hcImage.loadFromUrl(url)
                else -> {
                    // With neither source, the image is cleared so a reused view does not keep
                    // showing the previous picture.
                    hcImage.setImageBitmap(null)
                    CoilUtils.a(hcImage)
                }
            }
        }
    }

    override fun applyTheme(themeController: ThemeController) {

    }

    override fun setLoading(isLoading: Boolean) = with(binding) {
        hcIconContainer.apply {
            // The overlay is removed from layout entirely when not loading, rather than kept as an
            // empty frame.
            visibility = if (isLoading) View.VISIBLE else View.GONE
            setLoading(isLoading)
        }
    }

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

    inner class Loading(
        lifecycleOwner: LifecycleOwner
    ) : LoadingDelegate(lifecycleOwner) {

        override fun updateProgress(progress: Float) {
            binding.hcIconContainer.setProgress(progress)
        }

        override fun onLoadingChanged(isLoading: Boolean) {
            super.onLoadingChanged(isLoading)
            innerListener.onPartLoadingChanged(this@HcImagePartView, isLoading)
        }

        override fun showLoading(isLoading: Boolean) {
            this@HcImagePartView.setLoading(isLoading)
        }
    }
}
