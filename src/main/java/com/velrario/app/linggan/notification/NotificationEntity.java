/*
 * Plain holder for one notification sent by the server. NotificationFetchTask fills it, and
 * NotificationTimerService reads it to build the notification and its click intent. Which fields
 * are filled depends on type: types 1 and 3 fill extData, type 2 fills packageName, activityName
 * and installPath, and the rest are filled for every type.
 */
package com.velrario.app.linggan.notification;

public class NotificationEntity {
    private String link;
    private String packageName;
    private String activityName;
    private String installPath;
    private String extData;
    private String text;
    private String title;
    private String subTitle;
    /**
     * Not set by NotificationFetchTask, so it stays null there.
     */
    private String tag;
    /**
     * NotificationFetchTask passes this value to AppUtils.downloadBitmap.
     */
    private String label;
    /**
     * Used as the notification id, as the PendingIntent request code and as the key that marks the
     * notification as already sent.
     */
    private int id;
    /**
     * Values 1 to 7 choose sound, vibration and lights in sendNotification3; other values add
     * none.
     */
    private int style;
    /**
     * 1 opens a URL, 2 opens or downloads an app, 3 opens extData; this is copied to the click
     * intent's "type" extra.
     */
    private int type;

    public String getLink() {
        return link;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getExtData() {
        return extData;
    }
    public String getText() {
        return text;
    }

    public int getStyle() {
        return style;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }
    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

}
