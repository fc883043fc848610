/*
 * Positioned item holding a list of TopicInfo channels; it is serializable through PositionedItem,
 * so the list and its elements must be serializable too.
 */
package app.model.data.channelext;

import app.model.data.PositionedItem;

import java.io.Serializable;
import java.util.List;

public class SpecialTopicResponse extends PositionedItem implements Serializable {

    private static final long serialVersionUID = 7546148116812038939L;

    private List<TopicInfo> channels;

    public void setChannels(List<TopicInfo> channels) {
        this.channels = channels;
    }

    public List<TopicInfo> getChannels() {
        return channels;
    }
}
