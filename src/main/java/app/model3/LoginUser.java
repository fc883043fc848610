/*
 * Holds the signed-in user's profile, login type and counters, with a login flag that starts false
 * and a toString for logging the values. Login types are plain ints compared with the TYPE
 * constants, and nothing checks that a stored type is one of them.
 */
package app.model3;

public class LoginUser {
    /**
     * The constants are not distinct: TYPE_ONE_ALT equals TYPE_ONE (1) and TYPE_TWO_ALT equals
     * TYPE_TWO (2), so a comparison cannot tell those pairs apart.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_TWO_ALT = 2;
    public static final int TYPE_ONE_ALT = 1;
    /**
     * Accepts any int; it is 0 until setLoginType runs, and 0 matches none of the constants.
     */
    private int loginType;
    private String userName;
    /**
     * A bare int that defaults to 0; no constants for its values are defined here.
     */
    private int sex;
    private String userImg;
    private boolean isLogin = false; //是否登陆
    private String openid;
    private String iconUrl;
    private String bgUrl;
    private String info;
    private String birthday;
    /**
     * The three counters start at 0 and change only through their setters; nothing here increments
     * them.
     */
    private int zanNumber;
    private int fansNumber;
    private int followNumber;
    private String intro;

    public void setFansNumber(int fansNumber) {
        this.fansNumber = fansNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getFansNumber() {
        return fansNumber;
    }

    public void setFollowNumber(int followNumber) {
        this.followNumber = followNumber;
    }

    public void setZanNumber(int zanNumber) {
        this.zanNumber = zanNumber;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public int getFollowNumber() {
        return followNumber;
    }

    public int getZanNumber() {
        return zanNumber;
    }

    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public String toString() {
        return "LoginUser [loginType=" + loginType + ", userName=" + userName
                + ", sex=" + sex + ", userImg=" + userImg + ", isLogin=" + isLogin + ", openid=" + openid + ", iconurl=" + iconUrl + ", bgurl=" + bgUrl + ", info=" + info + ", birthday=" + birthday
                + ", zanNumber=" + zanNumber + ", fansNumber=" + fansNumber + "]";
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setLoginType(int loginType) {

        this.loginType = loginType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Sets the flag that isLogin returns; nothing in this class clears it on its own.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

}
