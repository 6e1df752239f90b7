/*
 * The library's one short example: an undirected and a directed JGraph in one window. The nodes
 * can be dragged, and each selection and deselection is printed.
 * Run it after the build with: java -cp target/classes examples/GraphExample.java
 */
import seltalin.event.GraphSelectionEvent;
import seltalin.event.GraphSelectionListener;
import seltalin.gui.JGraph;
import seltalin.model.graph.Edge;
import seltalin.model.graph.UndirectedGraph;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GraphExample {
    public static void main(String[] args) {
        // Builds the windows on the event dispatch thread, because Swing components are meant to
        // be created and used there.
        SwingUtilities.invokeLater(GraphExample::show);
    }

    private static void show() {
        UndirectedGraph undirected = new UndirectedGraph();
        undirected.addNode("a");
        undirected.addNode("b");
        undirected.addNode("c");
        undirected.addEdge("a", "b", Integer.valueOf(3));
        // A second edge between a and b is accepted because its cost differs; an undirected graph
        // refuses the same cost in either order.
        undirected.addEdge("b", "a", Integer.valueOf(5));
        undirected.addEdge("b", "c", Integer.valueOf(2));
        // A self-edge, which the view draws as a loop around the node.
        undirected.addEdge("c", "c", Integer.valueOf(1));
        JGraph undirectedView = new JGraph(undirected);

        Vector nodes = new Vector(Arrays.asList("x", "y", "z"));
        // Raw Vectors of node values and Edges; these costs are strings, where the first graph
        // uses Integers.
        Vector edges = new Vector(Arrays.asList(new Edge("x", "y", "4"), new Edge("y", "x", "6"),
                new Edge("y", "z", "1")));
        // The second view takes its nodes and edges straight from the Vectors, with the
        // DIRECTED_GRAPH flag.
        JGraph directedView = new JGraph(nodes, edges, JGraph.DIRECTED_GRAPH);

        GraphSelectionListener printer = new GraphSelectionListener() {
            public void valueChanged(GraphSelectionEvent e) {
                // Event type 1 means selected and 2 means deselected.
                System.out.println((e.getEventType() == 1 ? "selected " : "deselected ") + e.getValue());
            }
        };
        for (JGraph view : new JGraph[] {undirectedView, directedView}) {
            view.addGraphSelectionListener(printer);
            Component[] components = view.getComponents();
            for (int i = 0; i < components.length; i++)
                components[i].setLocation(40 + 120 * i, 80 + 100 * (i % 2));
        }

        JFrame frame = new JFrame("seltalin GraphExample");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Two equal columns, one view in each, about 400 pixels wide at a frame width of 800.
        frame.getContentPane().setLayout(new GridLayout(1, 2));
        frame.getContentPane().add(undirectedView);
        frame.getContentPane().add(directedView);
        frame.setSize(800, 360);
        frame.setVisible(true);
    }
}
