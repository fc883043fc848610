package com.zenvivel.rings.linggan.permission;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.shi.lingjue.R;

/**
 * The permission page: one entry per permission guide. Each entry's tag is the guide's type, and
 * a tap opens PermissionNewDetailedActivity with that type as "type".
 */
public class PermissionNewActivity extends BaseActivity implements View.OnClickListener {
    private ViewGroup permissionList;

    @Override
    public int getLayoutId() {
        return R.layout.app_permission_setting_new;
    }

    @Override
    public void initViews() {
        permissionList = (ViewGroup) findViewById(R.id.permission_list);
    }

    @Override
    public void initListeners() {
        findViewById(R.id.back).setOnClickListener(this);
        for (int i = 0; i < permissionList.getChildCount(); i++) {
            permissionList.getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
            return;
        }
        Intent intent = new Intent(this, PermissionNewDetailedActivity.class);
        intent.putExtra("type", (String) v.getTag());
        startActivity(intent);
        overridePendingTransition(R.anim.in1, R.anim.in2);
    }
}
