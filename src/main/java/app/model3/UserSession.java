package app.model3;

/**
 * One free carrier ring of interface/cring/get_free_res: uid (a, ring id), nickname (b, name),
 * token (c, singer), avatar (d), timestamp (e).
 */
public class UserSession {
    private String uid;
    private String nickname;
    private String token;
    private String avatar;
    private long timestamp;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
