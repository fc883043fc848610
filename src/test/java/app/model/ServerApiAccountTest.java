/*
 * Robolectric tests of account calls through ServerApi against BackendServer. They cover
 * registration with the issued SMS code followed by password login and user lookup, a follow and
 * unfollow reflected in the other user's fans, and a profile save refused with r -2 for one intro
 * and accepted for another.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model3.LoginUser;
import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ServerApiAccountTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
    }

    @Test
    public void registerNeedsTheIssuedSmsCode() throws Exception {
        String phone = "13912345678";
        ServerApi api = ServerApi.getInstance();
        assertEquals(1, api.sendLoginSmsCode(phone).getInt("r"));
        String code = BackendServer.lastSmsCode(phone);
        // Picks a code that is sure to differ from the issued one, so the first register attempt
        // has to fail.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(1, api.loginRegister("DT_" + phone, phone, "", wrong, "10001", "", "").getInt("r"));

        // The retry with the issued code registers the user, and login with "10001", the value
        // passed in the same argument position, must then succeed.
        JSONObject registered = api.loginRegister("DT_" + phone, phone, "", code, "10001", "", "");
        assertEquals(1, registered.getInt("d"));
        assertEquals(1, api.loginWithPassword("DT_" + phone, "10001").getInt("r"));
        // Field "a" of the user info must hold the openid, built as "DT_" plus the phone number.
        assertEquals("DT_" + phone, api.getUserInfo("DT_" + phone).getJSONObject("d").getString("a"));
    }

    @Test
    public void followShowsInTheOtherUsersFans() throws Exception {
        ServerApi api = ServerApi.getInstance();
        assertEquals(1, api.followOp("DT_13800000001", "DT_vip_mei", true).getInt("r"));
        assertTrue(api.getUserFans("DT_vip_mei").getJSONArray("d").toString().contains("DT_13800000001"));
        assertEquals(1, api.followOp("DT_13800000001", "DT_vip_mei", false).getInt("r"));
        // The check searches the raw JSON text of the fans array for the openid, so a match in any
        // field counts.
        assertTrue(!api.getUserFans("DT_vip_mei").getJSONArray("d").toString().contains("DT_13800000001"));
    }

    @Test
    public void profileWithASensitiveWordIsRefused() throws Exception {
        LoginUser user = new LoginUser();
        user.setOpenid("DT_13800000001");
        user.setUserName("阿杰");
        user.setIntro("我爱赌博");
        // The first intro is refused with r -2; the second is accepted and then read back from
        // field "g" of the user info.
        assertEquals(-2, ServerApi.getInstance().saveUserInfo(user).getInt("r"));

        user.setIntro("喜欢旅行");
        assertEquals(1, ServerApi.getInstance().saveUserInfo(user).getInt("r"));
        assertEquals("喜欢旅行", ServerApi.getInstance().getUserInfo("DT_13800000001").getJSONObject("d").getString("g"));
    }
}
