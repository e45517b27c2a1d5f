/*
 * Shows a web page, given as the "url" argument, in a WebView after wiping the WebView's cache,
 * form data, history, SSL choices, web storage and cookies. onCreateView looks up the MainFragment
 * in container_body, marks its categories tab, finds the views, asks Nobat for an interstitial and
 * starts the page load, which runs only once cookie removal reports back. MyWebViewClient keeps
 * one progress dialog up while a page loads. When the page finishes, it scrolls MainFragment's
 * menu to Constants.selectedItem and shows the activity logo. MyWebClient handles fullscreen video
 * by laying the video view over the window's decor view and later restoring the saved UI flags and
 * orientation.
 */
package com.dornero.nobatv2.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dornero.nobatv2.R;
import com.dornero.nobatv2.activities.MainActivity;
import com.dornero.nobatv2.app.Constants;
import com.dornero.nobatv2.app.Nobat;
import com.dornero.nobatv2.custom.CustomProgressDialog;

public class MeghDhanuFragment extends Fragment {

    private WebView mWebView;
    private AdView mAdView;
    /**
     * Set in onCreateView and read by MyWebViewClient.onPageFinished to scroll and redraw its
     * menu.
     */
    MainFragment mainFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // The fragment in container_body must be a MainFragment, or the cast throws; it is looked
        // up before the page loads because onPageFinished depends on it.
        mainFragment = ((MainFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.container_body));
        mainFragment.setBottomViewStyle(R.id.ll_categories);
        initControls(view);
        Nobat.loadInterstitialAd(getActivity());
        // Without arguments nothing is loaded and the WebView stays blank, though the back-key
        // handling below is still set up.
        if (getArguments() != null) {
            loadWebViewData(getArguments().getString("url"));
        }
        onBackKeyPressed(view);
        return view;
    }

    private void initControls(View view) {
        mWebView = view.findViewById(R.id.view_web);
        mAdView = view.findViewById(R.id.adView);
    }

    /**
     * Builds a default request for the banner found by initControls, so it needs initControls to
     * have run first.
     */
    private void loadAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Both clients are set before any load, so page start and finish reach MyWebViewClient and
     * fullscreen video reaches MyWebClient.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebViewData(String url) {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebClient());

        // Passing true also deletes the cache files on disk. Together with the calls below, this
        // means the page opens with none of this WebView's earlier state.
        mWebView.clearCache(true);
        mWebView.clearFormData();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();

        // Clear web storage and all cookies
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
        // Removal is asynchronous, so the page is loaded once it is done; flushing then writes the
        // emptied cookie store to disk before the new page starts.
        CookieManager.getInstance().removeAllCookies(aBoolean -> {
            CookieManager.getInstance().flush();
            mWebView.loadUrl(url);
        });
    }

    /**
     * The root view must be focusable and hold focus, or it gets no key events. Only ACTION_UP of
     * the back key is consumed, so one press swaps the fragment once. The matching ACTION_DOWN
     * returns false and passes on.
     */
    private void onBackKeyPressed(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    CategoriesFragment categoriesFragment = new CategoriesFragment();
                    // commitAllowingStateLoss lets the swap go through even after the activity has
                    // saved its state; the swap itself may then be missing after a restore.
                    transaction.replace(R.id.container_inner_body, categoriesFragment).commitAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Handles HTML video going fullscreen. The fields hold what onShowCustomView changed, so that
     * onHideCustomView can undo it.
     */
    public class MyWebClient extends WebChromeClient {
        private View mCustomView;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;
        protected FrameLayout mFullscreenContainer;
        private int mOriginalOrientation;
        private int mOriginalSystemUiVisibility;

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Returns the app's own drawable as the poster shown before a video plays, or null
            // once the fragment has no activity.
            if (getActivity() == null) {
                return null;
            }
            Bitmap backgroundBitmap = BitmapFactory.decodeResource(
                    getActivity().getApplicationContext().getResources(), R.drawable.default_video_poster);
            return backgroundBitmap;
        }

        /**
         * Reverses onShowCustomView: it removes the overlay, restores the system UI flags and
         * orientation saved there, then tells the WebView through the saved callback. It relies on
         * a preceding onShowCustomView having set that callback.
         */
        @Override
        public void onHideCustomView() {
            ((FrameLayout) getActivity().getWindow().getDecorView()).removeView(this.mCustomView);
            this.mCustomView = null;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
            getActivity().setRequestedOrientation(this.mOriginalOrientation);
            this.mCustomViewCallback.onCustomViewHidden();
            this.mCustomViewCallback = null;
        }

        @Override
        public void onShowCustomView(View paramView, WebChromeClient.CustomViewCallback paramCustomViewCallback) {
            // A second show request while a video is already fullscreen closes the current one and
            // does not show the new view.
            if (this.mCustomView != null) {
                onHideCustomView();
                return;
            }
            this.mCustomView = paramView;
            // Saved before anything is changed, so onHideCustomView can put back exactly these
            // values.
            this.mOriginalSystemUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();
            this.mOriginalOrientation = getActivity().getRequestedOrientation();
            this.mCustomViewCallback = paramCustomViewCallback;
            ((FrameLayout) getActivity().getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // These immersive flags hide the status and navigation bars and let the video fill the
            // screen.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        CustomProgressDialog dialog;


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // No dialog once the fragment has left its activity. Otherwise a new dialog is made for
            // every page start, and one still up from an earlier start that has not finished is
            // dismissed first, so only one dialog is ever shown.
            if (getActivity() == null) {
                return;
            }
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new CustomProgressDialog(getActivity());
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the dialog opened in onPageStarted before checking the activity, so no dialog
            // is left on screen.
            dialog.dismiss();
            if (getActivity() == null) {
                // The page can finish after the fragment has left its activity; there is no menu
                // to scroll then.
                return;
            }

            // Puts the selected menu item at the top of MainFragment's list (offset 0) and redraws
            // the list. It then casts the host to MainActivity to show its logo.
            mainFragment.layoutManager.scrollToPositionWithOffset(Constants.selectedItem, 0);
            mainFragment.menuListAdapter.notifyDataSetChanged();
            ((MainActivity) getActivity()).displayLogo();

        }
    }
}
