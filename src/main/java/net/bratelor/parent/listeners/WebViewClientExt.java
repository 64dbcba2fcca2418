/*
 * WebView client that reports load errors as a short toast with the error description and lets the
 * WebView load every URL itself.
 */
package net.bratelor.parent.listeners;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Web view client
 */

@SuppressWarnings("deprecation")
public class WebViewClientExt extends WebViewClient
{
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        Toast.makeText(view.getContext(), description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }
}
