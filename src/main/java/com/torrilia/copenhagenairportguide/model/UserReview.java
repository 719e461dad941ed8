package com.torrilia.copenhagenairportguide.model;

/**
 * A comment left on a wifi hotspot; id is the hotspot's airport code.
 */
public class UserReview {

    private String id;
    private String comment;
    private long timestamp;

    public UserReview() {
    }

    public UserReview(String id, String comment, long timestamp) {
        this.id = id;
        this.comment = comment;
        this.timestamp = timestamp;
    }

    public String getComment() {
        return comment;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
