/*
 * Copies a login response's user profile into the shared RingManager.loginUser, creating the
 * object first if it is null. Type values 1 to 4 use the same key-to-setter mapping. They differ
 * only in the stored login type, and type 1 also calls RingManager.notifyTipsChanged(true). After
 * the switch, a user whose login flag is set triggers a login-success analytics event.
 * RingManager.initUserData2 then runs on a new thread.
 */
package com.zenvivel.rings.linggan.util;

import android.util.Log;

import app.config2.RingManager;
import app.analytics.events.UmengEvents;
import app.model3.LoginUser;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoParser
{
  /**
   * A JSONException from a missing or unconvertible key propagates midway. The setters that
   * already ran stay applied, saveLoginUser is not called, and no follow-up work starts.
   */
  public static void parseUserInfo(int type, JSONObject res) throws JSONException
  {
    if (RingManager.loginUser == null)
    {
      RingManager.loginUser = new LoginUser();
    }
    Log.d("devlog", "userinfo==" + res.toString());
    switch (type)
    {
      // Keys "a" to "i" feed the profile setters, with "d" read as an int. "ja" and "jb" supply
      // counts, and "ivip" feeds setFollowNumber.
      case 1:
        RingManager.loginUser.setLoginType(1);
        RingManager.loginUser.setOpenid(res.getString("a"));
        RingManager.loginUser.setUserImg(res.getString("b"));
        RingManager.loginUser.setUserName(res.getString("c"));
        RingManager.loginUser.setSex(res.getInt("d"));
        RingManager.loginUser.setBirthday(res.getString("e"));
        RingManager.loginUser.setInfo(res.getString("f"));
        RingManager.loginUser.setIntro(res.getString("g"));
        RingManager.loginUser.setBgUrl(res.getString("h"));
        RingManager.loginUser.setIconUrl(res.getString("i"));
        // setLogin(true) runs before the three count reads. If one of those throws, the flag stays
        // true in memory but is never saved.
        RingManager.loginUser.setLogin(true);
        RingManager.loginUser.setFansNumber(res.getInt("ja"));
        RingManager.loginUser.setZanNumber(res.getInt("jb"));
        RingManager.loginUser.setFollowNumber(res.getInt("ivip"));
        RingManager.saveLoginUser();
        // Only type 1 sends this notification.
        RingManager.notifyTipsChanged(true);
        break;
      // Types 2 to 4 repeat the type 1 mapping without the notifyTipsChanged call.
      case 2:
        RingManager.loginUser.setLoginType(2);
        RingManager.loginUser.setOpenid(res.getString("a"));
        RingManager.loginUser.setUserImg(res.getString("b"));
        RingManager.loginUser.setUserName(res.getString("c"));
        RingManager.loginUser.setSex(res.getInt("d"));
        RingManager.loginUser.setBirthday(res.getString("e"));
        RingManager.loginUser.setInfo(res.getString("f"));
        RingManager.loginUser.setIntro(res.getString("g"));
        RingManager.loginUser.setBgUrl(res.getString("h"));
        RingManager.loginUser.setIconUrl(res.getString("i"));
        RingManager.loginUser.setLogin(true);
        RingManager.loginUser.setFansNumber(res.getInt("ja"));
        RingManager.loginUser.setZanNumber(res.getInt("jb"));
        RingManager.loginUser.setFollowNumber(res.getInt("ivip"));
        RingManager.saveLoginUser();
        break;
      case 3:
        RingManager.loginUser.setLoginType(3);
        RingManager.loginUser.setOpenid(res.getString("a"));
        RingManager.loginUser.setUserImg(res.getString("b"));
        RingManager.loginUser.setUserName(res.getString("c"));
        RingManager.loginUser.setSex(res.getInt("d"));
        RingManager.loginUser.setBirthday(res.getString("e"));
        RingManager.loginUser.setInfo(res.getString("f"));
        RingManager.loginUser.setIntro(res.getString("g"));
        RingManager.loginUser.setBgUrl(res.getString("h"));
        RingManager.loginUser.setIconUrl(res.getString("i"));
        RingManager.loginUser.setLogin(true);
        RingManager.loginUser.setFansNumber(res.getInt("ja"));
        RingManager.loginUser.setZanNumber(res.getInt("jb"));
        RingManager.loginUser.setFollowNumber(res.getInt("ivip"));
        RingManager.saveLoginUser();
        break;
      case 4:
        RingManager.loginUser.setLoginType(4);
        RingManager.loginUser.setOpenid(res.getString("a"));
        RingManager.loginUser.setUserImg(res.getString("b"));
        RingManager.loginUser.setUserName(res.getString("c"));
        RingManager.loginUser.setSex(res.getInt("d"));
        RingManager.loginUser.setBirthday(res.getString("e"));
        RingManager.loginUser.setInfo(res.getString("f"));
        RingManager.loginUser.setIntro(res.getString("g"));
        RingManager.loginUser.setBgUrl(res.getString("h"));
        RingManager.loginUser.setIconUrl(res.getString("i"));
        RingManager.loginUser.setLogin(true);
        RingManager.loginUser.setFansNumber(res.getInt("ja"));
        RingManager.loginUser.setZanNumber(res.getInt("jb"));
        RingManager.loginUser.setFollowNumber(res.getInt("ivip"));
        RingManager.saveLoginUser();
        break;
    }
    // When type matches no case, this reads whatever login flag loginUser already had. An earlier
    // login can therefore still trigger the event and the reload.
    if (RingManager.loginUser.isLogin())
    {
      UmengEvents.loginSuccess();
      // initUserData2 runs off the caller's thread, and parseUserInfo returns without waiting for
      // it.
      new Thread(new Runnable()
      {
        @Override
        public void run()
        {
          RingManager.initUserData2();
        }
      }).start();
    }
  }
}
