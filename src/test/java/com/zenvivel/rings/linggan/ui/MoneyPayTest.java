/*
 * Covers PayActivity's WeChat pay path: a gold item is bought through the wx_pay button, then a
 * payment answer is fed in by launching WXPayEntryActivity with an Intent shaped the way the
 * WeChat SDK delivers one. setUp logs in and registers a com.tencent.mm package with Robolectric's
 * package manager, so the app finds the client installed. The first test expects the charge_error
 * toast and unchanged gold on the server; the second destroys PayActivity before the same answer
 * arrives and expects no toast at all.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.shi.lingjue.R;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvivel.rings.linggan.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.model.ServerApi;
import stub.backend.BackendServer;

/**
 * Through WeChat: the pre-order is made at the stand-in, WeChat's unpaid answer comes back
 * through WXPayEntryActivity to the pay screen's failure path; once the pay screen is closed an
 * answer reaches no screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyPayTest {
    /**
     * Same open id for login and the gold queries.
     */
    private static final String ME = "DT_13800000001";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.login(ME, "阿杰");
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // The PackageInfo exists only inside Robolectric's shadow package manager; no real app is
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
    }

    /** The answer WeChat hands back after a payment request, as its SDK delivers it. */
    private static Intent weixinAnswer(int errCode) {
        // The PayResp is written into a Bundle by toBundle and merged into the extras, with the
        // message fields added beside it; the checksum extra is computed from the same content
        // string, SDK value and package name, so changing any of them here means changing the
        // checksum call too.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdk = 638058496;
        return new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    @Test
    public void wechatPurchaseIsAnsweredUnpaidAndGoldStaysTheSame() throws Exception {
        int goldBefore = ServerApi.getInstance().getUserGold(ME).getInt("d");
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        // The gold rows sit inside the ViewPager's page, so the listview is looked up under the
        // pager.
        ListView list = ((ViewPager) activity.findViewById(R.id.viewpager)).findViewById(R.id.listview);
        Ui2Support.waitFor("gold rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy_l).performClick();
        activity.findViewById(R.id.wx_pay).performClick();
        // The buying_xml view leaving VISIBLE is taken as the end of the pre-order call; the null
        // toast check then shows that step raised no message.
        Ui2Support.waitFor("pre-order", () -> activity.findViewById(R.id.buying_xml).getVisibility() != android.view.View.VISIBLE);
        assertNull(ShadowToast.getTextOfLatestToast());

        // Error code -2 is the answer the test treats as unpaid; the still-open PayActivity is
        // expected to show charge_error while the server gold stays at the value read before.
        Robolectric.buildActivity(WXPayEntryActivity.class, weixinAnswer(-2)).setup();
        Ui2Support.waitFor("unpaid answer",
                () -> activity.getString(R.string.charge_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(goldBefore, ServerApi.getInstance().getUserGold(ME).getInt("d"));
    }

    @Test
    public void answerAfterThePayScreenClosedReachesNoScreen() throws Exception {
        ActivityController<PayActivity> pay = Robolectric.buildActivity(PayActivity.class).setup();
        // PayActivity goes through its full teardown before the answer is delivered, so no pay
        // screen is alive to receive it.
        pay.pause().stop().destroy();
        Robolectric.buildActivity(WXPayEntryActivity.class, weixinAnswer(-2)).setup();
        // The wait's condition holds at once; the check after it expects that no toast was shown.
        Ui2Support.waitFor("idle", () -> true);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
