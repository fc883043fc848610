/*
 * Exercises ServerApi's gold-purchase and red-packet cash calls against BackendServer for one
 * fixed user id. The first test shows that creating payment pre-orders leaves the gold balance and
 * the first-purchase flag unchanged. The second follows a red packet through fetch and take, then
 * checks the balance, a withdrawal over the limit, an exact withdrawal, and the draw and change
 * histories.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.api.net.ApiClient;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiGoldTest {
    private static final String ME = "DT_13800000001";

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    @Test
    public void preOrderIsCreatedButNothingIsPaid() throws Exception {
        ServerApi api = ServerApi.getInstance();
        int gold = api.getUserGold(ME).getInt("d");
        // The goods id comes from the first entry of the gold order list, so the test follows
        // whatever catalogue the server returns.
        int goods = api.getGoldOrder().getJSONArray("d").getJSONObject(0).getInt("a");

        JSONObject wx = api.wxPreRingPay("10001", goods + "", "", ME);
        assertEquals(1, wx.getInt("r"));
        assertTrue(wx.getJSONObject("d").getString("e").startsWith("wx"));
        assertTrue(api.aliPreRingPay("10001", goods + "", "", ME).getString("d").contains("out_trade_no"));

        // Only pre-orders were made, so the balance matches the value read before and the
        // first-buy flag still reads 1.
        assertEquals(gold, api.getUserGold(ME).getInt("d"));
        assertEquals(1, api.isFirstBuyGold(ME).getInt("d"));
    }

    @Test
    public void takenRedPacketCanBeWithdrawnUpToTheBalance() throws Exception {
        ServerApi api = ServerApi.getInstance();
        String packet = ApiClient.getInstance().fetchRedPacket("dev1", "sub1", "ch").getString("d");
        assertEquals(1, api.takeRp("dev1", "sub1", packet, "").getInt("r"));
        // Taking the same packet a second time is refused with r 0.
        assertEquals(0, api.takeRp("dev1", "sub1", packet, "").getInt("r"));
        int balance = api.getChangeTotal("dev1", "sub1").getInt("d");
        assertTrue(balance > 0);

        // Asking for one more than the balance is refused with r 0. The exact balance succeeds,
        // leaves a change total of 0, and appears as the amount of the first draw-list entry.
        assertEquals(0, api.withdrawWxCash((balance + 1) + "", "ch", ME, "", "dev1", "sub1").getInt("r"));
        assertEquals(1, api.withdrawWxCash(balance + "", "ch", ME, "", "dev1", "sub1").getInt("r"));
        assertEquals(0, api.getChangeTotal("dev1", "sub1").getInt("d"));
        assertEquals(balance, api.getDrawList(ME).getJSONArray("d").getJSONObject(0).getInt("a"));
        // After the take and the withdrawal, the device's change list holds two entries.
        assertEquals(2, api.getChangeList("dev1", "sub1", 1, 20).getJSONArray("d").length());
    }
}
