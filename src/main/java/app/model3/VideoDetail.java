package app.model3;

/**
 * A root comment of a video (COMMENT of interface/comment_get_V2): a commentId, c content,
 * d floor, f likeCount, g time (ms text), i liked (1 = liked by me), j replyCount, b the writer
 * (a userId, b userName, c userType, d userAvatar); hotReply is the first of h.
 */
public class VideoDetail {
    private String commentId;
    private String content;
    private int floor;
    private int likeCount;
    private String time;
    private int liked;
    private int replyCount;
    private String userId;
    private String userName;
    private int userType;
    private String userAvatar;
    private ClipInfo hotReply;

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

    public void setFloor(int floor) {
        this.floor = floor;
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

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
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

    public void setHotReply(ClipInfo hotReply) {
        this.hotReply = hotReply;
    }
}
