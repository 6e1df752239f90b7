/*
 * Draws a graph model as a Swing container: each node value becomes a DraggableComponent wrapping
 * a JNode made by the factory, and edges are painted as lines between those components, labelled
 * with their costs. setModel builds the components and the nodeLookup map from node value to
 * component. It then registers this view so the node and edge callbacks keep the components in
 * step and trigger repaints. paintComponent visits each node pair once, and for directed models
 * marks each direction with a half arrowhead at the node it points to. Selection of a component is
 * passed on to GraphSelectionListeners as a node selection or deselection carrying the node value.
 */
package seltalin.gui;

import seltalin.event.DraggableComponentSelectionEvent;
import seltalin.event.DraggableComponentSelectionListener;
import seltalin.event.GraphEvent;
import seltalin.event.GraphListener;
import seltalin.event.GraphSelectionEvent;
import seltalin.event.GraphSelectionListener;
import seltalin.model.graph.AbstractGraphModel;
import seltalin.model.graph.Edge;
import seltalin.model.graph.Graph;
import seltalin.model.graph.GraphModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.event.EventListenerList;

public class JGraph extends DraggableContainer implements GraphListener, DraggableComponentSelectionListener {
    /**
     * Graph-type codes taken by the constructors; the no-argument constructor passes
     * DIRECTED_GRAPH, while painting picks directed or undirected drawing from model.isDirected().
     */
    public static final int DIRECTED_GRAPH = 1;
    public static final int UNDIRECTED_GRAPH = 2;
    /**
     * Length in pixels of a half arrowhead along the edge; both shapes are HEAD long and HEAD/2 =
     * 7.5 wide.
     */
    public static final float HEAD = 15.0f;
    /**
     * Half-arrow triangles in edge-local coordinates where +x runs along the edge; drawEdge only
     * reads them through a transform, so one static copy serves every instance.
     */
    private static GeneralPath halfArrowPath1;
    private static GeneralPath halfArrowPath2;
    protected GraphModel model;
    /**
     * Maps each model node value to the DraggableComponent showing it, so painting can find node
     * positions; setModel rebuilds it with the key-matching rule the model asks for.
     */
    protected Map nodeLookup;
    protected JNodeFactory factory;

    /**
     * Triangle (0,0), (15,0), (0,7.5): its tip at (HEAD,0) is placed on the right endpoint of an
     * edge, so it points at the right node, with its body on the local +y side.
     */
    private static GeneralPath createHalfArrow1() {
        GeneralPath path = new GeneralPath();
        path.moveTo(0.0f, 0.0f);
        path.lineTo(HEAD, 0.0f);
        path.lineTo(0.0f, 7.5f);
        path.closePath();
        return path;
    }

    /**
     * Triangle (15,0), (15,-7.5), (0,0): its tip at the origin is placed on the left endpoint, so
     * it points at the left node, with its body on the local -y side.
     */
    private static GeneralPath createHalfArrow2() {
        GeneralPath path = new GeneralPath();
        path.moveTo(HEAD, 0.0f);
        path.lineTo(HEAD, -7.5f);
        path.lineTo(0.0f, 0.0f);
        path.closePath();
        return path;
    }
    protected EventListenerList listenerList = new EventListenerList();

    public void addGraphSelectionListener(GraphSelectionListener l) {
        listenerList.add(GraphSelectionListener.class, l);
    }

    public void removeGraphSelectionListener(GraphSelectionListener l) {
        listenerList.remove(GraphSelectionListener.class, l);
    }

    /**
     * Walks the array from the end in steps of two, because EventListenerList stores class and
     * listener in alternating slots, and builds the event once, on the first match; type 1 means
     * selected.
     */
    protected void fireNodeSelected(Object source, Object value) {
        Object listeners[] = listenerList.getListenerList();
        GraphSelectionEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == GraphSelectionListener.class) {
                if(e == null)
                    e = new GraphSelectionEvent(source, 1, value);
                ((GraphSelectionListener)listeners[i + 1]).valueChanged(e);
            }
        }

    }

    /**
     * Same walk as fireNodeSelected, with event type 2 for deselection.
     */
    protected void fireNodeDeselected(Object source, Object value) {
        Object listeners[] = listenerList.getListenerList();
        GraphSelectionEvent e = null;
        for(int i = listeners.length - 2; i >= 0; i -= 2) {
            if(listeners[i] == GraphSelectionListener.class) {
                if(e == null)
                    e = new GraphSelectionEvent(source, 2, value);
                ((GraphSelectionListener)listeners[i + 1]).valueChanged(e);
            }
        }

    }

    /**
     * Discards all children and makes one component per node in model order, so the factory must
     * already be set, as every constructor does first. The old model is cast to AbstractGraphModel
     * to detach it, so an old model of another class throws ClassCastException.
     */
    public void setModel(GraphModel newModel) {
        removeAll();
        if(model != null)
            ((AbstractGraphModel)model).removeGraphListener(this);
        model = newModel;
        newModel.addGraphListener(this);
        // Hashtable matches keys by equals and hashCode and rejects null keys; IdentityHashMap
        // matches only the same object, so two equal but distinct node values stay separate.
        if(model.getUseDotEquals())
            nodeLookup = new Hashtable();
        else
            nodeLookup = new IdentityHashMap();
        Vector nodes = model.getNodes();
        for(int ctr = 0; ctr < nodes.size(); ctr++) {
            Object value = nodes.get(ctr);
            JNode newJNode = factory.produceJNode(value);
            DraggableComponent dc = new DraggableComponent(this, newJNode);
            add(dc);
            nodeLookup.put(value, dc);
        }

    }

    public void setJNodeFactory(JNodeFactory newFactory) {
        factory = newFactory;
    }

    public GraphModel getModel() {
        return model;
    }

    public JNodeFactory getJNodeFactory() {
        return factory;
    }

    public JGraph() {
        this(DIRECTED_GRAPH);
    }

    public JGraph(int graphType) {
        this(graphType, new JNodeFactory());
    }

    public JGraph(int graphType, JNodeFactory newFactory) {
        setJNodeFactory(newFactory);
        setModel(new Graph());
        addDraggableComponentSelectionListener(this);
    }

    public JGraph(GraphModel newModel) {
        this(newModel, new JNodeFactory());
    }

    public JGraph(GraphModel newModel, JNodeFactory newFactory) {
        setJNodeFactory(newFactory);
        setModel(newModel);
        addDraggableComponentSelectionListener(this);
    }

    public JGraph(Vector nodeVector, Vector edgeVector, int graphType) {
        this(nodeVector, edgeVector, graphType, new JNodeFactory());
    }

    /**
     * setModel runs before any node is added, so this view is already listening when the model
     * gains them; nodes go in before edges, and each edge element must be an Edge or the cast
     * throws.
     */
    public JGraph(Vector nodeVector, Vector edgeVector, int graphType, JNodeFactory newFactory) {
        AbstractGraphModel agm = new Graph();
        setJNodeFactory(newFactory);
        setModel(agm);
        for(int ctr = 0; ctr < nodeVector.size(); ctr++)
            agm.addNode(nodeVector.get(ctr));

        for(int ctr = 0; ctr < edgeVector.size(); ctr++)
            agm.addEdge((Edge)edgeVector.get(ctr));

        addDraggableComponentSelectionListener(this);
    }

    /**
     * Builds and indexes the component the same way setModel does, so the key matches what
     * painting later looks up.
     */
    public void nodeAdded(GraphEvent ge) {
        JNode newJNode = factory.produceJNode(ge.getValue());
        DraggableComponent dc = new DraggableComponent(this, newJNode);
        add(dc);
        nodeLookup.put(ge.getValue(), dc);
        repaint();
    }

    /**
     * Scans the children instead of using nodeLookup, comparing node values with equals whatever
     * rule the lookup uses; a child that is not a DraggableComponent fails the cast and is
     * skipped. Only the first match is removed; if none matches, the view just repaints.
     */
    public void nodeRemoved(GraphEvent ge) {
        Component components[] = getComponents();
        Component toRemove = null;
        DraggableComponent dc = null;
        for(int ctr = 0; ctr < components.length; ctr++) {
            try {
                dc = (DraggableComponent)components[ctr];
            }
            catch(Exception e) {
                continue;
            }
            if(((JNode)dc.getComponent()).getValue().equals(ge.getValue())) {
                toRemove = dc;
                break;
            }
        }

        if(toRemove != null) {
            remove(toRemove);
            nodeLookup.remove(ge.getValue());
        }
        repaint();
    }

    /**
     * Edges have no components of their own and are drawn in paintComponent, so a repaint is
     * enough.
     */
    public void edgeAdded(GraphEvent ge) {
        repaint();
    }

    public void edgeRemoved(GraphEvent ge) {
        repaint();
    }

    /**
     * The model, not this view, becomes the event source and the node value the payload; event
     * types other than 1 and 2 are ignored.
     */
    public void valueChanged(DraggableComponentSelectionEvent dcse) {
        Object source = getModel();
        Object node = ((JNode)dcse.getComponent().getComponent()).getValue();
        switch(dcse.getEventType()) {
            case 1:
                fireNodeSelected(source, node);
                break;

            case 2:
                fireNodeDeselected(source, node);
                break;
        }
    }

    /**
     * super.paintComponent clears the background first; Swing paints children after
     * paintComponent, so node components end up on top of the edge lines.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(model == null)
            return;
        if(model.isDirected())
            paintDirected(g);
        else
            paintUndirected(g);
    }

    /**
     * Keeps ctr2 <= ctr1 so each unordered pair, and each node with itself, is visited once,
     * asking only for edges from ctr1 to ctr2. All costs of a pair share one label, so costs 3 and
     * 5 give "3, 5".
     */
    private void paintUndirected(Graphics g) {
        Vector nodeVector = model.getNodes();
        Edge e = null;
        for(int ctr1 = 0; ctr1 < nodeVector.size(); ctr1++) {
            for(int ctr2 = 0; ctr2 <= ctr1; ctr2++) {
                Vector temp = model.getEdgesFromTo(nodeVector.get(ctr1), nodeVector.get(ctr2));
                if(temp.size() != 0) {
                    String text = null;
                    for(int ctr3 = 0; ctr3 < temp.size(); ctr3++) {
                        e = (Edge)temp.get(ctr3);
                        if(text == null)
                            text = e.getCost().toString();
                        else
                            text = text + ", " + e.getCost().toString();
                    }

                    if(ctr1 == ctr2)
                        drawSelfEdge((Graphics2D)g, (DraggableComponent)nodeLookup.get(nodeVector.get(ctr2)), text);
                    else
                        drawUndirectedEdge((Graphics2D)g, (DraggableComponent)nodeLookup.get(nodeVector.get(ctr1)), (DraggableComponent)nodeLookup.get(nodeVector.get(ctr2)), text);
                }
            }

        }

    }

    /**
     * Orders the nodes by x and by y (ties go to end) and joins facing corners inset by 1 or 2
     * pixels. With left at x=0, width 40, and right at x=100, the line runs from x=38 to x=101 and
     * midX is 139/2 = 69.
     */
    private void drawUndirectedEdge(Graphics2D g, DraggableComponent start, DraggableComponent end, String text) {
        Color tempColor = g.getColor(); FontMetrics metrics = g.getFontMetrics();
        DraggableComponent left, right, top, bottom;
        if(start.getX() < end.getX()) {
            left = start;
            right = end;
        } else {
            left = end;
            right = start;
        }
        if(start.getY() < end.getY()) {
            top = start;
            bottom = end;
        } else {
            top = end;
            bottom = start;
        }
        g.setColor(Color.black);
        // Right node higher: the line runs from left's top-right to right's bottom-left, and the
        // label is shifted left by its width so it ends at the midpoint.
        if(top == right) {
            int midX = (left.getX() + left.getWidth() - 2 + right.getX() + 1) / 2;
            int midY = (left.getY() + 1 + right.getY() + right.getHeight() - 2) / 2;
            g.drawString(text, midX - metrics.stringWidth(text), midY - metrics.getDescent());
            g.drawLine(left.getX() + left.getWidth() - 2, left.getY() + 1, right.getX() + 1, right.getY() + right.getHeight() - 2);
        } else {
            int midX = (left.getX() + left.getWidth() - 2 + right.getX() + 1) / 2;
            int midY = (left.getY() + left.getHeight() - 2 + right.getY() + 1) / 2;
            g.drawString(text, midX, midY - metrics.getDescent());
            g.drawLine(left.getX() + left.getWidth() - 2, left.getY() + left.getHeight() - 2, right.getX() + 1, right.getY() + 1);
        }
        g.setColor(tempColor);
    }

    /**
     * Visits pairs like paintUndirected but reads both directions: text1 holds costs from ctr1 to
     * ctr2, text2 those back. A pair with no edges either way is skipped, and a node gets a loop
     * only if it has self edges.
     */
    private void paintDirected(Graphics g) {
        Vector nodeVector = model.getNodes();
        Edge e = null;
        for(int ctr1 = 0; ctr1 < nodeVector.size(); ctr1++) {
            for(int ctr2 = 0; ctr2 <= ctr1; ctr2++) {
                Vector temp = model.getEdgesFromTo(nodeVector.get(ctr1), nodeVector.get(ctr2));
                if(temp.size() == 0 && ctr1 == ctr2)
                    continue;
                String text1 = null;
                for(int ctr3 = 0; ctr3 < temp.size(); ctr3++) {
                    e = (Edge)temp.get(ctr3);
                    if(text1 == null)
                        text1 = e.getCost().toString();
                    else
                        text1 = text1 + ", " + e.getCost().toString();
                }

                if(ctr1 == ctr2) {
                    drawEdge((Graphics2D)g, (DraggableComponent)nodeLookup.get(nodeVector.get(ctr1)), (DraggableComponent)nodeLookup.get(nodeVector.get(ctr2)), text1, null);
                    continue;
                }
                temp = model.getEdgesFromTo(nodeVector.get(ctr2), nodeVector.get(ctr1));
                if(temp.size() == 0 && text1 == null)
                    continue;
                String text2 = null;
                for(int ctr3 = 0; ctr3 < temp.size(); ctr3++) {
                    e = (Edge)temp.get(ctr3);
                    if(text2 == null)
                        text2 = e.getCost().toString();
                    else
                        text2 = text2 + ", " + e.getCost().toString();
                }

                drawEdge((Graphics2D)g, (DraggableComponent)nodeLookup.get(nodeVector.get(ctr1)), (DraggableComponent)nodeLookup.get(nodeVector.get(ctr2)), text1, text2);
            }
        }

    }

    /**
     * Draws a circle centred on the node's horizontal middle and radius+1 pixels above its
     * vertical middle, leaving out the part inside the node. theta is about the angle from the
     * circle's bottom to where it crosses the node's top edge. Width 50, height 40, radius 20 give
     * theta 90, so the arc sweeps 180 degrees from 360: the upper half.
     */
    private void drawSelfEdge(Graphics2D g, DraggableComponent node, String text) {
        Color tempColor = g.getColor(); FontMetrics metrics = g.getFontMetrics();
        g.setColor(Color.black);
        int radius = ((JNode)node.getComponent()).getRadius();
        // A negative radius is replaced by 2/5 of the width, rounded: width 50 gives 20.
        if(radius < 0)
            radius = (int)Math.rint((2D * node.getWidth()) / 5D);
        int x = (node.getX() + node.getWidth() / 2 - radius) - 1;
        int y = (node.getY() - 2 * radius - 1) + node.getHeight() / 2;
        // acos needs (radius - height/2)/radius in [-1, 1], that is a height from 0 to four times
        // the radius; outside that range it returns NaN.
        double theta = (Math.acos((radius - node.getHeight() / 2.0D) / radius) * 180D) / Math.PI;
        g.drawArc(x, y, radius * 2, radius * 2, (int)(270D + theta), (int)(360D - 2D * theta));
        g.drawString(text, node.getX() + node.getWidth() / 2 - metrics.stringWidth(text) / 2, node.getY() - 2 * radius - 1 - metrics.getDescent());
        g.setColor(tempColor);
    }
    /**
     * Scratch buffers reused for every arrowhead, so painting allocates no arrays or transforms
     * per edge.
     */
    private final int drawEdge_xVals[] = new int[4];
    private final int drawEdge_yVals[] = new int[4];
    private final AffineTransform drawEdge_at = new AffineTransform();

    /**
     * Draws a directed pair as one line, using the same corner rules as drawUndirectedEdge, with a
     * half arrowhead and label at each end that has edges; two identical components are drawn as a
     * loop instead.
     */
    private void drawEdge(Graphics2D g, DraggableComponent start, DraggableComponent end, String text1, String text2) {
        if(start == end) {
            drawSelfEdge(g, start, text1);
            return;
        }
        int x0 = 0;
        int x1 = 0;
        int y0 = 0;
        int y1 = 0;
        double text1TransX = 0.0D;
        double text1TransY = 0.0D;
        double text2TransX = 0.0D;
        double text2TransY = 0.0D;
        int text1X = 0;
        int text1Y = 0;
        int text2X = 0;
        int text2Y = 0;
        Color tempColor = g.getColor(); FontMetrics metrics = g.getFontMetrics();
        DraggableComponent left, right, top, bottom;
        if(start.getX() < end.getX()) {
            left = start;
            right = end;
        } else {
            left = end;
            right = start;
        }
        if(start.getY() < end.getY()) {
            top = start;
            bottom = end;
        } else {
            top = end;
            bottom = start;
        }
        // text1 comes in as the costs from start to end; swapping when start is the right node
        // makes text1 always mean left-to-right, with its arrowhead at the right node.
        if(start == right) {
            String sTemp = text1;
            text1 = text2;
            text2 = sTemp;
        }
        double rise;
        double run;
        // Normalised, (run, rise) equals (cos theta, sin theta). text1's anchor is HEAD back from
        // the right endpoint, so the tip lands on it. For 40x40 nodes at (0,100) and (100,0), the
        // line runs (38,101) to (101,38), giving run 0.707, rise -0.707 and an anchor near (90.4,
        // 48.6).
        if(top == right) {
            rise = right.getY() + right.getHeight() - 2 - (left.getY() + 1);
            run = (right.getX() + 1) - (left.getX() + left.getWidth() - 2);
            double dist = Math.sqrt(rise * rise + run * run);
            rise /= dist;
            run /= dist;
            double theta = Math.atan2(rise, run);
            int midX = (left.getX() + left.getWidth() - 2 + right.getX() + 1) / 2;
            int midY = (left.getY() + 1 + right.getY() + right.getHeight() - 2) / 2;
            // Rising case: text1 starts at midX, moved down by leading plus ascent, and text2 ends
            // at midX above the midpoint.
            if(text1 != null) {
                text1TransX = left.getX() + left.getWidth() - 2 + run * dist - HEAD * Math.cos(theta);
                text1TransY = left.getY() + 1 + rise * dist - HEAD * Math.sin(theta);
                text1X = midX;
                text1Y = midY + metrics.getLeading() + metrics.getAscent();
            }
            if(text2 != null) {
                text2TransX = left.getX() + left.getWidth() - 2;
                text2TransY = left.getY() + 1;
                text2X = midX - metrics.stringWidth(text2);
                text2Y = midY - metrics.getDescent();
            }
            x0 = left.getX() + left.getWidth() - 2;
            y0 = left.getY() + 1;
            x1 = right.getX() + 1;
            y1 = (right.getY() + right.getHeight()) - 2;
        } else {
            // Falling or level case: the line runs from left's bottom-right to right's top-left;
            // text1 ends at midX below the midpoint and text2 starts at midX above it.
            rise = (right.getY() + 1) - (left.getY() + left.getHeight() - 2);
            run = (right.getX() + 1) - (left.getX() + left.getWidth() - 2);
            double dist = Math.sqrt(rise * rise + run * run);
            rise /= dist;
            run /= dist;
            double theta = Math.atan2(rise, run);
            int midX = (left.getX() + left.getWidth() - 2 + right.getX() + 1) / 2;
            int midY = (left.getY() + left.getHeight() - 2 + right.getY() + 1) / 2;
            if(text1 != null) {
                text1TransX = left.getX() + left.getWidth() - 2 + run * dist - HEAD * Math.cos(theta);
                text1TransY = left.getY() + left.getHeight() - 2 + rise * dist - HEAD * Math.sin(theta);
                text1X = midX - metrics.stringWidth(text1);
                text1Y = midY + metrics.getLeading() + metrics.getAscent();
            }
            if(text2 != null) {
                text2TransX = left.getX() + left.getWidth() - 2;
                text2TransY = left.getY() + left.getHeight() - 2;
                text2X = midX;
                text2Y = midY - metrics.getDescent();
            }
            x0 = left.getX() + left.getWidth() - 2;
            y0 = (left.getY() + left.getHeight()) - 2;
            x1 = right.getX() + 1;
            y1 = right.getY() + 1;
        }
        g.setColor(Color.black);
        if(text1 != null) {
            drawEdge_at.setToIdentity();
            // Maps a local point (x, y) to (run*x - rise*y + tx, rise*x + run*y + ty): a rotation
            // by theta, then a move to the anchor.
            drawEdge_at.setTransform(run, rise, -rise, run, text1TransX, text1TransY);
            // getPolyPoints writes the arrow's points into the arrays passed in. Only the first 3
            // points are drawn, and the closePath segment fills the 4th slot. These
            // arrays are shared instance fields, so painting must stay on one thread.
            getPolyPoints(drawEdge_at, halfArrowPath1, drawEdge_xVals, drawEdge_yVals);
            g.fillPolygon(drawEdge_xVals, drawEdge_yVals, 3);
            g.drawString(text1, text1X, text1Y);
        }
        if(text2 != null) {
            drawEdge_at.setToIdentity();
            // text2's anchor is the left endpoint itself, where halfArrowPath2 has its tip.
            drawEdge_at.setTransform(run, rise, -rise, run, text2TransX, text2TransY);
            getPolyPoints(drawEdge_at, halfArrowPath2, drawEdge_xVals, drawEdge_yVals);
            g.fillPolygon(drawEdge_xVals, drawEdge_yVals, 3);
            g.drawString(text2, text2X, text2Y);
        }
        // The line is drawn after both arrowheads, and the caller's colour is then restored.
        g.drawLine(x0, y0, x1, y1);
        g.setColor(tempColor);
    }
    /**
     * Two floats are enough because the arrow paths use only moveTo and lineTo, each writing one
     * point; a curve segment would write up to six values.
     */
    private final float getPolyPoints_coords[] = new float[2];

    // Writes the vertices of the transformed arrow path into xPoints and yPoints.
    private void getPolyPoints(AffineTransform at, GeneralPath path, int xPoints[], int yPoints[]) {
        // The iterator applies the transform, so the shared static path is never changed; the
        // arrays need one slot per segment, closePath included.
        PathIterator p = path.getPathIterator(at);
        for(int ctr = 0; !p.isDone(); ctr++) {
            // For the closePath segment currentSegment writes no coordinates, so the previous
            // point is copied again.
            p.currentSegment(getPolyPoints_coords);
            xPoints[ctr] = (int)Math.rint(getPolyPoints_coords[0]);
            yPoints[ctr] = (int)Math.rint(getPolyPoints_coords[1]);
            p.next();
        }

    }

    static  {
        // Runs once at class load, before any instance can paint; the shapes are not changed
        // afterwards.
        halfArrowPath1 = createHalfArrow1();
        halfArrowPath2 = createHalfArrow2();
    }
}
