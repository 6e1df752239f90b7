/*
 * Tests JGraph and DraggableContainer by calling Swing directly, with no window shown. The tests
 * check that node components follow the model, that painting draws edges, that mouse presses
 * select and drag nodes, and that only DraggableComponents are taken as children. Helper methods
 * read the node values from the view's children, send synthetic left-button mouse events, and
 * paint into an image to look for a black edge pixel between two nodes.
 */
package seltalin.gui;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.Test;

import seltalin.event.GraphSelectionEvent;
import seltalin.event.GraphSelectionListener;
import seltalin.model.graph.Edge;
import seltalin.model.graph.Graph;
import seltalin.model.graph.GraphModel;
import seltalin.model.graph.UndirectedGraph;

public class JGraphTest {

    private static List values(JGraph view) {
        List values = new ArrayList();
        // Each child is cast to a DraggableComponent wrapping a JNode; the list keeps the view's
        // child order, which the tests compare with the model's node order.
        for (Component c : view.getComponents())
            values.add(((JNode) ((DraggableComponent) c).getComponent()).getValue());
        return values;
    }

    private static DraggableComponent componentOf(JGraph view, Object value) {
        // indexOf gives -1 for a value with no node, and getComponent(-1) then throws
        // ArrayIndexOutOfBoundsException.
        return (DraggableComponent) view.getComponent(values(view).indexOf(value));
    }

    private static void mouse(Component target, int id, int x, int y) {
        // A left-button event with click count 1; dispatchEvent hands it straight to the target's
        // listeners, so its effect can be seen on the next line.
        target.dispatchEvent(new MouseEvent(target, id, 0L, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false,
                MouseEvent.BUTTON1));
    }

    /**
     * Paints the view with "a" at the top left and "b" below right, and tells whether the column
     * three quarters of the way from a's right edge to b's left edge holds a black pixel.
     */
    private static boolean edgeLineDrawn(JGraph view) {
        DraggableComponent a = componentOf(view, "a");
        DraggableComponent b = componentOf(view, "b");
        view.setSize(300, 200);
        a.setLocation(10, 10);
        b.setLocation(200, 140);
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 300, 200);
        view.paint(g);
        g.dispose();
        // For example, if a were 40 wide, its right edge would be at 50, and x would be (50 + 3 *
        // 200) / 4 = 162.
        int x = (a.getX() + a.getWidth() + 3 * b.getX()) / 4;
        for (int y = a.getY() + a.getHeight(); y < b.getY(); y++)
            if (image.getRGB(x, y) == 0xff000000)
                return true;
        return false;
    }

    @Test
    public void viewFollowsItsModelAndPaintsItsEdges() {
        UndirectedGraph model = new UndirectedGraph();
        model.addNode("a");
        model.addNode("b");
        JGraph view = new JGraph(model);
        assertEquals(List.of("a", "b"), values(view));
        // With no edges, nothing is drawn across the gap.
        assertFalse(edgeLineDrawn(view));
        model.addEdge("b", "a", Integer.valueOf(3));
        model.addEdge("a", "a", Integer.valueOf(4));
        assertTrue(edgeLineDrawn(view));

        model.addNode("c");
        // After a is removed, the view is expected to hold b and c in that order.
        model.removeNode("a");
        assertEquals(List.of("b", "c"), values(view));

        Graph directed = new Graph();
        directed.addNode("a");
        directed.addNode("b");
        view.setModel(directed);
        // After setModel, changes to the old model no longer reach the view.
        model.addNode("d");
        assertEquals(List.of("a", "b"), values(view));
        // A directed edge from b to a also draws a line across the same gap.
        directed.addEdge(new Edge("b", "a", "5"));
        assertTrue(view.getModel().isDirected());
        assertTrue(edgeLineDrawn(view));
    }

    @Test
    public void pressesSelectNodesAndAClickOnTheBackgroundDeselects() {
        UndirectedGraph model = new UndirectedGraph();
        model.addNode("a");
        model.addNode("b");
        // Headless, the view has no window; it stands for its own top-level ancestor, which
        // mouseClicked repaints.
        JGraph view = new JGraph(model) {
            public Container getTopLevelAncestor() {
                return this;
            }
        };
        final List heard = new ArrayList();
        view.addGraphSelectionListener(new GraphSelectionListener() {
            public void valueChanged(GraphSelectionEvent e) {
                // The event source is the model, not the view.
                assertSame(model, e.getSource());
                heard.add(e.getEventType() + " " + e.getValue());
            }
        });

        DraggableComponent a = componentOf(view, "a");
        mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5);
        assertSame(a, view.getCurrentComponent());
        mouse(componentOf(view, "b"), MouseEvent.MOUSE_PRESSED, 5, 5);
        mouse(view, MouseEvent.MOUSE_CLICKED, 150, 150);
        assertNull(view.getCurrentComponent());
        // Pressing b first deselects a and then selects b. The click on the empty background then
        // deselects b.
        assertEquals(List.of("1 a", "2 a", "1 b", "2 b"), heard);
    }

    @Test
    public void draggingMovesANodeByTheMouseMotion() {
        JGraph view = new JGraph(new UndirectedGraph());
        ((UndirectedGraph) view.getModel()).addNode("a");
        DraggableComponent a = componentOf(view, "a");
        a.setLocation(30, 40);
        mouse(a, MouseEvent.MOUSE_PRESSED, 5, 5);
        // The press at (5,5) and the drag to (25,15) are both in a's own coordinates: x = 30 + 25
        // - 5 = 50 and y = 40 + 15 - 5 = 50.
        mouse(a, MouseEvent.MOUSE_DRAGGED, 25, 15);
        assertEquals(50, a.getX());
        assertEquals(50, a.getY());
    }

    @Test
    public void containerTakesOnlyDraggableComponents() {
        DraggableContainer container = new DraggableContainer();
        JLabel label = new JLabel("x");
        // Every add overload refuses a plain JLabel; the overloads that return a Component return
        // null, and the count stays 0.
        assertNull(container.add(label));
        assertNull(container.add("x", label));
        assertNull(container.add(label, 0));
        container.add(label, (Object) null);
        container.add(label, null, 0);
        assertEquals(0, container.getComponentCount());

        container.add(new DraggableComponent(container, new JLabel("1")));
        container.add("2", new DraggableComponent(container, new JLabel("2")));
        container.add(new DraggableComponent(container, new JLabel("3")), 0);
        container.add(new DraggableComponent(container, new JLabel("4")), (Object) null);
        container.add(new DraggableComponent(container, new JLabel("5")), null, 0);
        // Each of the five overloads accepts a DraggableComponent.
        assertEquals(5, container.getComponentCount());
    }
}
