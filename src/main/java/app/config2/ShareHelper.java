package app.config2;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.velrario.app.linggan.model.VideoInfo;

/**
 * The app's WeChat id and its share panel: createShareAction builds the panel for a screen and
 * setShareContent sets what the next open() shares (the video's name and author with its link).
 */
public class ShareHelper {

    private static final String WX_APP_ID = "wx0000000000000000";

    private String shareTitle;
    private String shareText;
    private String shareUrl;

    public String getWxAppId() {
        return WX_APP_ID;
    }

    public ShareAction createShareAction(Activity activity) {
        return new ShareAction(activity);
    }

    public void setShareContent(VideoInfo video, String url) {
        shareTitle = video.getVideoName();
        shareText = video.getVideoAuthor();
        shareUrl = url;
    }
}
