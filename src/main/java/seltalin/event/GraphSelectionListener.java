package seltalin.event;

import java.util.EventListener;

/**
 * Hears the nodes of a JGraph being selected and deselected.
 */
public interface GraphSelectionListener extends EventListener {
    public void valueChanged(GraphSelectionEvent gse);
}
