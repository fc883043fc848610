/*
 * Shows one page of a five-page guide. setup supplies the page index and the splash activity
 * before the view is built. onCreateView inflates that page's layout once, loads its image through
 * the image loader, and keeps the view in a field. Because the instance is retained, later calls
 * return the same view. Only the last page wires a start button, which sends message 1 to the
 * splash activity's handler. Pausing clears the image loader's memory cache.
 */
package app.ring.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.SplashActivity;
import com.shi.lingjue.R;

public class GuideFragment extends Fragment {
    /**
     * Values 0 to 4 pick a page; any other value gives no view.
     */
    private int page;
    /**
     * Read only by the last page's start button.
     */
    private SplashActivity splashActivity;

    private View page1View; // 引导界面1
    private View page2View; // 引导界面2
    private View page3View; // 引导界面3
    private View page4View; // 引导界面4
    private View page5View; // 引导界面5

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps page, the activity and the cached page views across activity recreation, so each
        // page is inflated at most once.
        setRetainInstance(true);
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every case follows the same pattern. For example, page 2 inflates guide_3 and loads
        // guide_page3 into guide_3.
        switch (this.page) {
            case 0:
                if (page1View == null) {
                    page1View = inflater.inflate(R.layout.guide_1, container, false);
                    ImageView img_guide1 = (ImageView) page1View.findViewById(R.id.guide_1);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_page1, img_guide1, UIApplication.instance.imageOptions);
                }

                return page1View;
            case 1:
                if (page2View == null) {
                    page2View = inflater.inflate(R.layout.guide_2, container, false);
                    ImageView img_guide2 = (ImageView) page2View.findViewById(R.id.guide_2);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_page2, img_guide2, UIApplication.instance.imageOptions);
                }

                return page2View;
            case 2:
                if (page3View == null) {
                    page3View = inflater.inflate(R.layout.guide_3, container, false);
                    ImageView img_guide3 = (ImageView) page3View.findViewById(R.id.guide_3);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_page3, img_guide3, UIApplication.instance.imageOptions);
                }

                return page3View;
            case 3:
                if (page4View == null) {
                    page4View = inflater.inflate(R.layout.guide_4, container, false);
                    ImageView img_guide4 = (ImageView) page4View.findViewById(R.id.guide_4);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_page4, img_guide4, UIApplication.instance.imageOptions);
                }

                return page4View;
            case 4:
                if (page5View == null) {
                    page5View = inflater.inflate(R.layout.guide_5, container, false);
                    ImageView img_guide5 = (ImageView) page5View.findViewById(R.id.guide_5);
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.guide_page5, img_guide5, UIApplication.instance.imageOptions);

                    // The listener is attached only when the view is first inflated; the cached
                    // view keeps it.
                    page5View.findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            splashActivity.getHandler().sendEmptyMessage(1);
                        }
                    });
                }

                return page5View;
            default:
                break;
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Frees bitmaps held in the loader's shared memory cache each time any guide page pauses.
        ImageLoader.getInstance().clearMemoryCache();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Must be called before the view is created, since onCreateView reads page and the button
     * handler uses splashActivity.
     */
    public void setup(SplashActivity activity, int position) {
        page = position;
        splashActivity = activity;
    }
}
