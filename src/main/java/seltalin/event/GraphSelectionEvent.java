package seltalin.event;

import java.util.EventObject;

/**
 * A node of a graph selected (event type 1) or deselected (event type 2); the value is the node's
 * value.
 */
public class GraphSelectionEvent extends EventObject {
    protected int eventType;
    protected Object value;

    public GraphSelectionEvent(Object source, int eventType, Object value) {
        super(source);
        this.eventType = eventType;
        this.value = value;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getValue() {
        return value;
    }
}
