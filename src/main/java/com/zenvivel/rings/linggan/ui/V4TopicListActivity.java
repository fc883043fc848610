/*
 * Shows one topic passed as the "topic_data" intent extra: a collapsing header with its image and
 * summary, above a RecyclerView filled by TopicListAdapter. Without the extra, only the back
 * button is wired and the header and list stay empty. The hardware back key, the toolbar home item
 * and the back button all close the screen with the out1/out2 exit animation.
 */
package com.zenvivel.rings.linggan.ui;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.base.BaseAppCompatActivity;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.widget.AppBarStateChangeListener;
import com.shi.lingjue.R;

import app.model.data.channel.ChannelInfo;
import app.ring.adapter.TopicListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

public class V4TopicListActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private ImageView backButton;
    private ChannelInfo topic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only Back is consumed; other keys get the default handling. Back closes with the custom exit
     * animation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition must follow finish so that it applies to the closing transition.
     */
    private void exit() {
        finish();
        overridePendingTransition(R.anim.out1, R.anim.out2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        ImageView headerBg = (ImageView) findViewById(R.id.topic_header_bg);
        recyclerView = (RecyclerView) findViewById(R.id.topic_list_view);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        topic = (ChannelInfo) getIntent().getSerializableExtra("topic_data");

        if (topic != null) {
            AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
            // The listener reads backButton only when a state change arrives, so the field can be
            // assigned after registration, a few lines below.
            appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
                @Override
                public void onStateChanged(AppBarLayout appBarLayout, State state) {
                    if (state == State.EXPANDED) {
                        backButton.setBackground(getResources().getDrawable(R.drawable.v4_icon_back));
                        //展开状态
                    } else if (state == State.COLLAPSED) {
                        backButton.setBackground(getResources().getDrawable(R.drawable.v4_icon_back));
                        //折叠状态
                    } else {
                        backButton.setBackground(getResources().getDrawable(R.drawable.v4_icon_back));
                        //中间状态
                    }
                }
            });
            TextView topicHeaderMemo = (TextView) findViewById(R.id.topic_header_memo);
            // Two ideographic spaces (U+3000) indent the summary's first line by two full-width
            // characters.
            topicHeaderMemo.setText("\u3000\u3000" + topic.getSummary());

            ImageLoader.getInstance().displayImage((topic.getImageUrl()), headerBg, UIApplication.instance.imageOptions);
            // The adapter receives the whole topic through bindData before it is attached.
            TopicListAdapter listAdapter = new TopicListAdapter();
            listAdapter.bindData(this, topic);
            recyclerView.setAdapter(listAdapter);
        }
        // Bound whether or not a topic was passed, so back also works on an empty screen.
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        exit();
                        break;
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            exit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.v4_topic_list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen with the same animation, but the event still goes to super, and
        // super's return value is returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.out1, R.anim.out2);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }
}
