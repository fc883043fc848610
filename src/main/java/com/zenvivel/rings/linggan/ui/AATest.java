/*
 * Shows one image file from RingManager.adDir in a header ImageView and repeats it in twelve
 * inflated rows, all loaded through the shared Universal Image Loader instance.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvivel.rings.linggan.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.config2.RingManager;

public class AATest extends BaseActivity {

    private ImageView imageView;
    private LinearLayout listLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imageView = (ImageView)findViewById(R.id.image);
        listLayout = (LinearLayout)findViewById(R.id.ll);

        String path = RingManager.adDir + "1565598445718.jpg";

        ImageLoader.getInstance().displayImage("file://" + path, imageView);

        for(int i = 0; i< 12; i++) {
            // Inflating with a null parent drops the row root's layout_* attributes, so addView
            // below applies the LinearLayout's default parameters.
            View view = LayoutInflater.from(this).inflate(R.layout.aatest1, null);

            ImageView imageView1 = (ImageView)view.findViewById(R.id.item);
            ImageLoader.getInstance().displayImage("file://" + path, imageView1);

            listLayout.addView(view);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.aatest;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }
}
