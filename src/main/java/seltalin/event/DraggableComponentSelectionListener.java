package seltalin.event;

import java.util.EventListener;

/**
 * Hears the components of a DraggableContainer being selected and deselected.
 */
public interface DraggableComponentSelectionListener extends EventListener {
    public void valueChanged(DraggableComponentSelectionEvent dcse);
}
