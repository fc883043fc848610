/*
 * Holds one account's profile as a serializable bean: an id, a nickname, an avatar, location
 * strings, contact strings and integer level, age and score. It has no logic; each getter returns
 * the last value its setter stored, and a value that was never set reads as null for strings and 0
 * for ints.
 */
package app.model3;

import java.io.Serializable;

/**
 * Every field is a String or an int, so default Java serialization covers the whole object without
 * extra handling.
 */
public class AccountProfile implements Serializable {
    private String accountId;
    private String nickname;
    private String avatar;
    private String city;
    private String province;
    private String country;
    private String email;
    private String phone;
    /**
     * The three int fields start at 0, so an unset level, age or score reads the same as a stored
     * 0.
     */
    private int level;
    private int age;
    private int score;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getScore() {
        return score;
    }

    public String getAccountId() {
        return accountId;
    }

    public int getAge() {
        return age;
    }

    public String getCountry() {
        return country;
    }

    public String getNickname() {
        return nickname;
    }

    public int getLevel() {
        return level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvince() {
        return province;
    }

    public String getEmail() {
        return email;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
