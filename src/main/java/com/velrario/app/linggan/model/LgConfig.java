/*
 * Holds a mutable bean of eight int options (lingganMode, ringStyle, callStyle, onlyWifi,
 * autoUpdate, ringVolume, callVolume, vibrateMode) and five strings: the names and paths of a
 * default ring and a default call, plus lgTag. Each field has one getter and one setter that store
 * and return the value with no checks. Any int, negative ones included, and null strings are kept
 * exactly as given.
 */
package com.velrario.app.linggan.model;

public class LgConfig {
    /**
     * Options such as onlyWifi and autoUpdate are ints rather than booleans, and each reads as 0
     * until its setter runs.
     */
    private int lingganMode;
    private int ringStyle;
    private int callStyle;
    private int onlyWifi;
    private int autoUpdate;
    private int ringVolume;
    private int callVolume;
    private int vibrateMode;
    /**
     * The string fields start as null and stay null until they are set.
     */
    private String defaultRingName;
    private String defaultRingPath;
    private String defaultCallName;
    private String defaultCallPath;
    private String lgTag;

    public int getRingVolume() {
        return ringVolume;
    }

    public void setVibrateMode(int vibrateMode) {
        this.vibrateMode = vibrateMode;
    }

    public void setAutoUpdate(int autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setLgTag(String lgTag) {
        this.lgTag = lgTag;
    }

    public void setOnlyWifi(int onlyWifi) {
        this.onlyWifi = onlyWifi;
    }

    public void setRingStyle(int ringStyle) {
        this.ringStyle = ringStyle;
    }

    public void setCallVolume(int callVolume) {
        this.callVolume = callVolume;
    }

    public int getLingganMode() {
        return lingganMode;
    }

    public int getOnlyWifi() {
        return onlyWifi;
    }

    public int getRingStyle() {
        return ringStyle;
    }

    public int getCallVolume() {
        return callVolume;
    }

    public String getLgTag() {
        return lgTag;
    }

    @Override
    public String toString() {
        // The text covers lingganMode, the two styles, onlyWifi, autoUpdate and the four default
        // names and paths. It leaves out both volumes, vibrateMode and lgTag, and labels
        // lingganMode, onlyWifi and autoUpdate with an is prefix.
        return "LgConfig [isLingganMode=" + lingganMode + ", ringStyle="
                + ringStyle + ", callStyle=" + callStyle + ", isOnlyWifi="
                + onlyWifi + ", isAutoUpdate=" + autoUpdate + ", defaultRingName=" + defaultRingName + ", defaultRingPath=" + defaultRingPath + ", defaultCallName=" + defaultCallName + ", defaultCallPath=" + defaultCallPath + "]";
    }

    public void setCallStyle(int callStyle) {
        this.callStyle = callStyle;
    }

    public void setRingVolume(int ringVolume) {
        this.ringVolume = ringVolume;
    }

    public void setDefaultRingName(String defaultRingName) {
        this.defaultRingName = defaultRingName;
    }

    public void setDefaultRingPath(String defaultRingPath) {
        this.defaultRingPath = defaultRingPath;
    }

    public int getVibrateMode() {
        return vibrateMode;
    }

    public void setDefaultCallName(String defaultCallName) {
        this.defaultCallName = defaultCallName;
    }

    public void setDefaultCallPath(String defaultCallPath) {
        this.defaultCallPath = defaultCallPath;
    }

    public int getCallStyle() {
        return callStyle;
    }

    public String getDefaultCallName() {
        return defaultCallName;
    }

    public String getDefaultCallPath() {
        return defaultCallPath;
    }

    public void setLingganMode(int lingganMode) {
        this.lingganMode = lingganMode;
    }

    public int getAutoUpdate() {
        return autoUpdate;
    }

    public String getDefaultRingName() {
        return defaultRingName;
    }

    public String getDefaultRingPath() {
        return defaultRingPath;
    }

}
