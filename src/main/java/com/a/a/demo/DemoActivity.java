/*
 * Demo screen whose buttons each fire one analytics call through Analytics.getInstance with
 * randomly chosen sample data: user property, payment, event, pause, resume and exit. The
 * listeners are attached in onStart, so the layout set in onCreate must contain every referenced
 * view id.
 */
package com.a.a.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.apptutti.tuttidata.R;
import com.a.a.analytics.Analytics;
import com.a.a.constant.UserType;
import com.dataservice.sdk.util.DeviceUtil;

import java.util.Collections;
import java.util.Random;

public class DemoActivity extends Activity {
    public Random random = new Random();

    /**
     * Concatenates whole seconds with an unpadded random 0 to 999, so seconds 1000 with 7 gives
     * 10007; two calls in the same second can repeat.
     */
    public final String generateId() {
        return Long.toString(System.currentTimeMillis() / 1000) + random.nextInt(1000);
    }

    public final String randomName() {
        String[] names = {"tutu", "john", "kungfu", "duckduck", "god", DeviceUtil.getDeviceId(this)};
        // nextInt(10) % 6 maps 0 to 9 onto 0 to 5, making the first four names twice as likely;
        // the last entry is this device's id.
        return names[random.nextInt(10) % names.length];
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onStart() {
        // Runs on each start; setOnClickListener replaces the earlier listener rather than adding
        // another.
        super.onStart();
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().setUserProperty(randomName(), UserType.REGISTERED.name().toLowerCase());
            }
        });
        findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // nextInt(10) % 4 picks indexes 0 and 1 three times in ten and indexes 2 and 3
                // twice; the amount string is parsed to a double for pay.
                String[] product = new String[][]{{"coin", "1.2"}, {"gold", "10.0"}, {"potion", "13.0"}, {"chest", "3.0"}}[random.nextInt(10) % 4];
                Analytics.getInstance().pay(generateId(), product[0], new String[]{"AliPay", "TencentPay", "ICBC", "Visa"}[random.nextInt(10) % 4], Double.parseDouble(product[1]));
            }
        });
        findViewById(R.id.event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Of the eight event names, the first two are chosen twice as often, since
                // nextInt(10) % 8 wraps 8 and 9 onto 0 and 1.
                Analytics.getInstance().trackEvent(new String[]{"bannerAd-show", "bannerAd-click", "interstitialAd-show", "interstitialAd-click", "videoAd-show", "videoAd-click", "videoAd-complete", "customEvent"}[random.nextInt(10) % 8], Collections.singletonMap("adChannel", "CSJ"));
            }
        });
        findViewById(R.id.pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().pause();
            }
        });
        findViewById(R.id.resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().resume();
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.getInstance().exit();
            }
        });
    }
}
