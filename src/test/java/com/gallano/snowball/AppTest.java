/*
 * Runs the game activity under Robolectric against the HMS stubs and checks that QdSdk builds
 * signed pay and order requests from the qdsdk.json settings, maps each pay answer to the right
 * callback, keeps pending orders until they are queried, and ties the float window to resume and
 * pause.
 */
package com.gallano.snowball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.vellalia.callback.LcaoPayCallback;
import com.vellalia.sdk.QdSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final StringBuilder answers = new StringBuilder();
    private JSONObject settings;
    private ActivityController<MainActivity> controller;

    @Before
    public void startGame() throws Exception {
        // The settings are read from the source tree, so the tests need the module folder as
        // working directory; setup() takes the activity through create, start and resume before
        // each test.
        settings = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/qdsdk.json"))));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void startReadsTheSettingsSignsInAndBackFinishes() throws Exception {
        controller.windowFocusChanged(true);
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        pay();
        PayReq req = HMSAgent.Pay.lastPayReq;
        assertEquals(settings.getString("cpId"), req.merchantId);
        assertEquals(settings.getString("HW_AppId"), req.applicationID);
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void payHandsHmsASignedRequestInYuanAndAnswersUnpaid() throws Exception {
        // With no answer set the stub returns code -1 and no result, which QdSdk reports as
        // failure; the price 650 becomes amount "6.50", dividing by 100 with two decimals.
        assertEquals("faild", pay());
        PayReq req = HMSAgent.Pay.lastPayReq;
        assertEquals("6.50", req.amount);
        assertEquals("o1", req.requestId);
        assertEquals(PaySignUtil.rsaSign(PaySignUtil.getStringForSign(req), settings.getString("pay_priv_key")), req.sign);
    }

    @Test
    public void payAnswersByCodeAndSign() throws Exception {
        PayResultInfo paid = new PayResultInfo();
        paid.requestId = "o1";
        paid.amount = "6.50";
        paid.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(paid), settings.getString("pay_priv_key"));
        assertEquals("success o1 p1", pay(0, paid));
        // Changing the amount after signing makes the signature check fail, so a code 0 answer
        // with this result still counts as failure.
        paid.amount = "0.01";
        assertEquals("faild", pay(0, paid));
        assertEquals("cancel", pay(30000, null));
        // Code 30002 triggers no callback at all, leaving the answer empty.
        assertEquals("", pay(30002, null));
    }

    @Test
    public void aPendingOrderIsQueriedOnTheNextStartAndCleared() throws Exception {
        // The default unpaid answer leaves o1 stored as pending with its pay code; starting a
        // second activity queries it with a signed OrderRequest, and the store is empty
        // afterwards.
        pay();
        Map<String, ?> orders = RuntimeEnvironment.getApplication().getSharedPreferences("orderIds", 0).getAll();
        assertEquals("p1", orders.get("o1"));
        Robolectric.buildActivity(MainActivity.class).setup();
        OrderRequest req = HMSAgent.Pay.lastOrderRequest;
        assertTrue(PaySignUtil.getStringForSign(req).contains("requestId=o1"));
        assertEquals(PaySignUtil.calculateSignString(req, settings.getString("pay_priv_key")), req.sign);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("orderIds", 0).getAll().isEmpty());
    }

    @Test
    public void resumeShowsTheFloatWindowAndPauseHidesIt() {
        // setup() already resumed the activity, which showed the float window.
        assertTrue(HMSAgent.Game.floatWindowShown);
        controller.pause();
        assertFalse(HMSAgent.Game.floatWindowShown);
    }

    private String pay(int code, Object result) {
        HMSAgent.Pay.setNextAnswer(code, result);
        return pay();
    }

    /**
     * The stub answers inside the pay call, so the callback has run before the collected answer is
     * returned; the buffer is cleared on each call.
     */
    private String pay() {
        answers.setLength(0);
        QdSdk.getInstance().pay("o1", "p1", "Snowball", 650, new LcaoPayCallback() {
            public void paySuccess(String orderId, String payCode) {
                answers.append("success " + orderId + " " + payCode);
            }

            public void payFaild(String msg) {
                answers.append("faild");
            }

            public void payCancel() {
                answers.append("cancel");
            }
        });
        return answers.toString();
    }
}
