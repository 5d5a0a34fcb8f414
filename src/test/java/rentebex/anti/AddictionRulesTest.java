/*
 * Calls AddictionUtils directly under Robolectric, with two clocks controlled: SystemClock sets
 * the local device time and Backend.serverTime the time the backend answers with. Stored counters
 * are set straight through SharedObject keys, with played writing the minutes played today, so
 * each limit can be tested at its boundary. setUp binds Utils to a fresh activity so preferences
 * and dialogs have a context and stops any running timer; tearDown stops it again and clears the
 * server time. The tests cover the minute timer, the isCanPlay answers, age from the ID number,
 * purchase caps and the guest, daily and monthly resets.
 */
package rentebex.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.GregorianCalendar;

import kengsdk.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rentebex.Loop;
import rentebex.baseframe.kengsdk.R;
import rentebex.config.PayCodeConfig;
import rentebex.handler.PayHandler;
import rentebex.listeners.CommonCallListener;
import rentebex.utils.SharedObject;
import rentebex.utils.Utils;

/** Play-time and purchase rules for minors and guests. */
@RunWith(RobolectricTestRunner.class)
public class AddictionRulesTest {
    private static final String MINOR_ID = "110105201305120016"; // born 2013

    @Before
    public void setUp() {
        // Dialogs need an activity context, and SharedObject reads preferences through
        // Utils.getContext.
        Utils.init(Robolectric.buildActivity(Activity.class).setup().get());
        // Stops a minute timer a previous test may have left running.
        AddictionUtils.stop();
    }

    @After
    public void tearDown() {
        AddictionUtils.stop();
        Backend.serverTime = null;
    }

    private static long at(int year, int month, int day, int hour, int minute) {
        // Takes a 1-based month and converts it, so at(2025, 3, 12, 10, 0) is 12 March at 10:00.
        return new GregorianCalendar(year, month - 1, day, hour, minute).getTimeInMillis();
    }

    private static void played(int minutes) {
        // getAuthenticationTime and isCanPlay read this same key, so the test can start at any
        // minute count.
        SharedObject.updateKey("authentication_time", minutes);
    }

    @Test
    public void minuteTimerStopsAMinorAtTheDailyLimit() {
        SystemClock.setCurrentTimeMillis(at(2025, 3, 12, 10, 0)); // a Wednesday
        AddictionUtils.authenticate(MINOR_ID, "张三", at(2025, 3, 12, 10, 0));
        played(88);
        // Each advance of 60 s adds one minute: 88 becomes 89, then 90.
        AddictionUtils.start();
        Loop.advance(60000);
        assertEquals(89, AddictionUtils.getAuthenticationTime());
        Loop.advance(60000);
        assertEquals(90, AddictionUtils.getAuthenticationTime());
        // Reaching 90 minutes shows the stop dialog, whose only button exits the game.
        Dialog stop = ShadowDialog.getLatestDialog();
        assertTrue(stop.isShowing());
        assertEquals("确认并退出游戏", ((TextView) stop.findViewById(R.id.close)).getText().toString());
        Loop.advance(120000); // the timer has stopped
        assertEquals(90, AddictionUtils.getAuthenticationTime());
    }

    @Test
    public void canPlayAnswersForGuestMinorHolidayAndAdult() {
        SystemClock.setCurrentTimeMillis(at(2025, 3, 12, 10, 0)); // a working day
        played(59);
        // With no authentication the user is a guest; 59 minutes is still allowed (0).
        assertEquals(0, AddictionUtils.isCanPlay());
        played(60);
        assertEquals(4, AddictionUtils.isCanPlay()); // guest: 60 min

        AddictionUtils.authenticate(MINOR_ID, "张三", at(2025, 3, 12, 10, 0));
        played(89);
        // A minor on a working day is allowed at 89 minutes and answered with 2 at 90.
        assertEquals(0, AddictionUtils.isCanPlay());
        played(90);
        assertEquals(2, AddictionUtils.isCanPlay());
        SystemClock.setCurrentTimeMillis(at(2025, 3, 12, 22, 0));
        // Zeroing the minutes makes the curfew the only reason for the answer 1.
        played(0);
        assertEquals(1, AddictionUtils.isCanPlay()); // curfew 22:00-08:00
        SystemClock.setCurrentTimeMillis(at(2025, 3, 13, 7, 59));
        // Curfew still applies at 07:59 the next morning and ends exactly at 08:00.
        assertEquals(1, AddictionUtils.isCanPlay());
        SystemClock.setCurrentTimeMillis(at(2025, 3, 13, 8, 0));
        assertEquals(0, AddictionUtils.isCanPlay());

        SystemClock.setCurrentTimeMillis(at(2025, 10, 6, 10, 0)); // 中秋, a Monday
        played(179);
        // On a holiday a minor gets 180 minutes: 179 is allowed, 180 is answered with 3.
        assertEquals(0, AddictionUtils.isCanPlay());
        played(180);
        assertEquals(3, AddictionUtils.isCanPlay());

        SystemClock.setCurrentTimeMillis(at(2025, 10, 6, 23, 0));
        // Checked at 23:00 with 500 minutes, inside both the curfew and every time limit, to show
        // neither applies to an adult.
        AddictionUtils.authenticate("110105199003071239", "李四", at(2025, 10, 6, 23, 0));
        played(500);
        assertEquals(0, AddictionUtils.isCanPlay()); // adults are never limited
    }

    @Test
    public void ageIsWholeYearsToTheServerDate() {
        AddictionUtils.authenticate("110105200712010000", "张三", at(2025, 3, 12, 10, 0));
        // Born 1 December 2007: on 12 March 2025 the birthday has not come, so 2025 − 2007 − 1 =
        // 17.
        assertEquals(17, AddictionUtils.getAuthenticationAge()); // birthday not yet come
        AddictionUtils.authenticate("110105200712010000", "张三", at(2025, 12, 1, 10, 0));
        // On the birthday itself the year counts, giving 18.
        assertEquals(18, AddictionUtils.getAuthenticationAge());
        AddictionUtils.authenticate("110105901201001", "李四", at(2025, 11, 30, 10, 0));
        // The 15-digit form gets "19" before its six-digit birth date, giving 1990-12-01; the day
        // before the birthday that is 34.
        assertEquals(34, AddictionUtils.getAuthenticationAge()); // 15 digits: 1990-12-01
        AddictionUtils.authenticate("110105901201001", "李四", at(2025, 12, 1, 10, 0));
        assertEquals(35, AddictionUtils.getAuthenticationAge());
    }

    @Test
    public void purchaseCapsByAgeAndMonthlyTotal() {
        // Prices are fetched from the backend, so the test waits until product 6 is present before
        // checking caps.
        PayCodeConfig.getPayCodeData(); // prices: 1→6, 2→30, 3→68, 4→98, 5→50, 6→100
        assertTrue(Loop.until(() -> PayHandler.getInstance().payCodes.getProductData(6) != null, 5000));

        assertFalse(AddictionUtils.cheakCanBuy(1)); // not authenticated: sent to authenticate
        // The authentication dialog is recognised by its ID input field.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.authid_edit));

        // This overload takes the age as its first argument, so the cap follows that 7 rather than
        // the birth year in the number.
        AddictionUtils.authenticate(7, "110105201801010000", "小明");
        assertFalse(AddictionUtils.cheakCanBuy(1)); // under 8: nothing

        AddictionUtils.authenticate(12, MINOR_ID, "张三");
        // Age 12: product 2 at 30 is within the single-purchase cap of 50.
        assertTrue(AddictionUtils.cheakCanBuy(2));
        assertTrue(AddictionUtils.cheakCanBuy(5)); // exactly 50 at once
        assertFalse(AddictionUtils.cheakCanBuy(3)); // over 50 at once
        // A product with no price is refused rather than allowed.
        assertFalse(AddictionUtils.cheakCanBuy(99)); // unknown product
        SharedObject.updateKey("keng_authentication_buymoney", 190);
        assertFalse(AddictionUtils.cheakCanBuy(2)); // 190 + 30 would pass 200
        SharedObject.updateKey("keng_authentication_buymoney", 170);
        // Starting from 170, the 30 of product 2 brings the monthly total to exactly 200.
        AddictionUtils.buyPropById(2); // a successful pay adds its price
        assertEquals(200, AddictionUtils.getBuyMoney());
        assertFalse(AddictionUtils.cheakCanBuy(1)); // 200 a month

        AddictionUtils.authenticate(17, MINOR_ID, "张三");
        // Age 17: the single-purchase cap rises to 100 and the monthly one to 400.
        assertTrue(AddictionUtils.cheakCanBuy(6)); // exactly 100 at once
        SharedObject.updateKey("keng_authentication_buymoney", 380);
        assertFalse(AddictionUtils.cheakCanBuy(2)); // 380 + 30 would pass 400
        SharedObject.updateKey("keng_authentication_buymoney", 400);
        assertFalse(AddictionUtils.cheakCanBuy(1)); // 400 a month

        AddictionUtils.authenticate(30, "110105199003071239", "李四");
        // An adult may buy product 4 at 98, above both minors' single caps.
        assertTrue(AddictionUtils.cheakCanBuy(4));
    }

    @Test
    public void guestTimeResetsAfter15DaysAndTheTotalAtANewMonth() {
        resetAt(at(2025, 3, 1, 10, 0));
        played(50);
        // 15 days after the last reset the guest's minutes are kept; the 16th day clears them and
        // records that day as the reset date.
        resetAt(at(2025, 3, 16, 10, 0)); // 15 days later: kept
        assertEquals(50, AddictionUtils.getAuthenticationTime());
        resetAt(at(2025, 3, 17, 10, 0)); // 16 days later: reset
        assertEquals(0, AddictionUtils.getAuthenticationTime());
        assertEquals("2025-03-17", AddictionUtils.getAuthenticationResetTime());

        AddictionUtils.authenticate(MINOR_ID, "张三", at(2025, 3, 17, 10, 0));
        played(30);
        SharedObject.updateKey("keng_authentication_buymoney", 100);
        // For an authenticated user minutes reset on each new server day, while the purchase total
        // survives.
        resetAt(at(2025, 3, 18, 10, 0)); // next day: time reset, total kept
        assertEquals(0, AddictionUtils.getAuthenticationTime());
        assertEquals(100, AddictionUtils.getBuyMoney());
        // The purchase total resets once the server date reaches a new month.
        resetAt(at(2025, 4, 1, 10, 0)); // new month: total reset
        assertEquals(0, AddictionUtils.getBuyMoney());
    }

    private static void resetAt(long serverTime) {
        // The reset reads the backend's time, so setting it here decides which day and month the
        // reset sees.
        Backend.serverTime = serverTime;
        final boolean[] done = new boolean[1];
        AddictionUtils.resetGameTime(false, new CommonCallListener() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onError(int code, String msg) {
                // An error reply fails the test at once instead of waiting out the 5 s.
                throw new AssertionError(msg);
            }
        });
        // The callback arrives through the main looper, so until keeps running it until done is
        // set.
        assertTrue(Loop.until(() -> done[0], 5000));
    }
}
