package seltalin.model.graph;

import seltalin.event.GraphEvent;
import seltalin.event.GraphListener;

import java.io.Serializable;

import javax.swing.event.EventListenerList;

/**
 * Keeps the GraphListeners of a graph model and tells them of its changes.  EventListenerList
 * serializes only the listeners that are Serializable themselves, so a model with other listeners
 * still serializes.
 */
public abstract class AbstractGraphModel implements GraphModel, Serializable {
    private static final int NODE_ADDED = 0;
    private static final int NODE_REMOVED = 1;
    private static final int EDGE_ADDED = 2;
    private static final int EDGE_REMOVED = 3;

    protected EventListenerList listenerList = new EventListenerList();

    public abstract void addNode(Object value);

    public abstract void addEdge(Edge edge);

    public void addGraphListener(GraphListener l) {
        listenerList.add(GraphListener.class, l);
    }

    public void removeGraphListener(GraphListener l) {
        listenerList.remove(GraphListener.class, l);
    }

    protected void fireNodeAdded(Object source, Object value) {
        fire(NODE_ADDED, source, value);
    }

    protected void fireNodeRemoved(Object source, Object value) {
        fire(NODE_REMOVED, source, value);
    }

    protected void fireEdgeAdded(Object source, Edge edge) {
        fire(EDGE_ADDED, source, edge);
    }

    protected void fireEdgeRemoved(Object source, Edge edge) {
        fire(EDGE_REMOVED, source, edge);
    }

    /**
     * Tells the listeners from the most recently added one back, as DraggableContainer does, with
     * one event shared by all of them.
     */
    private void fire(int type, Object source, Object value) {
        GraphListener[] listeners = (GraphListener[]) listenerList.getListeners(GraphListener.class);
        GraphEvent e = new GraphEvent(source, value);
        for (int i = listeners.length - 1; i >= 0; i--) {
            switch (type) {
                case NODE_ADDED:
                    listeners[i].nodeAdded(e);
                    break;
                case NODE_REMOVED:
                    listeners[i].nodeRemoved(e);
                    break;
                case EDGE_ADDED:
                    listeners[i].edgeAdded(e);
                    break;
                case EDGE_REMOVED:
                    listeners[i].edgeRemoved(e);
                    break;
            }
        }
    }
}
