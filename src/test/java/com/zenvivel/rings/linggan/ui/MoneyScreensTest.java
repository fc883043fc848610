/*
 * Exercises PayActivity's alipay purchase, the red-packet balance and withdraw screens, and the
 * red-packet setting switch against the local backend. setUp grants READ_PHONE_STATE and gives the
 * shadow TelephonyManager a fixed IMEI and IMSI, the same values takeRedPacket sends to the
 * server, then logs in. The balance test takes a packet through raw HTTP calls, reads the balance
 * the screen shows, then tries a withdraw of one more than its whole part and an unparsable "."
 * amount, both expected to be refused with input_amount_error.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.util.HttpClient;
import com.zenvivel.rings.linggan.util.JsonHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config2.RingManager;
import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * A gold purchase reaches the stand-in's pre-order and the unpaid billing answer ends in
 * the screen's failure path; red-packet balance, a refused withdraw and the settings switches.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    /**
     * Device identifiers read by the app through TelephonyManager and sent by takeRedPacket, so
     * both sides refer to the same device.
     */
    private static final String IMEI = "860000000000001";
    private static final String IMSI = "460001234567890";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Context app = Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId(IMEI);
        shadowOf(tm).setSubscriberId(IMSI);
        Ui2Support.login("DT_13800000001", "阿杰");
    }

    @Test
    public void goldPurchaseIsAnsweredUnpaidAndGoldStaysTheSame() throws Exception {
        int goldBefore = ServerApi.getInstance().getUserGold("DT_13800000001").getInt("d");
        final PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The goods list loads first; the second wait makes sure the ListView adapter shows the
        // same three rows before one is clicked.
        Ui2Support.waitFor("gold list", () -> activity.getGoodsList() != null && activity.getGoodsList().size() == 3);
        final ListView list = ((ViewPager) activity.findViewById(R.id.viewpager)).findViewById(R.id.listview);
        Ui2Support.waitFor("gold rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);

        // A fresh row from getView is enough to click buy_l; the alipay button is then expected to
        // end in the charge_error toast with the server gold unchanged.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy_l).performClick();
        activity.findViewById(R.id.alipay).performClick();
        Ui2Support.waitFor("unpaid answer",
                () -> activity.getString(R.string.charge_error).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(goldBefore, ServerApi.getInstance().getUserGold("DT_13800000001").getInt("d"));
    }

    @Test
    public void balanceShowsReceivedPacketAndWithdrawAboveItIsRefused() throws Exception {
        // The login type is set on the shared loginUser before either red-packet screen is built.
        RingManager.loginUser.setLoginType(1);
        takeRedPacket();
        final RedpacketMyActivity my = Robolectric.buildActivity(RedpacketMyActivity.class).setup().get();
        final TextView balance = my.findViewById(R.id.number);
        // Polls until the number view moves off "0", then parses the shown text as a float amount.
        Ui2Support.waitFor("balance", () -> !"0".equals(balance.getText().toString()));
        float yuan = Float.parseFloat(balance.getText().toString());

        final RedpacketPresentActivity present = Robolectric.buildActivity(RedpacketPresentActivity.class).setup().get();
        final TextView shown = present.findViewById(R.id.number);
        Ui2Support.waitFor("present balance", () -> shown.getText().length() > 0);
        ((EditText) present.findViewById(R.id.edittext)).setText(String.valueOf((int) yuan + 1));
        present.findViewById(R.id.present).performClick();

        assertEquals(present.getString(R.string.input_amount_error), ShadowToast.getTextOfLatestToast());
        assertEquals(yuan, Float.parseFloat(shown.getText().toString()), 0.001f);

        ((EditText) present.findViewById(R.id.edittext)).setText(".");
        present.findViewById(R.id.present).performClick();
        assertEquals(present.getString(R.string.input_amount_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketSwitchIsWrittenWhereThePopupReadsIt() {
        RedpacketSettingActivity activity = Robolectric.buildActivity(RedpacketSettingActivity.class).setup().get();
        // One click is expected to write false under both redpacketSwtich and soundSwtich in the
        // "linggan" preferences; reading with a default of true means a missing key also fails the
        // check.
        activity.findViewById(R.id.redpacketSwtich).performClick();
        SharedPreferences pref = activity.getApplicationContext().getSharedPreferences("linggan", Context.MODE_PRIVATE);
        assertFalse(pref.getBoolean("redpacketSwtich", true));
        assertFalse(pref.getBoolean("soundSwtich", true));
        assertEquals(activity.getString(R.string.set_close),
                ((TextView) activity.findViewById(R.id.redpacketSwtichtxt)).getText().toString());
    }

    /** A packet taken during a call on this device, through the stand-in's red-packet endpoints. */
    private static void takeRedPacket() throws Exception {
        // GetRedPacket is asked with the IMEI under "a" and returns a packet id in "d"; TakeRP
        // then gets IMEI, IMSI and that id under "a", "b" and "c", and an "r" of 1 is asserted as
        // success.
        JsonHelper ask = new JsonHelper();
        ask.put("a", IMEI);
        String packetId = new JSONObject(HttpClient.post("http://api.ringapp.example:8080/interface/notice/GetRedPacket", ask))
                .getString("d");
        JsonHelper take = new JsonHelper();
        take.put("a", IMEI);
        take.put("b", IMSI);
        take.put("c", packetId);
        assertEquals(1, new JSONObject(HttpClient.post("http://api.ringapp.example:8080/interface/TakeRP", take)).getInt("r"));
    }
}
