/*
 * Shows a URL from the activity-scoped WebViewViewModel inside a WebView. The view and its
 * settings are built in createContentView, and after the view exists onViewCreated starts
 * observing the model's URL. Each URL it emits is loaded and marks the state LOADING, a null URL
 * marks ERROR, and the chrome client marks RESPONSE once progress reaches 100. The back key goes
 * back in the page history before the base fragment handles it.
 */
package net.bratelor.parent.scenes.misc.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.parent.R;
import net.bratelor.parent.listeners.WebViewClientExt;
import net.bratelor.parent.scenes.misc.MiscRouter;
import net.bratelor.parent.scenes.misc.viewmodels.WebViewViewModel;

public class WebViewFragment extends GenericFragmentExt {

    /**
     * view model
     */
    private WebViewViewModel viewModel;

    /**
     * router
     */
    private MiscRouter router;

    /***
     * the web view
     */
    private WebView webView;


    /**
     * A null URL is shown as an error instead of being passed to loadUrl.
     */
    private void loadUrlOrShowError(String url) {
        if( url != null ) {
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
            webView.loadUrl(url);
        } else {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    /**
     * instantiate the fragment
     */
    public static WebViewFragment newInstance(Bundle args) {
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * observes the web url
     */
    private void observeUrl() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed.
        // A new view gets the latest URL again through LiveData and reloads it.
        viewModel.getUrl().observe(getViewLifecycleOwner(), url -> {
            loadUrlOrShowError(url);
        });
    }

    @Override
    public boolean onKeyPressed(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the base fragment
        // decides.
        if((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyPressed(keyCode, event);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        final View rootView = inflater.inflate(R.layout.parent_fragment_web_view, container, false);

        // prepare
        webView = rootView.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClientExt());

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reports can reach 100 more than once, for example after a redirect or a
                // back step, so RESPONSE may be applied repeatedly.
                if( newProgress >= 100 ) {
                    applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
                }
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // CookieManager is process-wide, so these cookie choices also apply to other WebViews in
        // the app.
        CookieManager.setAcceptFileSchemeCookies(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Pages loaded over HTTPS cannot pull HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the view model
        final FragmentActivity activity = requireActivity();
        // Shares the activity's WebViewViewModel, the same instance that supplies the URL observed
        // in observeUrl.
        viewModel = new ViewModelProvider(activity).get(WebViewViewModel.class);

        // router
        router = new MiscRouter(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // listen to changes
        observeUrl();
    }

}
