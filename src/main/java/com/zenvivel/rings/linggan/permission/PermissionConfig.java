/*
 * Holds shared static state for the permission guide screens: a lazily filled table from
 * "<brand>_<permission>" keys to settings component strings, a set of string event keys, and a
 * single change listener. Readers get the table through getSettingsActivities, which fills it on
 * first use. Values are flattened "package/class" component names that
 * PermissionUtil.openVendorSettings unflattens, and the literal "no" marks pairs that should open
 * nothing. setChangeListener stores one callback and notifyChangeListener invokes it; storing a
 * new one replaces the old.
 */
package com.zenvivel.rings.linggan.permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionConfig {
    public static String pendingValue;
    public static String pendingKey;

    /**
     * Starts empty, so the first getSettingsActivities call fills it. A value whose class part
     * contains "$" later has the text after "$" passed as a fragment name, and "no" means nothing
     * is launched.
     */
    private static Map<String, String> settingsActivities = new HashMap<>();




    /**
     * Writes into the current map without clearing it, so it needs a non-null map, and running it
     * again only overwrites the same keys. A lookup for a pair not listed here, such as
     * "meizu_floatt", returns null.
     */
    private static void initSettingsActivities() {
        //vivo
        settingsActivities.put("vivo_floatt", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
        settingsActivities.put("vivo_luckshow", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");
        settingsActivities.put("vivo_background", "com.vivo.permissionmanager/.activity.SoftPermissionDetailActivity");

        //miui
        settingsActivities.put("xiaomi_floatt", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        settingsActivities.put("xiaomi_luckshow", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        settingsActivities.put("xiaomi_background", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");
        settingsActivities.put("xiaomi_sms", "com.miui.securitycenter/com.miui.permcenter.permissions.PermissionsEditorActivity");


        //oppo
        settingsActivities.put("oppo_floatt", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
        settingsActivities.put("oppo_luckshow", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");
        settingsActivities.put("oppo_background", "com.coloros.safecenter/com.coloros.privacypermissionsentry.PermissionTopActivity");

        settingsActivities.put("oppo_sms", "com.coloros.securitypermission/.permission.singlepage.PermissionTabActivity");


        //huawei
        settingsActivities.put("huawei_floatt", "com.android.settings/.Settings$ManageApplicationsActivity");
        // "no" makes openVendorSettings return before building an intent, so luck-show and
        // background requests for this brand open nothing.
        settingsActivities.put("huawei_luckshow", "no");
        settingsActivities.put("huawei_background", "no");
        settingsActivities.put("huawei_sms", "com.huawei.systemmanager/com.huawei.permissionmanager.ui.MainActivity");
        //meizu
        settingsActivities.put("meizu_luckshow", "com.meizu.safe/.permission.PermissionMainActivity");

    }

    /**
     * Only one listener is kept. setChangeListener replaces it, and passing null turns
     * notifications off.
     */
    private static ChangeListener listener;

    public static boolean isActive = false;

    /**
     * Event key strings. They are non-final statics, so reassigning one changes the key that every
     * later reader sees.
     */
    public static String audioStart = "audio_start";
    public static String audioClick = "audio_click";

    public static String actionAllStart = "action_all_start";
    public static String actionAllGetList = "action_all_getlist";
    public static String actionAllOpen = "action_all_open";
    public static String actionAllOpen1 = "action_all_open1";
    public static String actionAllOver = "action_all_over";

    public static String smsStart = "sms_start";
    public static String smsClick = "sms_click";
    public static String callLogStart = "calllog_start";
    public static String callLogClick = "calllog_click";
    public static String contactsStart = "contacts_start";
    public static String contactsClick = "contacts_click";

    public static String writeSettingStart = "writesetting_start";
    public static String writeSettingOver = "writesetting_over";

    public static String floattStart = "floatt_start";
    public static String floattLgName = "floatt_lgname";
    public static String floattOver = "floatt_over";
    public static String floattFindUp = "floatt_find_up";
    public static String floattFindOpen = "floatt_find_open";

    public static String getListView = "get_listview";

    public static String sdcardStart = "sdcard_start";
    public static String sdcardOver = "sdcard_over";

    public static String luckShowStart = "luckshow_start";
    public static String luckShowOver = "luckshow_over";


    public static String backgroundStart = "background_start";
    public static String backgroundOver = "background_over";

    public static String xiaomiOver = "xiaomi_over";


    public static String notificationOver = "notifacation_over";
    public static String notificationOver1 = "notifacation_over1";
    public static String notificationOver2 = "notifacation_over2";
    public static String notificationOver3 = "notifacation_over3";
    public static String notificationStart = "notifacation_start";
    public static String notificationOpen = "notifacation_open";

    public static String floattOver1 = "floatt_over1";
    public static String floattOver2 = "floatt_over2";


    /**
     * Fills the table on first use. The field starts as an empty map, and size 0 triggers a fresh
     * map plus initSettingsActivities. Later calls return that same instance, so a caller that
     * changes the returned map changes it for every other caller. If a caller empties it, the next
     * call rebuilds it.
     */
    public static Map<String, String> getSettingsActivities() {

        if (settingsActivities == null || settingsActivities.size() == 0) {
            settingsActivities = new HashMap<>();
            initSettingsActivities();
        }
        return settingsActivities;
    }

    /**
     * Calls the callback directly on the calling thread, and does nothing when no listener is set.
     */
    public static void notifyChangeListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public static void setChangeListener(ChangeListener chan) {
        listener = chan;
    }

    public interface ChangeListener {
        void onChanged();
    }


}
