package seltalin.model.graph;

import seltalin.model.VectorMatrix;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Data structure for graphs.  This one is implemented as a mutable
 * adjacency matrix using object values for node storage, and arbitrary
 * cost placeholders for edges (see the Edge class for details).
 *
 <pre>
  <b>Property:</b><br>
  <code>NodeCount</code> (read-only)<br>
  <br>
  <b>Property:</b><br>
  <code>EdgeCount</code> (read-only)<br>
  <br>
  <b>Property:</b><br>
 <code>Directed</code> (read-only)<br>
  <br>
  <b>Property:</b><br>
 <code>Simple</code> (read-only)<br>
  <br>
  <b>Property:</b><br>
 <code>Nodes</code> (read-only)<br>
  <br>
  <b>Property:</b><br>
 <code>Edges</code> (read-only)<br>
  <br>
  <b>Method:</b><br>
 <code>addNode(Object value)</code><br>
 <b>add a node to the graph</b><br>
  <br>
  <b>Method:</b><br>
 <code>removeNode(Object value)</code><br>
 <b>remove a node from the graph</b><br>
  <br>
  <b>Method:</b><br>
 <code>void addEdge</code><br>
 <b>add an edge to the graph</b><br>
  <br>
  <b>Method:</b><br>
 <code>Object removeEdge(Object source, Object destination, Object cost)</code><br>
 <b>remove an edge from the graph</b><br>
  <br>
  <b>Method:</b><br>
 <code>Vector getEdgesFrom(Object source)</code><br>
 <b>get the Edges that leave a node</b><br>
  <br>
  <b>Method:</b><br>
 <code>Vector getEdgesTo(Object destination)</code><br>
 <b>get the Edges that enter a node</b><br>
  <br>
  <b>Method:</b><br>
 <code>Vector getEdgesFromTo(Object source, Object dest)</code><br>
 <b>get the Edges connecting source to destination</b><br>
  <br>
</pre>
 *
 */

public class UndirectedGraph extends AbstractGraphModel implements Serializable {

    /**
     * Edges are kept only in the cell whose row is the larger of the two node indices, so each
     * undirected pair has one cell, and each cell holds a Vector of Edges.
     */
    protected VectorMatrix transitionMatrix;  
    protected Vector nodeList;            
    protected Vector edgeList;
    /**
     * Maps a node value to its row/column in transitionMatrix; a Hashtable when nodes match by
     * equals, an IdentityHashMap when they match by reference.
     */
    protected Map valueToIndex;
    /**
     * Indices currently held by nodes; useNextLowestIndex hands out the smallest one not listed
     * here.
     */
    protected Vector usedIndices;

    protected boolean useDotEquals = true;

    /**
     * Getter for the UseDotEquals property.
     *
     * @return true if nodes are identified by equals, false if by identity.
     */
    public boolean getUseDotEquals() {
  return useDotEquals;
    }

     /**
     * The constructor for a UndirectedGraph.  It takes no arguments and
 creates an empty UndirectedGraph.
     */
    public UndirectedGraph() {
  this(true);
    }

    /**
     * The constructor for a UndirectedGraph.  It takes an argument and
     * sets up some internal data structures based on that.
     *
     * @param newUseDotEquals if nodes in this graph will be identified using a
     *                        dot equals comparison (true) or with a comparison of
     *                        the result of identityHashCode (false).  The resulting
     *                        value identifies how the graph keeps track of nodes,
     *                        so two "equivalent" nodes can be in the graph at the
     *                        same time if that comparison is based on identity.
     *
     */
    public UndirectedGraph(boolean newUseDotEquals) {
  // This must be set before the map is chosen below, and it fixes how node values are matched for
  // the life of the graph.
  useDotEquals = newUseDotEquals;
  // Starts with 5 rows and columns; addNode doubles this when a new index reaches the row count.
  transitionMatrix = new VectorMatrix(5);
  nodeList = new Vector();
  usedIndices = new Vector();
  if (useDotEquals) {
      valueToIndex = new Hashtable();
  } else {
      valueToIndex = new IdentityHashMap();
  }
  edgeList = new Vector();
    }

    /**
     * Determines the next lowest numbered index available.
     */
    private java.lang.Integer useNextLowestIndex() {
  // Linear scan for the first free index: with {0, 1, 3} in use this returns 2, and with {0, 1, 2}
  // it returns 3.
  Integer lowest = new Integer(0); 
  int ctr = 0;

  while(usedIndices.contains(lowest)) {
      lowest = new Integer(++ctr);
  }

  // The index is reserved here, so it must be given back with returnIndex when its node leaves.
  usedIndices.add(lowest);

  return lowest;
    }
    
    /**
     * Returns an index after it's no longer needed (when the object that
     * requested it is removed from the graph, basically).
     */
    private void returnIndex(int index) {
  usedIndices.remove(new Integer(index));
    }

    /**
     * Returns the index corresponding to a particular value from an internal
     * hash table.
     * 
     * Returns -1 if it can't find the object value.
     */
    private int findNodeIndexByValue(Object value) {
  // An unknown value gives -1, which callers pass on to the matrix unchecked.
  Object index = valueToIndex.get(value);
  if (index == null) {
      return -1;
  }
  return ((Integer)(index)).intValue();
    }

    /*************************************************************
     * Accessors: Getters & Setters, Adders, Removers, Iterators *
     *************************************************************/

    //GETTERS & SETTERS for Properties (single value, no indices)
    
    /**
     * Getter for the Nodes property.
     *
     * @return the list of nodes in the graph
     */
    public Vector getNodes() { return nodeList; }

    /**
     * Getter for the Edges property.
     *
     * @return the list of edges in the graph
     */
    public Vector getEdges() { return edgeList; }

    /**
     * Getter for the NodeCount property.
     *
     * @return the number of nodes in the graph.
     */
    public int getNodeCount() { return nodeList.size(); }
    
    /**
     * Getter for the EdgeCount property.
     *
     * @return the number of edges in the graph.
     */
    public int getEdgeCount() { return edgeList.size(); }

    /**
     * Getter for the Directed property.
     *
     * @return if the graph in question is directed.
     */
    public boolean isDirected() { return false; }

    /**
     * Getter for the simplicity of the graph.
     *
     * @return a boolean telling if the graph is "simple".  A graph is simple
     *         if it has no more than one edge between two given nodes, and no
     *         self-loops.
     */
    public boolean isSimple() {
  int ctr1, ctr2;

  // Only the lower triangle (column <= row) is scanned, because that is where edges are stored;
  // the diagonal holds self-loops.
  for(ctr1  = 0; ctr1 < transitionMatrix.getRows(); ctr1++) {
      for(ctr2 = 0; ctr2 <= ctr1; ctr2++) {
    if(ctr1 == ctr2) {
        if (transitionMatrix.getVector(ctr1, ctr2).size() != 0) {
      return false;
        }
    } else {
        // More than one edge in an off-diagonal cell means parallel edges between the same pair of
        // nodes.
        if (transitionMatrix.getVector(ctr1, ctr2).size() > 1) {
            return false;
        }
    }
      }
  }

  return true;
    }

    
    /********************
     * EDGE OPERATIONS ***
     ********************/

    /**
     * return a Vector of all the Edges between two nodes.
     */
    public Vector getEdgesFromTo(Object sourceValue, Object destValue) {
  int sourceIndex = findNodeIndexByValue(sourceValue);
  int destIndex = findNodeIndexByValue(destValue);
  //edges are stored with the larger index as the row.
  return transitionMatrix.getVector(Math.max(sourceIndex, destIndex),
            Math.min(sourceIndex, destIndex));
    }

    /**
     * return a Vector of Edges leaving the object specified by "value".
     */
    public Vector getEdgesFrom(Object value) {
  int toIndex;
  Vector toReturn = new Vector();
  int fromIndex = findNodeIndexByValue(value);
  
  for(toIndex  = 0; toIndex < transitionMatrix.getCols(); toIndex++) {
      // Collects this node's row up to the diagonal and its column below, where its edges lie.
      toReturn.addAll(transitionMatrix.getVector(Math.max(fromIndex, toIndex), Math.min(fromIndex, toIndex)));
  }

  return toReturn;
    }
    
    /**
     * return a Vector of Edges entering the object specified by "value".
     */
    public Vector getEdgesTo(Object value) {
  int fromIndex;
  Vector toReturn = new Vector();
  int toIndex = findNodeIndexByValue(value);
  for(fromIndex  = 0; fromIndex < transitionMatrix.getRows(); fromIndex++) {
      // Collects this node's column from the diagonal down and its row before, where its edges lie.
      toReturn.addAll(transitionMatrix.getVector(Math.max(fromIndex, toIndex), Math.min(fromIndex, toIndex)));
  }

  return toReturn;
    }

    /******************************************************
     * More major graph ops                               *
     ******************************************************/

    /**
     * removes a node from the graph.
     *
     * @param value the object value corresponding to the node to be removed
     */
    public void removeNode(Object value) {
  int ctr;
  
  int valueLocation = findNodeIndexByValue(value);

  //Take care of outgoing edges
  Vector tempVector;
  // All edges touching the node go first, through removeEdge, so edgeList and the listeners stay
  // in step and the node's cells are empty before any swap below. Each loop takes element 0 until
  // the cell is empty, because removeEdge shrinks the same Vector.
  for(ctr = 0; ctr < transitionMatrix.getRows(); ctr++) {
      tempVector = transitionMatrix.getVector(valueLocation, ctr);
      while(tempVector.size() > 0) {
    removeEdge((Edge)(tempVector.get(0)));
      }
  }

  //Take care of incoming edges
  for(ctr = 0; ctr < transitionMatrix.getRows(); ctr++) {
      tempVector = transitionMatrix.getVector(ctr, valueLocation);
      while(tempVector.size() > 0) {
    removeEdge((Edge)(tempVector.get(0)));
      }
  }

  //remove it from the node value list
  int biggestLocation = -1;
  Object biggestValue = null;
  
  // Finds the last non-null entry in nodeList, which is the node that will be moved into the freed
  // slot.
  for(ctr = 0; ctr < nodeList.size(); ctr++) {
      if (nodeList.get(ctr) != null) {
      biggestLocation = ctr;
      biggestValue = nodeList.get(ctr);
      }
  }
  
  // Fills the hole with the last node so that node indices stay packed from 0 with no gaps.
  if ((biggestLocation != -1) && (biggestLocation != valueLocation)) {
      nodeList.set(valueLocation, nodeList.get(biggestLocation));
      nodeList.removeElementAt(biggestLocation);

      // Both old keys are dropped before the moved value is put back under its new index.
      valueToIndex.remove(value);
      valueToIndex.remove(biggestValue);
      valueToIndex.put(nodeList.get(valueLocation), new Integer(valueLocation));
      
      //Return the index
      returnIndex(biggestLocation);

      //Move over the edge info 
      for(ctr = 0; ctr < transitionMatrix.getRows(); ctr++) {
    // Swaps the column of the old and new positions, then the row, so the moved node's edges
    // follow it to valueLocation; the loop after these moves those to higher indices back below
    // the diagonal. The removed node's cells are already empty, so the emptied slot stays empty.
    tempVector = transitionMatrix.getVector(ctr, biggestLocation);
    transitionMatrix.put(ctr, biggestLocation, transitionMatrix.get(ctr, valueLocation));
    transitionMatrix.put(ctr, valueLocation, tempVector);
      }
      for(ctr = 0; ctr < transitionMatrix.getCols(); ctr++) {
    tempVector = transitionMatrix.getVector(biggestLocation, ctr);
    transitionMatrix.put(biggestLocation, ctr, transitionMatrix.get(valueLocation, ctr));
    transitionMatrix.put(valueLocation, ctr, tempVector);
      }
      for(ctr = valueLocation + 1; ctr < transitionMatrix.getRows(); ctr++) {
    tempVector = transitionMatrix.getVector(valueLocation, ctr);
    transitionMatrix.put(valueLocation, ctr, transitionMatrix.get(ctr, valueLocation));
    transitionMatrix.put(ctr, valueLocation, tempVector);
      }
  } else {
      // Only reached when the removed node is the last one, so nothing needs to be moved.
      nodeList.removeElementAt(valueLocation);

      //Return the index
      returnIndex(valueLocation);

      valueToIndex.remove(value);
  }

  // Listeners are told only after every internal structure has been updated.
  fireNodeRemoved(this, value);
    }

    /**
     * allows users to specify a node to be added to the graph:
     */
    public void addNode(Object value) {
  // A duplicate value is rejected because the value is the node's key in valueToIndex.
  if (valueToIndex.containsKey(value)) {
      throw new RuntimeException("Node already contained in graph!");
  }

  Integer newLocation = useNextLowestIndex();

  // The matrix doubles, for example from 10 to 20 rows, when the new index would fall outside it.
  if (newLocation.intValue() >= transitionMatrix.getRows()) {
      //Need to resize!
      transitionMatrix.expandBy(transitionMatrix.getRows());
  }
  
  // With packed indices the new index equals the node count, so the value is appended; set is used
  // when it lands on an existing slot.
  if (newLocation.intValue() >= nodeList.size()) {
      nodeList.add(value);
  } else {
      nodeList.set(newLocation, value);
  }

  valueToIndex.put(value, newLocation);

  fireNodeAdded(this, value);
    }

    /********************
     * EDGE OPERATIONS ***
     ********************/

    /**
     * removes an edge from the graph.
     *
     * @param toRemove the edge to remove
     **/
    public Object removeEdge(Edge toRemove) {
  // The edge is looked up by its source, destination and cost, not by reference.
  return removeEdge(toRemove.getSourceValue(), toRemove.getDestinationValue(), toRemove.getCost());
    }

    /**
     * removes an edge from the graph.
     *
     *@param sourceValue object value of the node edge leaves from
     *@param destinationValue object value of the node edge enters 
     *@param cost the cost of the edge
     */
    public Object removeEdge(Object sourceValue, Object destinationValue, Object cost) {
  // This is a probe used only for indexOf; the stored Edge is fetched afterwards so that the right
  // instance is removed and reported.
  Edge tempEdge = new Edge(sourceValue, destinationValue, cost);
  
  int sourceIndex =findNodeIndexByValue(sourceValue);  //from
  int destinationIndex = findNodeIndexByValue(destinationValue); //to
  
  //edges are stored with the larger index as the row.
  Vector tempVector = null;
  // Source and destination are ordered so that either direction finds the same lower-triangle
  // cell.
  if (sourceIndex < destinationIndex) {
      tempVector = transitionMatrix.getVector(destinationIndex, sourceIndex);
  } else {
      tempVector = transitionMatrix.getVector(sourceIndex, destinationIndex);
  }

  int location = tempVector.indexOf(tempEdge);
  
  if (location == -1) {
      // Returns null when no matching edge exists; nothing is changed in that case.
      return null;
  }

  tempEdge = (Edge)tempVector.elementAt(location);
  Object toReturn = tempEdge.getCost();
  tempVector.removeElementAt(location);

  edgeList.remove(tempEdge);
  fireEdgeRemoved(this, tempEdge);
  
  return toReturn;
    }

    public void addEdge(Object sourceValue, Object destinationValue, Object cost) {
  addEdge(new Edge (sourceValue, destinationValue, cost));
    }

    /**
     * allows users to specify an edge to be added to the graph:
     *
     * @param edge the edge to add into the graph
     */
    public void  addEdge(Edge edge) {
  Vector tempVec;
  Object sourceValue = edge.getSourceValue();
  Object destinationValue = edge.getDestinationValue();
  
  // Both endpoints must already be nodes, otherwise there would be no index for them.
  if (!valueToIndex.containsKey(sourceValue)) {
      throw new RuntimeException("Node "+sourceValue+" not in graph!");
  }
  if (!valueToIndex.containsKey(destinationValue)) {
      throw new RuntimeException("Node "+destinationValue+" not in graph!");
  }

     //Cost values can be arbitrary objects, so duplicate edges are
     //detected by comparing costs.
     tempVec = getEdgesFromTo(edge.getSourceValue(), edge.getDestinationValue());

     for(int ctr = 0; ctr < tempVec.size(); ctr++) {
	 // Within one pair of nodes, edges are told apart only by cost, so two edges with equal costs
	 // cannot coexist.
	 if (((Edge)(tempVec.get(ctr))).getCost().equals(edge.getCost())) {
	     throw new RuntimeException("That edge is already in the graph!");
	 }
     }
     
  tempVec = null;
  int sourceIndex = findNodeIndexByValue(sourceValue);
  int destinationIndex = findNodeIndexByValue(destinationValue);
  // The edge goes into both edgeList and the matrix cell; removeEdge undoes both.
  edgeList.add(edge);
  
  //edges are stored with the larger index as the row.
  if (sourceIndex < destinationIndex) {
      tempVec = transitionMatrix.getVector(destinationIndex, sourceIndex);
  }
  else {
      tempVec = transitionMatrix.getVector(sourceIndex, destinationIndex);
  }

  tempVec.add(edge);
  
  fireEdgeAdded(this, edge);
    }
    
    /***********************************************
     * YET MORE PRINT STATEMENTS & MISC OPERATIONS *
     ***********************************************/

    /**
     * returns a listing of the graph's nodes and edges
     */
    public String toString() {
  return this.toString(false);
    }

    public String toString(boolean fullThing) {
  int ctr;
  // Null entries in either list are skipped.
  String toReturn = "";
  
  toReturn+="Nodes:\n";
  for(ctr = 0; ctr < nodeList.size(); ctr++) {
      Object o = nodeList.get(ctr);
      if (o != null) {
    toReturn += o.toString()+"\n";
      }
  }
  toReturn+="\n";
  
  toReturn+="Edges:\n";
  for(ctr = 0; ctr < edgeList.size(); ctr++) {
      Object o = edgeList.get(ctr);
      if (o != null) {
    toReturn += o.toString() + "\n";
      }
  }
  
  return toReturn;
    }

}
