/*
 * Checks that SemiEditableTableModel lets only the columns listed in its int array be edited, and
 * that a model built from null alone edits no cell.
 */
package seltalin.gui;

import static org.junit.Assert.*;

import org.junit.Test;

public class SemiEditableTableModelTest {

    @Test
    public void onlyTheListedColumnsAreEditable() {
        SemiEditableTableModel model = new SemiEditableTableModel(new Object[2][4], new Object[4], new int[] {1, 3});
        assertTrue(model.isCellEditable(0, 1));
        assertTrue(model.isCellEditable(1, 3));
        assertFalse(model.isCellEditable(1, 2));
        assertFalse(new SemiEditableTableModel(null).isCellEditable(0, 0));
    }
}
