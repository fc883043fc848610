/*
 * Plain mutable holder for one reply row: each field has its own accessor with no checks, so a
 * parser fills it field by field and views read it back, and any field whose setter is never
 * called keeps the Java default, null for strings and 0 for ints.
 */
package app.model3;

/**
 * A reply under a root comment (REPLY): a commentId, c content, f likeCount, g time (ms text),
 * i liked, h extra (the id of the comment replied to), b the writer (user*), d the user replied to
 * (otherUser*); root* name the root comment and its writer. type 1 marks the row that offers
 * "load more" (page hotPage), 0 a plain row.
 */
public class ClipInfo {
    /**
     * All ids here are strings, not numbers, so comparing this reply with its root comment or with
     * the comment it answers needs equals, not ==.
     */
    private String commentId;
    private String content;
    private int likeCount;
    /**
     * Kept as text, so any conversion to a date or relative time is left to the code that reads
     * it.
     */
    private String time;
    /**
     * An int rather than a boolean, so code that tests it must compare against a number; the
     * setter stores whatever value it is given.
     */
    private int liked;
    private String extra;
    private String userId;
    private String userName;
    private int userType;
    private String userAvatar;
    /**
     * Outside code can set otherUserId, otherUserType and otherUserAvatar, but the class declares
     * no getters for them, so they cannot be read back through its public methods.
     */
    private String otherUserId;
    private String otherUserName;
    private int otherUserType;
    private String otherUserAvatar;
    /**
     * The root fields repeat data of the parent comment on every reply, so a reply row can name
     * its thread without a lookup of the parent.
     */
    private String rootCommentId;
    private String rootUserId;
    private String rootUserName;
    private int type;
    /**
     * Read together with type; the setter stores any page number unchecked.
     */
    private int hotPage;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setOtherUserId(String otherUserId) {
        this.otherUserId = otherUserId;
    }

    public String getOtherUserName() {
        return otherUserName;
    }

    public void setOtherUserName(String otherUserName) {
        this.otherUserName = otherUserName;
    }

    public void setOtherUserType(int otherUserType) {
        this.otherUserType = otherUserType;
    }

    public void setOtherUserAvatar(String otherUserAvatar) {
        this.otherUserAvatar = otherUserAvatar;
    }

    public String getRootCommentId() {
        return rootCommentId;
    }

    public void setRootCommentId(String rootCommentId) {
        this.rootCommentId = rootCommentId;
    }

    public String getRootUserId() {
        return rootUserId;
    }

    public void setRootUserId(String rootUserId) {
        this.rootUserId = rootUserId;
    }

    public String getRootUserName() {
        return rootUserName;
    }

    public void setRootUserName(String rootUserName) {
        this.rootUserName = rootUserName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHotPage() {
        return hotPage;
    }

    public void setHotPage(int hotPage) {
        this.hotPage = hotPage;
    }
}
