/*
 * Shows a list of MediaInfo records as rows of the system_message_item layout inside a
 * MessageTwoActivity. Each row shows the author, one of two fixed lines chosen by whether
 * getSourceUrl() is "comment", a relative time, an avatar and a video thumbnail. setup must run
 * before the list is displayed, because it supplies the activity and inflater that getView uses;
 * until then the constructor's empty list keeps getCount at 0. Tapping a row starts a background
 * thread. If the row has no owner video, the thread calls notifyNoResource on the activity;
 * otherwise it posts a message carrying the video and a comment flag.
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

public class CommentZanAdapter extends BaseAdapter {

    private MessageTwoActivity activity;
    private LayoutInflater inflater;
    private List<MediaInfo> items;
    /**
     * what code of every message posted to the activity when a row is tapped.
     */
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
        // A null list counts as empty rather than throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the MediaInfo; getItemId returns 0 for every row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        ViewHolder holder = null;

        // Recycling: a holder is built only when a view is freshly inflated and rides on it as its
        // tag, so later binds skip the findViewById lookups.
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with no parent, so the inflater applies none of the layout root's size
            // parameters.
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

        holder.nameView.setText(info.getAuthor());

        // Comparing from the literal means a null source URL falls to the video text instead of
        // throwing.
        if ("comment".equals(info.getSourceUrl())) {
            holder.contentView.setText(activity.getResources().getString(R.string.lg_comment_zan_comment));
        } else {
            holder.contentView.setText(activity.getResources().getString(R.string.lg_comment_zan_video));
        }

        // The timestamp is concatenated to a string because getTimeAgo takes text.
        holder.timeView.setText(AppUtils.getTimeAgo(info.getTimestamp() + ""));

        // The avatar URL comes from getTags().
        ImageLoader.getInstance().displayImage(info.getTags(), holder.headImage, UIApplication.instance.imageOptions);

        // A row with no video clears its thumbnail view, so a recycled row shows no earlier image.
        if (info.getOwner() != null)
            ImageLoader.getInstance().displayImage(info.getOwner().getPicUrl(), holder.videoImage, UIApplication.instance.roundedImageOptions);
        else
            ImageLoader.getInstance().displayImage(null, holder.videoImage, UIApplication.instance.roundedImageOptions);

        // The listener is replaced on every bind, so a recycled row acts on its current record and
        // not on the one it showed before.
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
                            // arg1 is 1 for comment rows and 0 for all others, so the receiver can
                            // tell the two kinds apart.
                            if ("comment".equals(info.getSourceUrl())) {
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
     * Stores the list reference as given, so changes the caller makes to that list show up on the
     * next refresh.
     */
    public void setup(MessageTwoActivity activity, List<MediaInfo> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    public CommentZanAdapter() {
        items = new LinkedList<MediaInfo>();
    }
}
