/*
 * Caches the banner row's ViewPager and its LinearLayout of points, both found once in the
 * constructor so binding code can reuse them each time the row is recycled.
 */
package app.ring.adapter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.shi.lingjue.R;

class BannerViewHolder extends RecyclerView.ViewHolder {

    public View container;
    public ViewPager bannerPager;
    public LinearLayout pointLayout;

    public BannerViewHolder(View itemView) {
        super(itemView);
        bannerPager = (ViewPager) itemView.findViewById(R.id.banner_pageview);
        pointLayout = (LinearLayout) itemView.findViewById(R.id.banner_point);
    }
}
