/*
 * Screen base class. onCreate sets the layout from getLayoutId, then calls initViews, then
 * initListeners, so subclasses fill these hooks instead of overriding onCreate.
 */
package com.zenvivel.rings.linggan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 页面基类: 设置布局后依次初始化控件与监听
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id skips setContentView.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        initViews();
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
