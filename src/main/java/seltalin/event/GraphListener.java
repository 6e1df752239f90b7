package seltalin.event;

import java.util.EventListener;

/**
 * Hears the nodes and edges that are added to or removed from a graph model.
 */
public interface GraphListener extends EventListener {
    public void nodeAdded(GraphEvent ge);

    public void nodeRemoved(GraphEvent ge);

    public void edgeAdded(GraphEvent ge);

    public void edgeRemoved(GraphEvent ge);
}
