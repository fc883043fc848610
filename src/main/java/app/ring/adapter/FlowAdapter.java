/*
 * Feeds a RecyclerView with video tiles and gives each position a height chosen at random between
 * two sizes derived from the screen width, so tiles in two columns come out staggered. The
 * constructor, or a later addHeights call, fills a heights list that runs parallel to the video
 * list. onBindViewHolder applies the stored height for each position, so a recycled tile gets the
 * same height every time it is bound. Tapping a tile writes the chosen index and the whole list
 * into static RingManager fields before starting PreviewActivity3. The ViewPager page-change
 * callbacks are implemented empty.
 */
package app.ring.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.PreviewActivity3;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.zenvivel.rings.linggan.util.NumberFormatUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.shi.lingjue.R;

import app.config2.RingManager;
import app.ring.fragment.IndexFlowFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ViewPager.OnPageChangeListener {
    private IndexFlowFragment fragment;
    /**
     * Backing list, held by reference from the caller; setVideos swaps it and regenerates the
     * heights.
     */
    private LinkedList<VideoInfo> videos;
    /**
     * Pixel height per position, built by addHeights; entry i belongs to videos entry i as long as
     * both were filled from the same size.
     */
    private List<Integer> heights;
    /**
     * Half of the screen width after 20dp is taken off, so two tiles fit side by side; stays 0
     * until an attached fragment lets it be measured.
     */
    private int itemWidth;
    /**
     * Portrait 16:9 height for itemWidth, computed with integer division.
     */
    private int itemHeight;

    public FlowAdapter(IndexFlowFragment fragment, LinkedList<VideoInfo> infos) {
        this.fragment = fragment;
        this.videos = infos;
        Log.d("bobowa", "lists=" + infos.size());
        // When the fragment is not attached, the sizes stay 0 and heights stays empty until
        // addHeights runs with an attached fragment.
        heights = new ArrayList<>();
        if (fragment.getActivity() == null)
            return;
        // With a 1080px-wide screen where 20dp is 60px, itemWidth is (1080 - 60) / 2 = 510 and
        // itemHeight is 16 * 510 / 9 = 906.
        itemWidth = (((WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - AppUtils
                .dp2px(fragment.getActivity(), 20.0F))/2;
        itemHeight = 16 * itemWidth / 9;
        heights = new ArrayList<>();
        addHeights(infos.size());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
    /**自定义ViewHolder*/
    class FlowViewHolder extends RecyclerView.ViewHolder {
        View newFlag;
        TextView nameView, playCountView, costView;
        ImageView imageView;

        public FlowViewHolder(View view) {
            super(view);
            newFlag = view.findViewById(R.id.flag_new);
            nameView = (TextView) view.findViewById(R.id.name);
            playCountView = (TextView) view.findViewById(R.id.number_play);
            costView = (TextView) view.findViewById(R.id.number_cost);
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder1, final int Id) {
        final FlowViewHolder viewHolder = (FlowViewHolder)viewHolder1;
        VideoInfo item = videos.get(Id);
        // Only the first three positions show the new flag; the else branch is needed because a
        // recycled holder keeps the visibility from its previous position.
        if (Id < 3) {
            viewHolder.newFlag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newFlag.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        Log.d("bobowa", "pos=" + Id);
        Log.d("bobowa", "lists=" + videos.size());
        // Builds the heights lazily when the constructor ran without an attached fragment or the
        // list was cleared.
        if (heights.isEmpty())
            addHeights(videos.size());
        Log.d("bobowa", "heights=" + heights.size());
        // Positions past the generated heights, such as items added to the shared list without a
        // matching addHeights call, fall back to the first height.
        if (Id < heights.size())
            params.height = heights.get(Id);
        else
            params.height = heights.get(0);
        viewHolder.itemView.setLayoutParams(params);

        viewHolder.nameView.setText(item.getVideoName());
        viewHolder.playCountView.setText(NumberFormatUtil.formatCount(item.getPreviewCount()));
        viewHolder.costView.setText(NumberFormatUtil.formatPrice(item.getFavoriteCount(), fragment.getActivity()));
        ImageLoader.getInstance().displayImage(item.getPicUrlBig(), viewHolder.imageView, UIApplication.instance.imageOptions);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("bobowa", "w=" + viewHolder.imageView.getWidth());
                Log.d("bobowa", "h=" + viewHolder.imageView.getHeight());
                // The index and the full list go into static RingManager fields; the intent itself
                // carries only the tapped item.
                RingManager.pageIndex = Id;
                RingManager.recentList = videos;
                Intent intent = new Intent(fragment.getActivity(), PreviewActivity3.class);
                intent.putExtra("VideoInfo", (Serializable) videos.get(Id));
                fragment.getActivity().startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.in1, R.anim.in2);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,  int viewType) {
        View view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.index_flow_item, parent, false);
        return new FlowViewHolder(view);
    }

    /**
     * Appends one new random height per item and never clears, so a caller replacing the list must
     * clear first, as setVideos does. Does nothing while the fragment is detached.
     */
    public void addHeights(int behind) {
        if (fragment.getActivity() == null)
            return;
        if(heights == null)
            return;
        // Measures the tile sizes here if the constructor could not, so heights are never built
        // from a zero width.
        if (itemWidth == 0) {
            itemWidth = (((WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - AppUtils
                    .dp2px(fragment.getActivity(), 20.0F))/2;
            itemHeight = 16 * itemWidth / 9;
        }
        for (int i = 0; i < behind; i++) {
            // Math.random() lies in [0,1), so j is 0 or 1 and each pass adds exactly one height:
            // itemWidth + 40dp or itemHeight + 40dp. With itemWidth 510, itemHeight 906 and 40dp =
            // 120px, that gives 630 or 1026.
            int j = (int) (Math.random() * 2);
            if (j == 0)
                heights.add(itemWidth + AppUtils.dp2px(fragment.getActivity(), 40.0F));
            if (j == 1)
                heights.add(itemHeight + AppUtils.dp2px(fragment.getActivity(), 40.0F));
        }
        Log.d("bobowa", "addHeight=" + heights.size());
    }

    /**
     * Replaces the data and regenerates every height, so tiles may change size after a refresh;
     * this method does not notify the adapter itself.
     */
    public void setVideos(LinkedList<VideoInfo> videos) {
        if(heights != null)
            heights.clear();
        this.videos = videos;
        addHeights(videos.size());
    }

}
