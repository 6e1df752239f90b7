package seltalin.gui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shows one node of a graph: its value's text in a box.
 */
public class JNode extends JLabel {
    protected Object value;
    /**
     * The radius of the loop drawn for a self-edge; negative means none is set, and JGraph picks
     * one from the width.
     */
    protected int radius = -1;

    public JNode(Object value) {
        super(String.valueOf(value), CENTER);
        this.value = value;
        setOpaque(true);
        setBackground(Color.white);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black),
                BorderFactory.createEmptyBorder(6, 12, 6, 12)));
    }

    public Object getValue() {
        return value;
    }

    public int getRadius() {
        return radius;
    }
}
