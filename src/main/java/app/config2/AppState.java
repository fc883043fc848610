/*
 * Keeps process-wide mutable state in static fields, such as the current tag, index, name,
 * selected rings and history keys, together with integer message codes posted to handlers.
 */
package app.config2;

import com.velrario.app.linggan.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class AppState {
    public static String currentTag = "";
    public static int currentIndex;
    public static String currentName;
    public static List<VideoInfo> selectedRings;

    /**
     * MyRingAdapter4 posts 33 on a cover tap and 34 on a delete tap.
     */
    public static final int MSG_CODE_35 = 35;
    public static final int MSG_CODE_34 = 34;
    public static final int MSG_CODE_33 = 33;
    public static final int MSG_CODE_32 = 32;
    public static final int MSG_CODE_30 = 30;
    public static final int MSG_CODE_29 = 29;
    public static final int MSG_CODE_17 = 17;
    public static final int MSG_CODE_0 = 0;

    public static List<String> historyKeys = new ArrayList<>();


}
