/*
 * Login screen for VIP accounts, using a name and a password, plus three links that open
 * WebActivity pages identified by title. Tapping login runs login(), which calls
 * ServerApi.loginVip on a background thread and fetches the account's profile. It then reshapes
 * the profile for UserInfoParser, opens UserProfileActivity for that account and finishes this
 * screen.
 */
package com.zenvivel.rings.linggan.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.util.UserInfoParser;
import com.shi.lingjue.R;

import app.model.ServerApi;

import org.json.JSONObject;

public class LoginVipActivity extends BaseActivity {
    private View backButton;
    private View registerButton;

    private EditText nameEdit;
    private EditText passwordEdit;

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        // The edit fields are bound here because initViews is empty, so login() depends on this
        // method having run.
        nameEdit = (EditText) findViewById(R.id.name);
        passwordEdit = (EditText) findViewById(R.id.password);

        findViewById(R.id.tvgo1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginVipActivity.this, WebActivity.class);
                // WebActivity receives only a title extra; the three links differ only in that
                // title.
                intent.putExtra("title", "可视铃声大v入住申请流程");
                startActivity(intent);
                // Applies the in1/in2 transition animation to the opened page.
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });

        findViewById(R.id.tvgo2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginVipActivity.this, WebActivity.class);
                intent.putExtra("title", "可视铃声铃声版权说明");
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });

        findViewById(R.id.tvgo3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginVipActivity.this, WebActivity.class);
                intent.putExtra("title", "内容引入规范");
                startActivity(intent);
                overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
    }

    public void login() {
        final String name = nameEdit.getText().toString();
        final String password = passwordEdit.getText().toString();

        // An empty name or password returns without any message.
        if (name.length() == 0 || password.length() == 0) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject result = ServerApi.getInstance().loginVip(name, password);
                    if (result != null && result.getInt("r") == 1) {
                        // The login reply's d holds the account ID in a and the VIP value in b.
                        JSONObject data = result.getJSONObject("d");
                        String id = data.getString("a");
                        int vip = data.getInt("b");

                        // Looks up the profile by that ID. If the lookup fails, or any step
                        // throws, nothing further happens and no message is shown.
                        JSONObject originUserInfo = ServerApi.getInstance().getUserInfo(id);
                        if (originUserInfo != null && originUserInfo.getInt("r") == 1) {

                            JSONObject userInfoJson = originUserInfo.getJSONObject("d");

                            try {
                                userInfoJson.getString("a");
                                userInfoJson.put("i", "");
                                // Same reshaping as the phone login, except that ivip comes from
                                // the login reply rather than from the profile's i.
                                userInfoJson.put("ja", userInfoJson.getJSONObject("j").getInt("a"));
                                userInfoJson.put("jb", userInfoJson.getJSONObject("j").getInt("b"));
                                userInfoJson.put("ivip", vip);
                                UserInfoParser.parseUserInfo(4, userInfoJson);
                                Intent intent = new Intent(LoginVipActivity.this, UserProfileActivity.class);
                                // The profile screen receives the account ID as otherid.
                                intent.putExtra("otherid", id);
                                startActivity(intent);
                                finish();
                                Log.d("devnote", "777");
                            } catch (Exception e) {
                                // The fallback writes the default profile into the login reply
                                // object itself, with the entered name as c, and parses that
                                // object.
                                result.put("a", id);
                                result.put("b", "");
                                result.put("c", name);
                                result.put("d", 0);
                                result.put("e", "");
                                result.put("f", "");
                                result.put("g", "");
                                result.put("h", "");
                                result.put("i", "");
                                result.put("ivip", vip);
                                result.put("ja", 0);
                                result.put("jb", 0);
                                UserInfoParser.parseUserInfo(4, result);
                                Intent intent = new Intent(LoginVipActivity.this, UserProfileActivity.class);
                                intent.putExtra("otherid", id);
                                startActivity(intent);
                                finish();
                                Log.d("devnote", "666" + e);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_vip;
    }
}
