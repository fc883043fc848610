/*
 * Hosts the top-level tabbed pager: recommendations, a flow page, a wallpaper page and, when
 * enabled by the server, a ring web page. A background request reads a config flag into
 * RingManager.isAppStarted and then messages the handler. The handler then builds the pager
 * adapter, whose page count and the fourth tab's visibility depend on that flag. Tab taps and page
 * swipes keep the tab styles in step, and tapping the selected tab scrolls that page to the top.
 * Switching to any tab other than the fourth pauses the ring page's music.
 */
package app.ring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.rings.linggan.ui.SearchActivity;
import com.shi.lingjue.R;

import app.model.ServerApi;
import app.config2.RingManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainPagerFragment extends Fragment {

    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;

    private TextView recommendText;
    private TextView jingxuanText;
    private TextView paperText;
    private TextView cailingText;

    private View cailingView;

    /**
     * Changed only when the pager reports a selected page, so tab clicks use it to tell a repeat
     * tap from a page switch.
     */
    private int currentPage = 0;
    private TextPaint currentPaint;
    private TextPaint normalPaint;
    private TextPaint boldPaint;

    private final int baseIndex = 0;

    /**
     * Set when the adapter creates each page, so these hold the most recently created instances
     * and stay null until then.
     */
    private FeedFragment recommendFragment;
    private IndexFlowFragment jingxuanFragment;
    private IndexPaperFragment paperFragment;
    private RingWebFragment cailingFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_page_recommand, container, false);

        // The pager gets no adapter until this request succeeds. If it returns null or its "r" is
        // not 1, no message is sent and the pager stays empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject ksConfig = ServerApi.getInstance().getKsPayConfig();
                    if (ksConfig == null) {
                        return;
                    }
                    if (ksConfig.getInt("r") == 1) {
                        // A "d" of 1 enables the fourth page; any other value leaves three pages.
                        if (ksConfig.getInt("d") == 1) {
                            RingManager.isAppStarted = true;
                        } else {
                            RingManager.isAppStarted = false;
                        }
                        // Handing off to the handler builds the adapter and views on the handler's
                        // thread and not on this worker.
                        handler.sendEmptyMessage(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).start();

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Keeps up to 3 pages on each side alive, so all four pages keep their state while the
        // user switches between them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    currentPage = position;
                    selectRecommendTab();
                }
                if (position == 1) {
                    currentPage = position;
                    selectJingxuanTab();
                }
                if (position == 2) {
                    currentPage = position;
                    selectPaperTab();
                }
                if (position == 3) {
                    currentPage = position;
                    selectCailingTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        recommendText = (TextView) view.findViewById(R.id.tuijiantext);
        jingxuanText = (TextView) view.findViewById(R.id.jingxuantext);
        paperText = (TextView) view.findViewById(R.id.papertext);
        cailingText = (TextView) view.findViewById(R.id.cailingtext);

        // Each tab follows the same rule: tapping the selected tab scrolls that page to the top,
        // and tapping another tab switches the pager, which then fires onPageSelected.
        view.findViewById(R.id.tuijianView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectRecommendTab();
                if (currentPage == 0) {
                    if (recommendFragment != null) {
                        recommendFragment.scrollToTop();
                    }
                } else {
                    viewPager.setCurrentItem(0);
                }
            }
        });

        view.findViewById(R.id.jingxuanView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectJingxuanTab();
                if (currentPage == 1) {
                    if (jingxuanFragment != null) {
                        jingxuanFragment.scrollToTop();
                    }
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });

        view.findViewById(R.id.paperView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectPaperTab();
                if (currentPage == 2) {
                    if (paperFragment != null) {
                        paperFragment.scrollToTop();
                    }
                } else {
                    viewPager.setCurrentItem(2);
                }
            }
        });

        cailingView = view.findViewById(R.id.cailingView);
        cailingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCailingTab();
                if (currentPage == 3) {
                    if (cailingFragment != null) {
                        cailingFragment.scrollToTop();
                    }
                } else {
                    viewPager.setCurrentItem(3);
                }
            }
        });


        // The first page is styled as selected before the adapter exists.
        currentPage = 0;
        selectRecommendTab();

        /* 跳转搜索 */
        view.findViewById(R.id.title_search).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
        return view;
    }

    /**
     * Highlights one tab and resets the other three; every select method except the fourth tab's
     * pauses the ring page's music.
     */
    public void selectPaperTab() {
        resetTabStyle(recommendText);
        resetTabStyle(jingxuanText);
        highlightTab(paperText);
        resetTabStyle(cailingText);
        if (cailingFragment != null)
            cailingFragment.pauseMusic();

    }

    /**
     * Lets the host start or stop the recommendation banner; each call does nothing until that
     * page has been created.
     */
    public void startRecommendBanner() {
        if (recommendFragment != null) {
            recommendFragment.startBannerTimer();
        }
    }

    public void stopRecommendBanner() {
        if (recommendFragment != null) {
            recommendFragment.stopBannerTimer();
        }
    }

    public void selectJingxuanTab() {
        resetTabStyle(recommendText);
        highlightTab(jingxuanText);
        resetTabStyle(paperText);
        resetTabStyle(cailingText);
        if (cailingFragment != null)
            cailingFragment.pauseMusic();
    }

    public void selectRecommendTab() {
        highlightTab(recommendText);
        resetTabStyle(jingxuanText);
        resetTabStyle(paperText);
        resetTabStyle(cailingText);
        if (cailingFragment != null)
            cailingFragment.pauseMusic();
    }

    /**
     * Leaves the music alone, since this is the tab that plays it.
     */
    public void selectCailingTab() {
        resetTabStyle(recommendText);
        resetTabStyle(jingxuanText);
        resetTabStyle(paperText);
        highlightTab(cailingText);
    }

    /**
     * Selected tabs use the highlight colour, 20sp text and fake bold on the view's own paint.
     */
    public void highlightTab(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.main_title_select));
        tv.setTextSize(20);
        currentPaint = tv.getPaint();
        currentPaint.setFakeBoldText(true);
    }

    /**
     * Unselected tabs use the hint colour, 15sp text and normal weight.
     */
    public void resetTabStyle(TextView tv) {
        tv.setTextColor(getResources().getColor(R.color.search_hint));
        tv.setTextSize(15);
        currentPaint = tv.getPaint();
        currentPaint.setFakeBoldText(false);
    }

    /**
     * Refreshes the adapter, if one was built, before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Removes the "android:support:fragments" entry from the bundle and does not call the
        // superclass method.
        if (outState != null) {
            outState.remove("android:support:fragments");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d("mainlog", "hidden=" + hidden);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Refreshes the adapter so the pager rereads getCount, which depends on
     * RingManager.isAppStarted.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Handles only message 0, sent once the config request has succeeded.
     */
    Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Built here rather than in onCreateView so that the page count reflects the
                    // server flag.
                    pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

                        @Override
                        public Fragment getItem(int position) {

                            // Each position creates a new page and stores it in the matching
                            // field, so the tab clicks always reach the latest instance.
                            if (position == 0) {
                                recommendFragment = new FeedFragment();
                                return recommendFragment;

                            }
                            if (position == 1) {
                                jingxuanFragment = new IndexFlowFragment();
                                return jingxuanFragment;

                            }
                            if (position == 2) {
                                paperFragment = new IndexPaperFragment();
                                return paperFragment;

                            }
                            if (position == 3) {
                                cailingFragment = new RingWebFragment();
                                return cailingFragment;
                            }

                            // Positions outside 0 to 3 have no page.
                            return null;
                        }

                        @Override
                        public int getCount() {
                            // Three pages unless the server enabled the fourth, matching the tab
                            // made visible below.
                            if (RingManager.isAppStarted == true) {
                                return 4;
                            }
                            return 3;
                        }

                        @Override
                        public int getItemPosition(Object object) {
                            return super.getItemPosition(object);
                        }

                        // A NullPointerException while finishing a pager update is caught and
                        // ignored.
                        @Override
                        public void finishUpdate(ViewGroup container) {
                            try {
                                super.finishUpdate(container);
                            } catch (NullPointerException nullPointerException) {

                            }
                        }

                    };

                    viewPager.setAdapter(pagerAdapter);
                    pagerAdapter.notifyDataSetChanged();
                    // The fourth tab is only ever made visible here; if the flag is false, it
                    // keeps the visibility set in the layout.
                    if (RingManager.isAppStarted == true) {
                        cailingView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            return false;
        }
    };

    /**
     * Created on the thread that builds the fragment, so the config worker's message is handled
     * there.
     */
    Handler handler = new Handler(callback);
    private int initialPage = 1;

}
