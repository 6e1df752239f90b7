package seltalin.model.graph;

import seltalin.event.GraphListener;

import java.util.Vector;

/**
 * What a view such as JGraph reads from a graph, and how it hears the graph change.
 */
public interface GraphModel {
    public void addGraphListener(GraphListener l);

    /**
     * @return true if nodes are identified by equals, false if by identity.
     */
    public boolean getUseDotEquals();

    public Vector getNodes();

    public boolean isDirected();

    /**
     * @return the Edges from the node sourceValue to the node destValue.
     */
    public Vector getEdgesFromTo(Object sourceValue, Object destValue);
}
