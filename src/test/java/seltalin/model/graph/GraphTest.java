/*
 * Tests UndirectedGraph and Graph as models. The tests cover refusing duplicate nodes, duplicate
 * edges and unknown endpoints; keeping the value-to-index map correct after removals; matching
 * nodes by identity rather than equals; undirected lookups in either order; listener events; and
 * serialization. graphOf builds an undirected graph from node names, assertRefused expects any
 * RuntimeException, and copy passes an object through Java serialization in memory.
 */
package seltalin.model.graph;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import seltalin.event.GraphEvent;
import seltalin.event.GraphListener;
import seltalin.gui.JGraph;
import seltalin.model.Matrix;

public class GraphTest {

    private static UndirectedGraph graphOf(String... nodes) {
        UndirectedGraph g = new UndirectedGraph();
        for (String node : nodes)
            g.addNode(node);
        return g;
    }

    private static void assertRefused(Runnable r) {
        try {
            r.run();
            // fail throws an AssertionError, which is not a RuntimeException, so it passes through
            // the catch below and fails the test.
            fail("expected a RuntimeException");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void removedNodesTakeTheirEdgesAndLeaveTheOthersFindable() {
        UndirectedGraph g = graphOf("a", "b", "c", "d");
        assertRefused(() -> g.addNode("b"));
        g.addEdge("c", "b", Integer.valueOf(7));
        g.addEdge("d", "b", Integer.valueOf(8));
        g.addEdge("d", "a", Integer.valueOf(9));
        // The edges are c-b, d-b, d-a and the loop d-d.
        g.addEdge("d", "d", Integer.valueOf(1));

        g.removeNode("a");
        // The last node, d, is expected to move into a's slot, and a's edge d-a goes with it,
        // leaving 3 edges.
        assertEquals(Arrays.asList("d", "b", "c"), g.getNodes());
        assertEquals(3, g.getEdgeCount());
        // Asked for as b to d, the edge stored as d to b is still found; this also needs d's moved
        // index to be mapped correctly.
        assertEquals(Arrays.asList(new Edge("d", "b", Integer.valueOf(8))), g.getEdgesFromTo("b", "d"));
        assertEquals(Arrays.asList(new Edge("d", "d", Integer.valueOf(1))), g.getEdgesFromTo("d", "d"));
        // removeEdge returns the cost of the removed edge.
        assertEquals(Integer.valueOf(7), g.removeEdge("c", "b", Integer.valueOf(7)));
        assertEquals(2, g.getEdgeCount());

        g.removeNode("c");
        g.addNode("e");
        // The new node e takes a free index, and its edge does not mix with the existing b-d edge.
        g.addEdge("e", "b", Integer.valueOf(2));
        assertEquals(1, g.getEdgesFromTo("e", "b").size());
        assertEquals(1, g.getEdgesFromTo("b", "d").size());
    }

    @Test
    public void identityGraphKeepsEqualButDistinctNodesApart() {
        String first = new String("n");
        // new String gives two distinct objects that are equal; UndirectedGraph(false) tells them
        // apart by identity.
        String second = new String("n");
        UndirectedGraph g = new UndirectedGraph(false);
        assertFalse(g.getUseDotEquals());
        g.addNode(first);
        g.addNode(second);
        assertRefused(() -> g.addNode(first));
        try {
            // An equal but different object counts as an unknown node, so addEdge fails with the
            // not-in-graph message.
            g.addEdge(new String("n"), second, "x");
            fail("an equal but unknown node was taken");
        } catch (RuntimeException expected) {
            assertEquals("Node n not in graph!", expected.getMessage());
        }
        g.addEdge(first, second, "x");
        assertEquals(1, g.getEdgesFromTo(second, first).size());
        // Removing first takes its edge with it, and second moves to index 0.
        g.removeNode(first);
        assertSame(second, g.getNodes().get(0));
        assertEquals(0, g.getEdgeCount());
    }

    @Test
    public void undirectedEdgesAnswerInEitherOrder() {
        UndirectedGraph g = graphOf("a", "b");
        // A graph with no edges is simple. The refused duplicates below leave it simple, but a
        // second a-b edge with cost 2 does not.
        assertTrue(g.isSimple());
        Edge ab = new Edge("a", "b", Integer.valueOf(1));
        g.addEdge(ab);
        assertRefused(() -> g.addEdge("a", "b", Integer.valueOf(1)));
        // The same cost is refused whichever end is named first; an unknown endpoint is refused
        // too.
        assertRefused(() -> g.addEdge("b", "a", Integer.valueOf(1)));
        assertRefused(() -> g.addEdge("a", "z", Integer.valueOf(1)));
        assertTrue(g.isSimple());
        g.addEdge("b", "a", Integer.valueOf(2));
        assertFalse(g.isSimple());

        assertEquals(2, g.getEdgesFromTo("a", "b").size());
        assertEquals(g.getEdgesFromTo("a", "b"), g.getEdgesFromTo("b", "a"));
        // Both parallel edges count for each of their ends, so a and b each report 2 going out and
        // 2 coming in.
        assertEquals(2, g.getEdgesFrom("a").size());
        assertEquals(2, g.getEdgesFrom("b").size());
        assertEquals(2, g.getEdgesTo("a").size());
        assertEquals(2, g.getEdgesTo("b").size());
        assertEquals(2, g.getEdgeCount());
        assertEquals(2, g.getNodeCount());
        assertFalse(g.isDirected());
        assertTrue(g.toString().contains(ab.toString()));

        // Removing a cost that is not there returns null and changes nothing.
        assertNull(g.removeEdge("a", "b", Integer.valueOf(3)));
        assertEquals(Integer.valueOf(1), g.removeEdge(ab));
        assertNull(g.removeEdge(ab));
        assertEquals(Integer.valueOf(2), g.removeEdge("b", "a", Integer.valueOf(2)));
        assertEquals(0, g.getEdges().size());

        g.addEdge("a", "a", "loop");
        assertFalse(g.isSimple());
        // A loop is counted once among the edges leaving its node.
        assertEquals(1, g.getEdgesFrom("a").size());
    }

    @Test
    public void directedGraphFindsEdgesFromSourceToDestinationOnly() {
        Graph g = new Graph();
        for (int i = 0; i < 6; i++)
            g.addNode("n" + i);
        assertRefused(() -> g.addNode("n0"));
        Edge edge = new Edge("n1", "n5", "c");
        g.addEdge(edge);
        // The same source, destination and cost are refused, because Graph.addEdge compares the
        // costs in that matrix cell.
        assertRefused(() -> g.addEdge(new Edge("n1", "n5", "c")));
        assertRefused(() -> g.addEdge(new Edge("n1", "z", "c")));
        // The reverse direction is a different cell, so the same cost is accepted there.
        g.addEdge(new Edge("n5", "n1", "c"));

        assertEquals(Arrays.asList(edge), g.getEdgesFromTo("n1", "n5"));
        assertEquals(Arrays.asList(new Edge("n5", "n1", "c")), g.getEdgesFromTo("n5", "n1"));
        // A pair with no edges gives an empty Vector, not null.
        assertEquals(0, g.getEdgesFromTo("n0", "n5").size());
        assertTrue(g.isDirected());
        // A JGraph made with no arguments holds a directed Graph.
        assertTrue(new JGraph().getModel() instanceof Graph);
    }

    @Test
    public void listenersHearNodeAndEdgeChangesUntilRemoved() {
        final List heard = new ArrayList();
        GraphListener listener = new GraphListener() {
            public void nodeAdded(GraphEvent ge) { heard.add("nodeAdded " + ge.getValue()); }
            public void nodeRemoved(GraphEvent ge) { heard.add("nodeRemoved " + ge.getValue()); }
            public void edgeAdded(GraphEvent ge) { heard.add("edgeAdded " + ge.getValue()); }
            public void edgeRemoved(GraphEvent ge) { heard.add("edgeRemoved " + ge.getValue()); }
        };
        UndirectedGraph g = new UndirectedGraph();
        g.addGraphListener(listener);
        g.addNode("a");
        g.addNode("b");
        Edge edge = new Edge("a", "b", "c");
        g.addEdge(edge);
        g.removeNode("b");
        g.removeGraphListener(listener);
        g.addNode("d");
        assertEquals(Arrays.asList("nodeAdded a", "nodeAdded b", "edgeAdded " + edge,
                "edgeRemoved " + edge, "nodeRemoved b"), heard);

        Graph directed = new Graph();
        directed.addGraphListener(listener);
        directed.addNode("x");
        directed.addEdge(new Edge("x", "x", "c"));
        // Graph fires edgeAdded for a self-edge too.
        assertEquals("edgeAdded " + new Edge("x", "x", "c"), heard.get(heard.size() - 1));
    }

    private static Object copy(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(o);
        out.close();
        // Reading the written bytes back gives a separate copy of the whole object graph.
        return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void graphsAndMatricesSerializeWithTheirContent() throws Exception {
        UndirectedGraph g = graphOf("a", "b");
        g.addEdge("a", "b", Integer.valueOf(3));
        // This listener is not Serializable, and the copy below still succeeds because the
        // listener list writes only Serializable listeners.
        g.addGraphListener(new GraphListener() {
            public void nodeAdded(GraphEvent ge) { }
            public void nodeRemoved(GraphEvent ge) { }
            public void edgeAdded(GraphEvent ge) { }
            public void edgeRemoved(GraphEvent ge) { }
        });
        UndirectedGraph gCopy = (UndirectedGraph) copy(g);
        assertEquals(g.getNodes(), gCopy.getNodes());
        assertEquals(g.getEdges(), gCopy.getEdges());
        // The copy still answers the reversed lookup, so its node index map and matrix come
        // through intact.
        assertEquals(g.getEdges(), gCopy.getEdgesFromTo("b", "a"));
        gCopy.addNode("c");
        // The copy can still take new nodes.
        assertEquals(3, gCopy.getNodeCount());

        Matrix m = new Matrix(2);
        m.put(1, 0, "x");
        Matrix mCopy = (Matrix) copy(m);
        assertEquals("x", mCopy.get(1, 0));
        // A cell that was never set comes back null.
        assertNull(mCopy.get(0, 1));
    }
}
