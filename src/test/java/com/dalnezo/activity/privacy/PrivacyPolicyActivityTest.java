/*
 * Tests PrivacyPolicyActivity, which shows the page named by its "url" extra in a WebView. The
 * WebView is reached as the second child of the activity's root layout, so the tests depend on
 * that layout order. Back steps through the WebView's history and closes once none is left. A
 * main-frame load error on an http page hands the URL to another activity and closes the page,
 * while resource errors and errors on a non-http name are ignored. An empty url closes at once.
 */
package com.dalnezo.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    /**
     * Starts the activity with the given "url" extra and runs it through create, start and resume.
     */
    private static PrivacyPolicyActivity open(String url) {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void httpUrlLoadsInWebViewAndBackGoesBackOrCloses() {
        String url = "http://www.publisher.example/legal/jy/cqwx/PrivacyPolicy.html";
        PrivacyPolicyActivity page = open(url);
        // Root view inside the content frame; its child at index 1 is the WebView.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf((WebView) root.getChildAt(1));
        assertEquals(url, web.getLastLoadedUrl());

        // With history, back calls goBack once and the page stays open.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        // Without history, back finishes the activity.
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /**
     * Feeds a host-lookup error into the WebView's own client, as a failed load would; mainFrame
     * chooses whether the failed request was for the page itself or for a resource such as an
     * image.
     */
    private static void loadFails(PrivacyPolicyActivity page, boolean mainFrame) {
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        WebView web = (WebView) root.getChildAt(1);
        // Minimal request in which only the URL and the main-frame flag matter to the cases below.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://www.publisher.example/logo.png"); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "host lookup failed"; }
        };
        shadowOf(web).getWebViewClient().onReceivedError(web, request, error);
    }

    @Test
    public void onlyAFailedHttpPageOpensInAnExternalViewer() {
        String url = "http://www.publisher.example/legal/jy/cqwx/PrivacyPolicy.html";
        PrivacyPolicyActivity page = open(url);
        // A resource failure on the http page changes nothing.
        loadFails(page, false);
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
        // A bare file name without http, failing in the main frame, changes nothing either.
        PrivacyPolicyActivity asset = open("PrivacyPolicy.html");
        loadFails(asset, true);
        assertFalse(asset.isFinishing());
        assertNull(shadowOf(asset).getNextStartedActivity());

        // Only a main-frame failure on the http page starts a viewer with the same URI and closes
        // the page.
        loadFails(page, true);
        assertEquals(Uri.parse(url), shadowOf(page).getNextStartedActivity().getData());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyUrlClosesAtOnce() {
        assertTrue(open("").isFinishing());
    }
}
