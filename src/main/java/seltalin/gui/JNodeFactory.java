package seltalin.gui;

/**
 * Makes the JNode that shows a node's value; JGraph asks it for one for each node.
 */
public class JNodeFactory {
    public JNodeFactory() {
    }

    public JNode produceJNode(Object value) {
        return new JNode(value);
    }
}
