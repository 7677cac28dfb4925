/*
 * Shows HTML from the registration step in a WebView with JavaScript enabled and reads the outcome
 * from intercepted navigations. The HTML and the email arrive as fragment arguments and are read
 * in onCreate. The page is loaded in onActivityCreated, after the view and toolbar exist, against
 * the base URL from Prefs. The inner client catches URLs with a fixed prefix and decodes their
 * message parameter from Base64, URL encoding and JSON. It then tells the host to show loading or
 * to show the decoded error.
 */
package de.dorrito.mall.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;

import de.obvovan.log.CellLog;
import de.dorrito.mall.R;
import de.dorrito.mall.activities.EasyToParkHistoryView;
import de.dorrito.mall.models.EasyToParkRegistration;
import de.dorrito.mall.models.EasyToParkRegistrationError;
import de.dorrito.mall.util.AnalyticsTracker;
import de.dorrito.mall.util.Prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class EasyToParkRegisterWebViewFragment extends Fragment {
    private static final String KEY_DATA = "EasyToParkRegisterWebViewFragment.KEY_DATA";
    private static final String KEY_MAIL = "EasyToParkRegisterWebViewFragment.KEY_MAIL";

    private EasyToParkHistoryView resultListener;

    private String htmlData;
    private String email;

    private WebView webView;

    /**
     * The values travel in the arguments bundle through Fragment.instantiate, so they are still
     * there when the framework recreates the fragment.
     */
    public static Fragment newInstance(Context context, String htmlData, String email) {
        Bundle args = new Bundle();
        args.putString(KEY_DATA, htmlData);
        args.putString(KEY_MAIL, email);
        return Fragment.instantiate(context, EasyToParkRegisterWebViewFragment.class.getName(), args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            resultListener = (EasyToParkHistoryView) context;
        } catch (ClassCastException cce) {
            throw new ClassCastException(getActivity().toString() + " must implement " + EasyToParkHistoryView.class.getSimpleName());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both fields stay null if no arguments were set.
        if (args != null) {
            htmlData = args.getString(KEY_DATA);
            email = args.getString(KEY_MAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_easytopark_register_webview, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) view.findViewById(R.id.fragment_easytopark_register_webview_wv);
        webView.setWebViewClient(new RegistrationWebViewClient());
        // JavaScript is enabled so scripts in the loaded HTML can run; the client set above
        // decides which navigations the WebView follows.
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();
        if (view != null) {
            // Setup toolbar.
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.fragment_easytopark_register_webview_tb);

            Drawable drawable = android.support.v4.graphics.drawable.DrawableCompat.wrap(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.ic_close_black_24dp));
            android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, android.support.v4.content.ContextCompat.getColor(getActivity(), android.R.color.white));
            toolbar.setNavigationIcon(drawable);

            ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

            android.support.v7.app.ActionBar actionBar = ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowHomeEnabled(true);
            }
        }

        String baseUrl = Prefs.getInstance().getEasytoparkBaseUrl();
        // With a base URL, relative links and resources in the HTML resolve against that address;
        // no history URL is given.
        webView.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "UTF-8", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.getInstance(getContext()).trackScreen("parking/sign-in-3");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        resultListener = null;
    }

    private class RegistrationWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            // Only URLs with this prefix are handled here, and returning true keeps the WebView
            // from navigating to them; all others get the default handling.
            if (uri.toString().startsWith("mcityweb")) {
                boolean success = false;
                String state = uri.getQueryParameter("state");
                String message = uri.getQueryParameter("message");
                // Success needs both parameters, the state exactly "success" and a message whose
                // decoded id equals the email. Anything else, including a missing message, is
                // reported as an error, with null text when the message cannot be decoded.
                if (state != null && message != null) {
                    success = "success".equals(state) && matchesRegistrationId(message);
                }
                if (success) {
                    resultListener.showLoading();
                } else {
                    resultListener.showError(decodeError(message));
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Any decoding or JSON failure is logged and counts as no match.
         */
        private boolean matchesRegistrationId(String message) {
            boolean match = false;
            try {
                String jsonMessage = decodeMessage(message);
                EasyToParkRegistration registration = new Gson().fromJson(jsonMessage, EasyToParkRegistration.class);
                match = email.equals(registration.getId());
            } catch (UnsupportedEncodingException | IllegalArgumentException | com.google.gson.JsonSyntaxException uee) {
                CellLog.logError("Error while decoding registration message.", uee);
            }
            return match;
        }

        /**
         * Returns null for an empty message or for one that fails to decode, so the host then
         * receives null.
         */
        private String decodeError(String encodedMessage) {
            String decodedError = null;
            if (!TextUtils.isEmpty(encodedMessage)) {
                try {
                    String jsonMessage = decodeMessage(encodedMessage);
                    EasyToParkRegistrationError error = new Gson().fromJson(jsonMessage, EasyToParkRegistrationError.class);
                    decodedError = error.getError();
                } catch (UnsupportedEncodingException | IllegalArgumentException | com.google.gson.JsonSyntaxException uee) {
                    CellLog.logError("Error while decoding registration message.", uee);
                }
            }
            return decodedError;
        }

        /**
         * Reverses two encodings in order: Base64 to bytes, the bytes read as UTF-8 text, then URL
         * decoding. Invalid Base64 makes Base64.decode throw IllegalArgumentException, which both
         * callers catch.
         */
        private String decodeMessage(String x) throws UnsupportedEncodingException {
            byte[] b = Base64.decode(x, Base64.DEFAULT);
            return URLDecoder.decode(new String(b, "UTF-8"), "UTF-8");
        }
    }
}
