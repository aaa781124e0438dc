package com.dalnezo.activity.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

    private static PrivacyPolicyActivity open(String url) {
        return Robolectric.buildActivity(PrivacyPolicyActivity.class,
                new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void httpUrlLoadsInWebViewAndBackGoesBackOrCloses() {
        String url = "http://www.publisher.example/legal/jy/cqwx/PrivacyPolicy.html";
        PrivacyPolicyActivity page = open(url);
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf((WebView) root.getChildAt(1));
        assertEquals(url, web.getLastLoadedUrl());

        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        web.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyUrlClosesAtOnce() {
        assertTrue(open("").isFinishing());
    }
}
