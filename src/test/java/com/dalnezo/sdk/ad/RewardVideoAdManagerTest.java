/*
 * Tests RewardVideoAdManager. Its static putRequestId tags ad properties with an ad_request_id of
 * the form type#UUID, and an instance reports one result per shown video through its reward
 * callback. NGASDKFactory.setVideoClosedEarly decides whether the next shown video ends early.
 * That setting is static, so the test resets it to false at the end.
 */
package com.dalnezo.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.alletia.nga.NGASDKFactory;
import cn.alletia.nga.properties.NGABannerProperties;
import cn.alletia.nga.properties.NGAGeneralProperties;
import cn.alletia.nga.properties.NGAInsertProperties;
import cn.alletia.nga.properties.NGAProperties;
import cn.alletia.nga.properties.NGAVideoProperties;
import cn.alletia.nga.properties.NGAWelcomeProperties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdManagerTest {

    /**
     * Tags p, checks that the id is the given type name, '#' and a lowercase UUID, and returns the
     * id.
     */
    private static Object tag(String type, NGAProperties p) {
        RewardVideoAdManager.putRequestId(p);
        Object id = p.getExtraInfo().get("ad_request_id");
        assertTrue(String.valueOf(id), String.valueOf(id).matches(type
                + "#[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        return id;
    }

    @Test
    public void tagsEachKnownPropertyTypeAndLeavesOthersAlone() {
        tag("splash", new NGAWelcomeProperties(null, "m", "p", null));
        tag("insert", new NGAInsertProperties(null, "m", "p"));
        tag("banner", new NGABannerProperties(null, "m", "p"));
        tag("general", new NGAGeneralProperties(null, "m", "p"));
        // Two video properties get different ids, so a new UUID is made on each call.
        assertNotEquals(tag("video", new NGAVideoProperties(null, "m", "p")),
                tag("video", new NGAVideoProperties(null, "m", "p")));
        // An anonymous subclass matches none of the known types and gets no entry.
        NGAProperties other = new NGAProperties(null, "m", "p") { };
        RewardVideoAdManager.putRequestId(other);
        assertTrue(other.getExtraInfo().isEmpty());
    }

    @Test
    public void eachShownVideoReportsItsOwnReward() {
        RewardVideoAdManager manager = new RewardVideoAdManager(Robolectric.setupActivity(Activity.class));
        List<Boolean> results = new ArrayList<>();
        manager.setRewardCallback(results::add);
        // Loaded twice, once for each show below.
        manager.loadAd();
        manager.loadAd();
        NGASDKFactory.setVideoClosedEarly(false);
        manager.showAd();
        NGASDKFactory.setVideoClosedEarly(true);
        // Closed early, this video reports false; the first, watched in full, reported true, and
        // the results keep that order.
        manager.showAd();
        // Reset so the static setting does not carry into other tests.
        NGASDKFactory.setVideoClosedEarly(false);
        assertEquals(Arrays.asList(true, false), results);
    }
}
