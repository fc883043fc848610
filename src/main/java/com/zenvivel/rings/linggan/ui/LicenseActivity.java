/*
 * Opens a WebPageLoader for the path passed in the "license_path" extra and does nothing without
 * it; the layout id is 0, and the view and listener hooks are empty.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.zenvivel.rings.linggan.widget.WebPageLoader;

public class LicenseActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String licensePath = getIntent().getStringExtra("license_path");
        if(licensePath!=null){
            new WebPageLoader(this, licensePath);
        }
    }
    
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
