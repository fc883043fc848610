/*
 * Lists local File objects for an UploadFromLocalActivity, showing each file's name, its size in
 * megabytes, a preview image and a duration. Tapping the image sends a message (what 4, the File
 * in obj) to the activity's handler. Each bind also starts a thread that hands the file and the
 * row's image and time views to activity.sendPreviewMessage. extractDuration reads duration
 * metadata on its own and returns null on failure. setup must run before display, because it
 * creates the inflater and the size formatter that getView uses.
 */
package app.ring.adapter;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.linggan.ui.UploadFromLocalActivity;
import com.shi.lingjue.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

public class LocalFileAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<File> files;
    private DecimalFormat sizeFormat = null;
    private UploadFromLocalActivity activity;
    private MediaPlayer mediaPlayer = null;

    @Override
    public int getCount() {
        return files != null ? files.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return files != null ? files.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the row layout's own size
            // parameters are applied.
            convertView = inflater.inflate(R.layout.upload_from_local_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.text);
            holder.image = (ImageView) convertView.findViewById(R.id.img);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final File file = files.get(position);
        String filename = file.getName();
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 4;
                message.obj = file;
                activity.handler.sendMessage(message);
            }
        });

        holder.nameView.setText(filename);
        // Bytes divided by 1024 twice. For example, 3,670,016 bytes gives 3.5 and shows "3.50MB";
        // a file that does not exist has length 0 and shows "0.00MB".
        float sizeM = file.length() / (float) 1024 / (float) 1024;
        holder.sizeView.setText(sizeFormat.format(sizeM) + "MB");

        // holder is assigned in two branches, so this final copy lets the anonymous Runnable
        // capture it.
        final ViewHolder holderCopy = holder;

        // Preview and duration are filled in off the UI thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.sendPreviewMessage(file, holderCopy.image, holderCopy.timeView);
            }
        }).start();

        return convertView;
    }

    /**
     * The "0.00" pattern always shows two decimal places in the size text.
     */
    public void setup(UploadFromLocalActivity activity, List<File> items) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.files = items;
        sizeFormat = new DecimalFormat("0.00");
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    /**
     * Returns the duration metadata string, or null if any step throws. With a null path no data
     * source is set before the extraction attempt.
     */
    public String extractDuration(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            if (path != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The fixed User-Agent header goes with the data source request.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                retr.setDataSource(path, headers);
            }
            return retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            return null;
        } finally {
            // release runs in finally, so the retriever is freed on the success path and on the
            // exception path alike. Its IOException is only logged so it cannot replace the
            // returned value.
            try {
                retr.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
    }

    private class ViewHolder {
        ImageView image = null;
        TextView nameView = null;
        TextView sizeView = null;
        TextView timeView = null;
    }
}
