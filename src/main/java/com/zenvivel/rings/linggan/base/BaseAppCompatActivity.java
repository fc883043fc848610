/*
 * Same hook order as BaseActivity on an AppCompatActivity: layout from getLayoutId, then
 * initViews, then initListeners.
 */
package com.zenvivel.rings.linggan.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 带标题栏的页面基类, 钩子与 BaseActivity 相同
 */
public class BaseAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero means no layout is set.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews();
        // Runs after initViews, so listeners can attach to views found there.
        initListeners();
    }

    public int getLayoutId() {
        return 0;
    }

    public void initViews() {
    }

    public void initListeners() {
    }
}
