/*
 * ChannelInfo plus an integer rank that defaults to 0; it inherits all channel fields and declares
 * its own serialVersionUID for its serialized form.
 */
package app.model.data.channelext;

import app.model.data.channel.ChannelInfo;

import java.io.Serializable;

public class TopicInfo extends ChannelInfo implements Serializable {

    private static final long serialVersionUID = 7576058235012297913L;
    private static final long serialVersionUID2 = 7576058235012297913L;
    private int rank;

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
