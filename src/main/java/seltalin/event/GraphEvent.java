package seltalin.event;

import java.util.EventObject;

/**
 * A change to a graph model.  The value is the node's value for node events and the Edge for
 * edge events.
 */
public class GraphEvent extends EventObject {
    protected Object value;

    public GraphEvent(Object source, Object value) {
        super(source);
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
