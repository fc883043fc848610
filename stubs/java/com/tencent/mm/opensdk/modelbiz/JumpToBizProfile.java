package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's "open an official account's profile" request, which the served
 * SDK (6.8.0) no longer has: a request carrying the account name, an extra message and the profile
 * type, handed to IWXAPI.sendReq like any other request.
 */
public class JumpToBizProfile {

    public static class Req extends BaseReq {
        public String toUserName;
        public String extMsg;
        public int profileType;

        @Override
        public int getType() {
            return 7;
        }

        @Override
        public boolean checkArgs() {
            return toUserName != null && toUserName.length() > 0;
        }

        @Override
        public void toBundle(Bundle bundle) {
            super.toBundle(bundle);
            bundle.putString("jump_to_biz_profile_to_user_name", toUserName);
            bundle.putString("jump_to_biz_profile_ext_msg", extMsg);
            bundle.putInt("jump_to_biz_profile_type", profileType);
        }
    }
}
