/*
 * Shows a page from a URL in a WebView built in code; the URL goes in through newInstance and the
 * fragment arguments.
 */
package com.calverio.life.core.study.bookmeet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * 读书会简介: the book-club introduction page, a web page (the book's basic intro URL) shown in the
 * first tab of BookMeetPlayInfoActivity.
 */
public class BookMeetIntroduceFragment extends Fragment {
    private static final String URL = "URL";

    /**
     * Storing the URL in the arguments keeps it when the system recreates the fragment.
     */
    public static BookMeetIntroduceFragment newInstance(String url) {
        Bundle b = new Bundle();
        b.putString(URL, url);
        BookMeetIntroduceFragment fragment = new BookMeetIntroduceFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open in this WebView rather than in an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getArguments() == null ? null : getArguments().getString(URL);
        // A missing or empty URL leaves a blank WebView instead of loading anything.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
