/*
 * Shows MediaInfo system messages as system_message_item rows for a MessageTwoActivity. Rows are
 * filled only when getViewCount() is 1 or 3. Type 1 replaces the "DELETE_COMMENT" summary with a
 * string resource, and type 3 replaces "PASS" with a fixed notice. For any other type the views
 * are not set, so a recycled view keeps its earlier contents. Tapping any row starts a thread that
 * calls notifyNoResource when there is no owner video, or otherwise posts a message (what 200)
 * carrying the video. setup must run before display to supply the activity and inflater.
 */
package app.ring.adapter;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrario.app.linggan.model.VideoInfo;
import com.zenvivel.rings.linggan.global.UIApplication;
import com.zenvivel.rings.linggan.ui.MessageTwoActivity;
import com.zenvivel.rings.linggan.util.AppUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.shi.lingjue.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.model3.MediaInfo;

import java.util.LinkedList;
import java.util.List;

public class SystemMessageAdapter extends BaseAdapter {

    private MessageTwoActivity activity;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until setup supplies a list.
     */
    private List<MediaInfo> items = new LinkedList<MediaInfo>();
    final private int messageWhat = 200;

    static class ViewHolder {
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
        private RelativeLayout messageView;

        private ImageView videoImage;
        private RoundedImageView headImage;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the record; every item id is 0.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the layout root's size parameters are not applied.
            convertView = inflater.inflate(R.layout.system_message_item, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.contentView = (TextView) convertView.findViewById(R.id.contect);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.messageView = (RelativeLayout) convertView.findViewById(R.id.message_view);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.videoimg);
            holder.headImage = (RoundedImageView) convertView.findViewById(R.id.headimg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MediaInfo info = items.get(position);

        // Type 1 rows show the author and summary; the DELETE_COMMENT marker is swapped for a
        // localized text.
        if (info.getViewCount() == 1) {

            holder.nameView.setText(info.getAuthor());

            String content = info.getSummary();

            if ("DELETE_COMMENT".equals(content)) {
                content = activity.getResources().getString(R.string.lg_delete_comment_text);
            }

            holder.contentView.setText(content);

            // The timestamp is turned into text for getTimeAgo.
            holder.timeView.setText(AppUtils.getTimeAgo(info.getTimestamp() + ""));

            ImageLoader.getInstance().displayImage(info.getTags(), holder.headImage, UIApplication.instance.imageOptions);

            // Without a video the thumbnail view is cleared, so a recycled row shows no earlier image.
            if (info.getOwner() != null)
                ImageLoader.getInstance().displayImage(info.getOwner().getPicUrl(), holder.videoImage, UIApplication.instance.roundedImageOptions);
            else
                ImageLoader.getInstance().displayImage(null, holder.videoImage, UIApplication.instance.roundedImageOptions);
        }

        // Type 3 rows use the same fields; the PASS marker becomes a fixed Chinese notice that the
        // work passed review.
        if (info.getViewCount() == 3) {
            holder.nameView.setText(info.getAuthor());
            String content = info.getSummary();
            if ("PASS".equals(content)) {
                content = "该作品审核通过";
            }

            holder.contentView.setText(content);

            holder.timeView.setText(AppUtils.getTimeAgo(info.getTimestamp() + ""));

            ImageLoader.getInstance().displayImage(info.getTags(), holder.headImage, UIApplication.instance.imageOptions);

            if (info.getOwner() != null)
                ImageLoader.getInstance().displayImage(info.getOwner().getPicUrl(), holder.videoImage, UIApplication.instance.roundedImageOptions);
            else
                ImageLoader.getInstance().displayImage(null, holder.videoImage, UIApplication.instance.roundedImageOptions);
        }

        // The listener is replaced on every bind, so it acts on this row's record; it is set for
        // every type, not just 1 and 3.
        holder.messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        VideoInfo item = info.getOwner();
                        if (item == null) {
                            activity.notifyNoResource();
                        } else {
                            Message message = new Message();
                            message.what = messageWhat;
                            message.obj = item;
                            // arg1 is 1 only for type 1; type 3 and all other types send 0.
                            if (info.getViewCount() == 1) {
                                message.arg1 = 1;
                            } else {
                                message.arg1 = 0;
                            }
                            activity.postMessage(message);
                        }
                    }
                }).start();
            }
        });

        return convertView;
    }

    /**
     * Keeps the caller's list reference, so changes to it appear on the next refresh.
     */
    public void setup(MessageTwoActivity activity, List<MediaInfo> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public SystemMessageAdapter() {
        items = new LinkedList<MediaInfo>();
    }
}
