/*
 * Covers paying through the SDK with the pay core started at launch: a refused then accepted
 * recharge, refusals before billing, a pending order claimed through the exchange screen, and
 * sign-in via the channel login. startGame switches the pay core on in meta-data, builds the game,
 * and waits until product 1 is loaded and the signed-in age is 18. Results reach
 * GameActivity.payResults as strings such as pay:true:2 or error:code:message. That list is
 * cleared before each test, and most tests also check that PayOrderIDHandler is left with no
 * waiting order.
 */
package rentebex.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.game.GameActivity;

import cn.m4399.operate.OperateCenter;
import kengsdk.backend.PayRoutes;
import lib.core.libpay4399.Start4399;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rentebex.Loop;
import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.anti.AddictionUtils;
import rentebex.baseframe.kengsdk.R;
import rentebex.config.PayCodeConfig;
import rentebex.core.KengSDK;
import rentebex.listeners.CommonCallListener;
import rentebex.utils.SharedObject;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Kept so the tests can read the intents the game activity starts.
     */
    private GameActivity game;

    @Before
    public void setUp() {
        // Static, so results from a previous test would otherwise remain in the list.
        GameActivity.payResults.clear();
    }

    // The game with the pay core set up at start (KENGSDK_INIT_PAY_CORE=use): signed in to 4399 (an
    // adult is recorded) and the products loaded as the launcher does.
    private void startGame() {
        rentebex.Loop.meta("KENGSDK_INIT_PAY_CORE", "use");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        PayCodeConfig.getPayCodeData();
        // Both conditions are polled together, so pay() is called only once the product list and
        // the adult sign-in are both in place.
        assertTrue(Loop.until(() -> PayHandler.getInstance().payCodes.getProductData(1) != null
                && AddictionUtils.getAuthenticationAge() == 18, 5000));
    }

    @Test
    public void payReachesTheGameUnpaidThenPaid() {
        startGame();
        // With the default recharge answer, pay(1) yields two entries in order: pay:false:1, then
        // an error with code 6001.
        KengSDK.getInstance().pay(1);
        assertTrue(Loop.until(() -> GameActivity.payResults.size() == 2, 3000));
        assertEquals("pay:false:1", GameActivity.payResults.get(0));
        assertTrue(GameActivity.payResults.get(1).startsWith("error:6001:"));
        assertFalse(PayOrderIDHandler.hasWaiting());

        // Makes the next recharge succeed, so product 2 reports pay:true:2 and adds to the month's
        // spending, which reads 30 afterwards.
        OperateCenter.setRechargeResultForTest(true);
        KengSDK.getInstance().pay(2);
        assertTrue(Loop.until(() -> GameActivity.payResults.contains("pay:true:2"), 3000));
        assertEquals(30, AddictionUtils.getBuyMoney());
        assertFalse(PayOrderIDHandler.hasWaiting());
    }

    @Test
    public void refusedBeforeTheBilling() {
        startGame();
        // An unknown id is refused synchronously with code -1 and the id in the message, so no
        // wait is needed before reading the result.
        KengSDK.getInstance().pay(99);
        assertEquals("error:-1:计费点不存在：99", GameActivity.payResults.get(0));

        // a 12-year-old who has spent the month's 200
        SharedObject.updateKey("authentication_age", 12);
        // These two stored values are the ones the age and monthly-spending check reads.
        SharedObject.updateKey("keng_authentication_buymoney", 200);
        // The check refuses product 1 with code -2 before any order is left waiting. Its dialog's
        // first text line states the 200 already spent.
        KengSDK.getInstance().pay(1);
        Loop.idle(300);
        assertEquals(2, GameActivity.payResults.size());
        assertTrue(GameActivity.payResults.get(1).startsWith("error:-2:"));
        assertFalse(PayOrderIDHandler.hasWaiting());
        ViewGroup box = ShadowDialog.getLatestDialog().findViewById(R.id.box);
        assertTrue(((TextView) box.getChildAt(0)).getText().toString().contains("本月充值已累计200元"));
    }

    @Test
    public void pendingOrderIsClaimed() {
        startGame();
        // the billing took an order of product 3 and its answer never came; the server has it paid
        PayOrderIDHandler.payingId = 3;
        // With payingId set to 3, getOrderID yields the order id for product 3, and the server
        // route then marks that order as paid.
        String orderId = PayOrderIDHandler.getOrderID();
        PayRoutes.orders.put(orderId, PayRoutes.PAID);

        // pay(3) finds the waiting order and opens PayOrderIDExchangeActivity instead of starting
        // a new billing.
        KengSDK.getInstance().pay(3);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(PayOrderIDExchangeActivity.class.getName(), next.getComponent().getClassName());
        PayOrderIDExchangeActivity screen = Robolectric.buildActivity(PayOrderIDExchangeActivity.class, next).setup().get();
        LinearLayout list = screen.findViewById(R.id.orderlist);
        assertEquals(1, list.getChildCount());
        // Clicking the single row claims the order: the game receives pay:true:3, spending reads
        // 68, nothing is left waiting, and the screen finishes.
        list.getChildAt(0).performClick();

        assertTrue(Loop.until(() -> GameActivity.payResults.contains("pay:true:3"), 3000));
        assertEquals(68, AddictionUtils.getBuyMoney());
        assertFalse(PayOrderIDHandler.hasWaiting());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginThrough4399() {
        // With the pay core off at launch, sign-in happens only when the test asks for it through
        // loginCall and login().
        rentebex.Loop.meta("KENGSDK_INIT_PAY_CORE", "unuse");
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // channel 4399: the publication info opens 1 s after the SDK's init and closes after 3 s
        Loop.advance(1000);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Start4399.class.getName(), next.getComponent().getClassName());
        Start4399 splash = Robolectric.buildActivity(Start4399.class, next).setup().get();
        assertEquals("批准文号:国新出审〔2020〕0000号", ((TextView) splash.findViewById(R.id.pzwh)).getText().toString());

        final boolean[] done = new boolean[1];
        // The count is read before each call, so the check measures only the login that call
        // starts.
        int asked = Loop.logged("4399网游支付开始登陆");
        KengSDK.getInstance().loginCall(new CommonCallListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        assertEquals(asked + 1, Loop.logged("4399网游支付开始登陆"));
        // onSuccess arrives within 3000 ms, and the stored age is then 18.
        assertTrue(Loop.until(() -> done[0], 3000));
        assertEquals(18, AddictionUtils.getAuthenticationAge());
        asked = Loop.logged("4399网游支付开始登陆");
        // login() returns true and starts one more login, adding one log line.
        assertTrue(KengSDK.getInstance().login());
        assertEquals(asked + 1, Loop.logged("4399网游支付开始登陆"));
        // The 4000 ms limit covers the 3 s the publication screen stays open before it finishes on
        // its own.
        assertTrue(Loop.until(splash::isFinishing, 4000));
    }
}
