/*
 * Exercises the ad side of the SDK: the splash screen, rewarded video, banner, interstitial
 * points, the native ad and online parameters. ATSDK.failNextLoads sets how many upcoming ad loads
 * fail, and GameActivity.rewards counts rewards delivered to the game. Both are static and reset
 * before each test. Most tests start the game and wait for the interstitial module to log. They
 * then check log-line counts through Loop.logged, views in the game activity, or what KengSDK
 * reports about ad points.
 */
package rentebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.example.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rentebex.Loop;
import rentebex.activitys.AuthenticationActivity;
import rentebex.activitys.StartupPageActivity;
import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.core.KengSDK;

/** Jobs 7-12: splash, rewarded video, banner, interstitial and ad points, native ad, online parameters. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Kept so startGame's activity can be searched for ad views afterwards.
     */
    private GameActivity game;

    @Before
    public void reset() {
        // Both are static, so without this reset counts would carry over from a previous test.
        ATSDK.failNextLoads = 0;
        GameActivity.rewards = 0;
    }

    // The game starts the SDK; the ad plan comes back and the modules load (native 500 ms later).
    private void startGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The wait gives up after 5000 ms, and the assertion then fails the set-up if the
        // interstitial module never logs.
        assertTrue(Loop.until(() -> Loop.logged("Topon插屏广告--") > 0, 5000));
    }

    /**
     * Returns the live meta-data Bundle of the installed package info. A putString on it changes
     * what the SDK reads on its next lookup, without rebuilding anything.
     */
    private static Bundle meta() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void splashCloseOrFailureContinuesLaunch() {
        AddictionUtils.agreeToPrivacyAgreement();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        // Runs twice: with fail 0 the splash loads, and with fail 1 its single load fails. Either
        // way, AuthenticationActivity must be the next activity started.
        for (int fail = 0; fail < 2; fail++) {
            ATSDK.failNextLoads = fail;
            StartupPageActivity start = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
            // 3000 ms covers the splash wait, and idle(50) then lets the posted callbacks run.
            Loop.advance(3000);
            Loop.idle(50);
            Intent next = shadowOf(start).getNextStartedActivity();
            assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, Loop.logged("Topon开屏广告--关闭回调"));
        }
        // Checked after the loop, so across both runs exactly one splash load failed, the one in
        // the second run.
        assertEquals(1, Loop.logged("Topon开屏广告--加载失败回调"));
    }

    @Test
    public void videoAdRewardsTheGame() {
        // Before startGame no ad module exists, so the point is unavailable. The show call below
        // must not reward, which the later count of 1 confirms.
        assertFalse(KengSDK.getInstance().isAvailable("revive")); // before the set-up: no module
        KengSDK.getInstance().showVideoAd("revive");
        startGame();
        assertTrue(KengSDK.getInstance().isAvailable("revive"));
        // With the module loaded, one show delivers one reward to GameActivity.rewards and logs
        // the reward line once.
        KengSDK.getInstance().showVideoAd("revive");
        Loop.idle(50);
        assertEquals(1, GameActivity.rewards);
        assertEquals(1, Loop.logged("视频广告下发奖励"));
    }

    @Test
    public void failedLoadsAreReportedAndVideoRetried() {
        ATSDK.failNextLoads = 3; // video, banner and interstitial
        startGame();
        // Each of the three failed loads logs one error line, so the three counts add up to 3.
        assertEquals(3, Loop.logged("视频广告错误：404") + Loop.logged("banner广告错误：404") + Loop.logged("inter广告错误：404"));
        // With its load failed, level_end is unavailable until KENGSDK_PLANS_DISABLE is set to
        // open, which makes the point report available whatever the load state. Setting it back to
        // close restores the normal check.
        assertFalse(KengSDK.getInstance().isAvailable("level_end"));
        meta().putString("KENGSDK_PLANS_DISABLE", "open");
        assertTrue(KengSDK.getInstance().isAvailable("level_end"));
        meta().putString("KENGSDK_PLANS_DISABLE", "close");
        Loop.advance(2000); // the video retries 2 s after its failure
        // The retry succeeds because the three failures in failNextLoads were used up by the first
        // loads.
        assertTrue(KengSDK.getInstance().isAvailable("revive"));
        meta().putString("KENGSDK_DEBUG", "debug");
        // In debug mode the reward arrives within the call itself, with no idle in between. The
        // key is set back to release afterwards so later reads see normal behaviour.
        KengSDK.getInstance().showVideoAd("revive"); // rewards at once
        assertEquals(1, GameActivity.rewards);
        meta().putString("KENGSDK_DEBUG", "release");
    }

    @Test
    public void bannerShownThenHiddenAndReloadedAfter120s() {
        // These calls must not start a load, since the load-start line ends at a count of 2, both
        // from shows after startGame.
        KengSDK.getInstance().showBannerAd("home_banner"); // before the set-up: nothing
        KengSDK.getInstance().closeBanner();
        startGame();
        KengSDK.getInstance().showBannerAd("home_banner");
        View banner = game.findViewById(R.id.adview_container);
        assertTrue(banner.isShown());
        KengSDK.getInstance().closeBanner();
        assertFalse(banner.isShown());
        assertEquals(1, Loop.logged("横幅广告默认120秒内不可重复加载")); // within 120 s of the first load
        // Once 120 s have passed, showing again starts a second load.
        Loop.advance(120000);
        KengSDK.getInstance().showBannerAd("home_banner");
        KengSDK.getInstance().closeBanner();
        assertEquals(2, Loop.logged("Topon横幅广告开始加载"));
    }

    @Test
    public void interstitialPointShowsAtItsInterval() {
        startGame();
        KengSDK sdk = KengSDK.getInstance();
        // level_end shows on every second call. The first call only counts, so the show-callback
        // count is still 0 after it and becomes 1 after the second.
        sdk.showAd("level_end");
        Loop.idle(50);
        assertEquals(0, Loop.logged("Topon插屏广告--展示回调"));
        sdk.showAd("level_end");
        Loop.idle(50);
        assertEquals(1, Loop.logged("Topon插屏广告--展示回调"));
        sdk.showAd("level_end");
        // The third call is again a counting call, and clearAdIntervalCount then resets the count.
        // The fourth call therefore starts over and shows nothing, leaving the total at 1.
        sdk.clearAdIntervalCount("level_end");
        sdk.showAd("level_end");
        sdk.showAd("shop_inter"); // closed point
        sdk.showAd("shop_inter");
        Loop.idle(50);
        assertEquals(1, Loop.logged("Topon插屏广告--展示回调"));
        assertTrue(sdk.isOpen("level_end"));
        assertFalse(sdk.isOpen("shop_inter"));
        // Point parameters are read as strings, and an unknown point gives null instead of an
        // empty config.
        assertEquals("3", sdk.getAdParamsConfig("level_end").getValue("delay"));
        assertNull(sdk.getAdParamsConfig("unknown"));
    }

    @Test
    public void nativePointShowsTheRenderedAd() {
        startGame();
        // Without this wait there is no rendered native ad yet for pause_native to show.
        Loop.advance(500);
        Loop.idle(50);
        // The native ad is shown inside the game's own layout, and closeBanner hides it together
        // with the banner.
        KengSDK.getInstance().showAd("pause_native");
        TextView title = game.findViewById(R.id.native_ad_title);
        assertEquals("示例游戏", title.getText().toString());
        assertTrue(title.isShown());
        KengSDK.getInstance().closeBanner();
        assertFalse(title.isShown());
    }

    @Test
    public void onlineParametersAndSwitchFallback() {
        final KengSDK sdk = KengSDK.getInstance();
        // No activity is built here. The test polls for up to 5000 ms until the online parameters
        // have arrived.
        assertTrue(Loop.until(() -> sdk.getOnlineData("notice_text", null) != null, 5000));
        assertEquals("欢迎来到游戏", sdk.getOnlineData("notice_text", "无"));
        // A key absent from the online parameters returns the caller's default.
        assertEquals("无", sdk.getOnlineData("unknown", "无"));
        assertFalse(sdk.isInReview());
        // For keys that are not ad points, isOpen answers from the online switches.
        assertTrue(sdk.isOpen("share_open"));
        assertFalse(sdk.isOpen("rank_open"));
    }
}
