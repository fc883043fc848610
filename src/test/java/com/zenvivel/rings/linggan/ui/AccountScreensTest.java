/*
 * Checks account flows against BackendServer: phone login with a wrong code and then the real one,
 * VIP login opening the user's own profile, a saved third-party user restored from preferences,
 * following from another user's profile, and profile editing. setUp clears the static
 * RingManager.loginUser so each test starts logged out. UI work off the main thread is awaited
 * with Ui2Support.waitFor, and server state is checked through ServerApi. The helpers profileOf
 * and fanIds build the profile extra for UserEditingActivity and read a user's fans, and
 * AccountMoreTest uses profileOf too.
 */
package com.zenvivel.rings.linggan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.shi.lingjue.R;
import com.zenvivel.rings.linggan.util.MiscUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config2.RingManager;
import app.model.ServerApi;
import app.model3.AccountProfile;
import stub.backend.BackendServer;

/**
 * Phone and VIP login against the stand-in, a third-party user kept after a restart, the
 * profile with follow, profile editing, and the fans/follows list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() {
        BackendServer.ensureStarted();
        Ui2Support.app();
        Ui2Support.grant(Manifest.permission.READ_PHONE_STATE);
        RingManager.loginUser = null;
    }

    @Test
    public void phoneLoginRefusesWrongCodeThenLogsInWithTheSentCode() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final String phone = "13800000077";
        ((EditText) activity.findViewById(R.id.phone_edittext)).setText(phone);
        activity.findViewById(R.id.getSmsKey).performClick();
        // The SMS code is generated by the server, so the test waits until BackendServer has
        // recorded one for this number.
        Ui2Support.waitFor("sms code", () -> BackendServer.lastSmsCode(phone) != null);
        String code = BackendServer.lastSmsCode(phone);

        ((EditText) activity.findViewById(R.id.sms_edittext)).setText("1" + code);
        activity.findViewById(R.id.login).performClick();
        Ui2Support.waitFor("refusal", () -> activity.getString(R.string.lgapp_login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(RingManager.loginUser == null || !RingManager.loginUser.isLogin());

        ((EditText) activity.findViewById(R.id.sms_edittext)).setText(code);
        activity.findViewById(R.id.login).performClick();
        // Finishing marks a successful login; the open id is "DT_" followed by the phone number,
        // here "DT_13800000077".
        Ui2Support.waitFor("login", activity::isFinishing);
        assertTrue(RingManager.loginUser.isLogin());
        assertEquals("DT_" + phone, RingManager.loginUser.getOpenid());
    }

    @Test
    public void thirdPartyUserStaysLoggedInAfterRestart() {
        Ui2Support.login("DT_wx_o6abc", "微信用户");
        // Login type 1 marks a third-party user, and saveLoginUser writes the user to preferences
        // before the in-memory user is dropped.
        RingManager.loginUser.setLoginType(1);
        RingManager.saveLoginUser();
        RingManager.loginUser = null;

        // Reading the state back from preferences stands for a restart, so the user must come back
        // logged in with the same open id.
        RingManager.loadUserState(MiscUtils.getPreferences());

        assertTrue(RingManager.loginUser.isLogin());
        assertEquals("DT_wx_o6abc", RingManager.loginUser.getOpenid());
    }

    @Test
    public void vipLoginOpensOwnProfile() throws Exception {
        final LoginVipActivity activity = Robolectric.buildActivity(LoginVipActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText("linxia");
        ((EditText) activity.findViewById(R.id.password)).setText("lx123456");
        activity.findViewById(R.id.login).performClick();
        Ui2Support.waitFor("vip login", activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("DT_vip_lin", next.getStringExtra("otherid"));
        assertEquals("DT_vip_lin", RingManager.loginUser.getOpenid());
    }

    @Test
    public void profileShowsOtherUserAndFollowToggleChangesTheirFans() throws Exception {
        Ui2Support.login("DT_13800000001", "阿杰");
        RingManager.followList.clear();
        // The server's fans list decides the starting state, and followList is seeded to match so
        // the screen shows the right button.
        final boolean following = fanIds("DT_vip_lin").contains("DT_13800000001");
        if (following) {
            // With an existing follow, the tap below unfollows, and the fans count drops by one
            // instead of rising.
            RingManager.addFollow(profileOf("DT_vip_lin", ""));
        }
        Intent intent = new Intent().putExtra("otherid", "DT_vip_lin");
        final UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        final TextView nickname = activity.findViewById(R.id.nickname);
        Ui2Support.waitFor("profile", () -> "林小夏".equals(nickname.getText().toString()));
        int fansBefore = fanIds("DT_vip_lin").size();

        final Button follow = activity.findViewById(R.id.edit);
        follow.performClick();
        // Expected button text after the tap depends on the starting state, as does the sign of
        // the count change asserted next.
        Ui2Support.waitFor("follow toggle", () -> (following ? "关注" : "已关注").equals(follow.getText().toString()));
        assertEquals(fansBefore + (following ? -1 : 1), fanIds("DT_vip_lin").size());
    }

    @Test
    public void reloadedUserDataKeepsEachFollowOnce() {
        Ui2Support.login("DT_vip_zhou", "周大力");
        RingManager.followList.clear();
        // Loading twice must not add the same follow again; this user follows exactly one user.
        RingManager.loadFollowList();
        RingManager.loadFollowList();
        assertEquals(1, RingManager.followList.size());
    }

    @Test
    public void editingSavesNameAndSexAtTheStandIn() throws Exception {
        Ui2Support.login("DT_13800000001", "阿杰");
        // profileOf sets the name through setEmail; the other values set here are used as they
        // stand for the edit screen's fields.
        AccountProfile profile = profileOf("DT_13800000001", "");
        profile.setEmail("阿杰");
        profile.setAvatar("1");
        profile.setNickname("1993-05-05");
        final UserEditingActivity activity = Robolectric.buildActivity(UserEditingActivity.class,
                new Intent().putExtra("user", profile)).setup().get();

        ((EditText) activity.findViewById(R.id.nameeditview)).setText("阿杰二号");
        // After choosing this option the server's "d" field must be 0.
        activity.findViewById(R.id.girl).performClick();
        activity.findViewById(R.id.user_save).performClick();
        Ui2Support.waitFor("save", activity::isFinishing);

        assertEquals("阿杰二号", RingManager.loginUser.getUserName());
        JSONObject saved = ServerApi.getInstance().getUserInfo("DT_13800000001").getJSONObject("d");
        // The server stores the display name under "c".
        assertEquals("阿杰二号", saved.getString("c"));
        assertEquals(0, saved.getInt("d"));
    }

    @Test
    public void followsListShowsFollowedUsers() throws Exception {
        Ui2Support.login("DT_vip_lin", "林小夏");
        UserOtherVipActivity activity = Robolectric.buildActivity(UserOtherVipActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.listview);
        // Waits until the adapter is attached and has at least one row.
        Ui2Support.waitFor("follows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertFalse(list.getAdapter().isEmpty());
    }

    /**
     * Builds the profile extra with the given id and name, and every other string field set to an
     * empty string rather than left unset.
     */
    static AccountProfile profileOf(String id, String name) {
        AccountProfile p = new AccountProfile();
        p.setAccountId(id);
        p.setEmail(name);
        p.setPhone("");
        p.setAvatar("");
        p.setNickname("");
        p.setCity("");
        p.setProvince("");
        p.setCountry("");
        return p;
    }

    /**
     * Collects the "a" field of each entry in the server's "d" fans array for the given user.
     */
    private static java.util.List<String> fanIds(String id) throws Exception {
        org.json.JSONArray d = ServerApi.getInstance().getUserFans(id).getJSONArray("d");
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (int i = 0; i < d.length(); i++) {
            ids.add(d.getJSONObject(i).getString("a"));
        }
        return ids;
    }
}
