/*
 * Pairs a VideoInfo user with a token string; both start null and are stored and returned as
 * given.
 */
package app.model3;

import com.velrario.app.linggan.model.VideoInfo;

public class UserWrapper {
    private VideoInfo user;
    private String token;

    public void setUser(VideoInfo user) {
        this.user = user;
    }

    public VideoInfo getUser() {
        return this.user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
