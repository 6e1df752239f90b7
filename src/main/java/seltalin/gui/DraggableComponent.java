package seltalin.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

/**
 * Holds one component inside a DraggableContainer, sized to it.  A mouse press makes it the
 * container's current component, and dragging moves it by the mouse's motion.
 */
public class DraggableComponent extends JComponent {
    protected DraggableContainer container;
    protected Component component;
    /**
     * Where the mouse was pressed, in this component's coordinates; a drag keeps that point under
     * the mouse.
     */
    private Point pressPoint = new Point();

    public DraggableComponent(DraggableContainer container, Component component) {
        this.container = container;
        this.component = component;
        component.setSize(component.getPreferredSize());
        add(component);
        setSize(component.getSize());

        MouseInputAdapter mouseHandler = new MouseInputAdapter() {
            public void mousePressed(MouseEvent e) {
                pressPoint = e.getPoint();
                container.setCurrentComponent(DraggableComponent.this);
                container.repaint();
            }

            public void mouseDragged(MouseEvent e) {
                setLocation(getX() + e.getX() - pressPoint.x, getY() + e.getY() - pressPoint.y);
                // The container draws the edges between its components, so they follow.
                container.repaint();
            }
        };
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
    }

    public Component getComponent() {
        return component;
    }

    /**
     * The container's current component is drawn with a blue frame around it.
     */
    public void paint(Graphics g) {
        super.paint(g);
        if (container.getCurrentComponent() == this) {
            g.setColor(Color.blue);
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
        }
    }
}
