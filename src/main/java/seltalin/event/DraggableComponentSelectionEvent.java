/*
 * Carries one DraggableComponent, whether it was selected or deselected, and the object that fired
 * the event as its source.
 */
package seltalin.event;

import seltalin.gui.DraggableComponent;

import java.util.EventObject;

/**
 * A DraggableComponent selected (event type 1) or deselected (event type 2) in its container.
 */
public class DraggableComponentSelectionEvent extends EventObject {
    /**
     * 1 for selected, 2 for deselected; the constructor does not check the value.
     */
    protected int eventType;
    protected DraggableComponent component;

    public DraggableComponentSelectionEvent(Object source, int eventType, DraggableComponent component) {
        super(source);
        this.eventType = eventType;
        this.component = component;
    }

    public int getEventType() {
        return eventType;
    }

    public DraggableComponent getComponent() {
        return component;
    }
}
