package seltalin.model.graph;

import seltalin.model.VectorMatrix;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data structure for directed graphs, the counterpart of UndirectedGraph: an adjacency matrix
 * whose cell [source's index][destination's index] holds a Vector of the Edges in that direction.
 * Nodes are identified by equals.
 */
public class Graph extends AbstractGraphModel implements Serializable {

    protected VectorMatrix transitionMatrix;
    protected Vector nodeList;
    /**
     * Maps a node value to its row/column in transitionMatrix.
     */
    protected Hashtable valueToIndex;

    /**
     * Creates an empty Graph.
     */
    public Graph() {
        // Starts with 5 rows and columns; addNode doubles this when a new index reaches the row
        // count.
        transitionMatrix = new VectorMatrix(5);
        nodeList = new Vector();
        valueToIndex = new Hashtable();
    }

    public boolean getUseDotEquals() {
        return true;
    }

    public Vector getNodes() {
        return nodeList;
    }

    public boolean isDirected() {
        return true;
    }

    /**
     * Returns the index of a node's value, or throws if it is not in the graph.
     */
    private int findNodeIndexByValue(Object value) {
        Integer index = (Integer) valueToIndex.get(value);
        if (index == null) {
            throw new RuntimeException("Node " + value + " not in graph!");
        }
        return index.intValue();
    }

    /**
     * return a Vector of the Edges leaving sourceValue and entering destValue.
     */
    public Vector getEdgesFromTo(Object sourceValue, Object destValue) {
        return transitionMatrix.getVector(findNodeIndexByValue(sourceValue), findNodeIndexByValue(destValue));
    }

    /**
     * allows users to specify a node to be added to the graph:
     */
    public void addNode(Object value) {
        if (valueToIndex.containsKey(value)) {
            throw new RuntimeException("Node already contained in graph!");
        }

        int newLocation = nodeList.size();
        if (newLocation >= transitionMatrix.getRows()) {
            transitionMatrix.expandBy(transitionMatrix.getRows());
        }
        nodeList.add(value);
        valueToIndex.put(value, new Integer(newLocation));

        fireNodeAdded(this, value);
    }

    /**
     * allows users to specify an edge to be added to the graph; from one source to one
     * destination there is at most one edge of each cost.
     *
     * @param edge the edge to add into the graph
     */
    public void addEdge(Edge edge) {
        Vector tempVec = getEdgesFromTo(edge.getSourceValue(), edge.getDestinationValue());

        for (int ctr = 0; ctr < tempVec.size(); ctr++) {
            if (((Edge) (tempVec.get(ctr))).getCost().equals(edge.getCost())) {
                throw new RuntimeException("That edge is already in the graph!");
            }
        }

        tempVec.add(edge);

        fireEdgeAdded(this, edge);
    }
}
