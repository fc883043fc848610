/*
 * Gathers the app's shared string keys, package names and URLs as compile-time constants, next to
 * three mutable static values that other classes set and read at run time; nothing here is
 * computed.
 */
package app.config2;

public class AppConstants {
    public static final String TAB_BANNER = "banner";
    public static final String TAB_COMMENT = "pinglun";
    public static final String TAB_MAIN = "main";
    public static final String TAB_VIDEO = "video";

    public static final String TAB_ZC_SDK = "zc_sdk";
    public static final String TAB_KUAISHOU = "kuaishou";
    public static final String TAB_GDT_API = "gdt_api";


    public static final String APP_PACKAGE = "com.velrario.app.linggan";
    public static final String PLUGIN_PACKAGE = "com.velrario.plugin.linggan";
    public static final String UI_PACKAGE = "com.velrario.app.linggan.ui";

    /**
     * These three fields are not final and start at zero until assigned;
     * RecordManager.chooseCameraSize reads preferredHeight and returns the first camera size whose
     * height equals it, falling back to a 480-high size otherwise.
     */
    public static float previewScale;

    public static int defaultHeight;
    public static int preferredHeight;

    /**
     * Each action key's value is the same text as its name, so a key read back as a string can be
     * compared against these constants directly.
     */
    public static final String GO_PAY_RING = "GO_PAY_RING";
    public static final String GO_PAY_TIME = "GO_PAY_TIME";
    public static final String GO_SHARE_CODE = "GO_SHARE_CODE";
    public static final String GO_FRIEND_RING = "GO_FRIEND_RING";
    public static final String GO_RING_RECOMMAND = "GO_RING_RECOMMAND";
    public static final String GO_RING_DOWNLOAD = "GO_RING_DOWNLOAD";
    public static final String GO_RING_LIKE = "GO_RING_LIKE";
    public static final String DO_LIKE = "DO_LIKE";
    public static final String DO_SHARE = "DO_SHARE";
    public static final String GO_DIY = "GO_DIY";
    public static final String GO_RP = "GO_RP";
    public static final String GO_MSG = "GO_MSG";
    public static final String GO_DIY_SHOT = "GO_DIY_SHOT";
    public static final String GO_DIY_VIDEO = "GO_DIY_VIDEO";

    public static final String SCHEME_ACTIVITY_URL = "lg://scheme_activity";

    public static final String KUAISHOU_URL= "https://m.kuaishou.com/growth/dsp/star?photourl=sampleuser-20180918&autoDownload=false&scheme=work/7411851220&openFrom=sampleco&adid=YOUR_AD_ID";

    public static final String IMPRESSION = "impression";
    public static final String CLICK = "click";
    public static final String KAIPING = "kaiping";
    public static final String PAUSE = "pause";
}
