/*
 * Each test sends hits through EStatUtils and checks what reaches the collector server. setUp
 * starts the content server and registers serial 123456789012 with the collector. waitForHits
 * polls the collector's received hits while idling the main looper, so queued work runs. The tests
 * cover the query of a page hit, a resend after a failed hit, the order of streaming states, and a
 * hit for a serial the collector was not told to accept.
 */
package fr.m6.turbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import fr.m6.turbo.helper.EStatUtils;
import fr.m6.turbo.helper.WebServicesHelper;
import fr.m6.turbo.manager.AppLaunchManager;
import mme.mobile.tag.EAndroidTagCtrl;
import mme.mobile.tag.ECntTagData;
import mme.mobile.tag.EStmPositionCallback;
import standin.CollectorServer;
import standin.ContentServer;

/**
 * Page and streaming hits reach the collector stand-in once measurement starts as the app starts
 * it: launch configuration, then EStatUtils.init.
 */
@RunWith(RobolectricTestRunner.class)
public class EStatUtilsTest {

    private ContentServer mServer;
    private CollectorServer mCollector;

    @Before
    public void setUp() throws Exception {
        mServer = ContentServer.start();
        mCollector = CollectorServer.get();
        mCollector.accept("123456789012");
        Context context = RuntimeEnvironment.getApplication();
        AppLaunchManager.getInstance().setAppLaunch(context, WebServicesHelper.getAppLaunch());
        EStatUtils.init(context);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void pageHitCarriesTheLevelsOfTheTagsFeed() throws Exception {
        // Without the phone state permission the device id still goes, less the IMEI.
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        EStatUtils.sendHit("home", Collections.singletonMap("$page", "3"));
        // $page 3 shows up as l4=page_3, and exactly one such hit must arrive.
        String hit = waitForHits("l4=page_3", 1).get(0);
        // The path starts with the serial accepted in setUp.
        assertTrue(hit, hit.startsWith("/m/web/123456789012?"));
        assertTrue(hit, hit.contains("&c=turbo&p=home&l3=accueil&l4=page_3"));
        assertTrue(hit, hit.contains("appNm=Turbo"));
        // The device id is the device's, not the setting's name.
        assertTrue(hit, !hit.contains("android_id") && hit.contains("&uid="));
    }

    @Test
    public void aHitTheCollectorFailsIsSentAgainAndLaterHitsFollow() throws Exception {
        // The collector fails the first hit containing l4=page_5, one time only.
        mCollector.failOnce("l4=page_5");
        EStatUtils.sendHit("home", Collections.singletonMap("$page", "5"));
        // Refused, then sent again once the connection was given back.
        waitForHits("l4=page_5", 2);
        EStatUtils.sendHit("home", Collections.singletonMap("$page", "6"));
        // A later hit still arrives after the resend.
        waitForHits("l4=page_6", 1);
    }

    @Test
    public void playPauseAndStopSendTheStatesInOrder() throws Exception {
        // Reports position 0 whenever asked.
        EStmPositionCallback player = new EStmPositionCallback() {
            @Override
            public int getPosition() {
                return 0;
            }
        };
        EStatUtils.playClip("Clip 1", player, 120);
        // Each call waits for its own hit, so the three hits arrive in call order.
        waitForHits("cmsST=5", 1);
        EStatUtils.pauseClip(4);
        waitForHits("cmsST=7", 1);
        EStatUtils.stopClip(6);
        List<String> hits = waitForHits("cmsSN=clip_1", 3);
        assertTrue(hits.get(0), hits.get(0).contains("cmsST=5&cmsPS=0&cmsPO=0"));
        // Each hit's cmsPS repeats the cmsST of the hit before it (5, then 7), and cmsPO is the
        // position passed to the call (4 on pause, 6 on stop).
        assertTrue(hits.get(1), hits.get(1).contains("cmsST=7&cmsPS=5&cmsPO=4"));
        // cmsOP=4 repeats the cmsPO of the previous hit.
        assertTrue(hits.get(2), hits.get(2).contains("cmsST=12&cmsPS=7&cmsPO=6&cmsOP=4"));
        assertTrue(hits.get(0), hits.get(0).contains("cmsS1=divers&cmsS2=-&cmsS3=-"));
    }

    @Test
    public void refusedRightsSendNothing() throws Exception {
        ECntTagData tag = new ECntTagData("999999999999");
        tag.setLevel1("refused");
        // Sent straight through EAndroidTagCtrl, with a serial the collector was not told to
        // accept.
        EAndroidTagCtrl.sendHit(tag, RuntimeEnvironment.getApplication());
        EStatUtils.sendHit("home", Collections.singletonMap("$page", "9"));
        waitForHits("page_9", 1);
        // Once the later hit is in, the 1.5 s sleep gives any hit of the refused tag time to
        // arrive before the check.
        Thread.sleep(1500);
        for (String hit : mCollector.hits()) {
            assertTrue(hit, !hit.contains("999999999999") && !hit.contains("c=refused"));
        }
    }

    /**
     * Waits until the collector has received the given number of hits holding the text.
     */
    private List<String> waitForHits(String text, int count) throws InterruptedException {
        List<String> found = new ArrayList<String>();
        // Up to 100 rounds of 100 ms, about 10 s in all; the count is redone from scratch each
        // round, so no hit is counted twice.
        for (int i = 0; i < 100 && found.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            found.clear();
            for (String hit : mCollector.hits()) {
                if (hit.contains(text)) {
                    found.add(hit);
                }
            }
        }
        // The count must match exactly, so more matching hits than expected also fails.
        assertEquals(found.toString(), count, found.size());
        return found;
    }
}
