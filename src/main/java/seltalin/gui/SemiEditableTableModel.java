/*
 * Wraps a Swing DefaultTableModel so that only cells in a fixed set of column indices report as
 * editable, whatever their row. The column list is set once at construction and read on every
 * isCellEditable call.
 */
package seltalin.gui;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * This only allows certain columns to be edited.  Any cell in the defined columns are editable.
 */
class SemiEditableTableModel extends
        DefaultTableModel {

    /**
     * These are the column indices that allow editing. Null means no cell is editable. The
     * caller's array is kept by reference, not copied.
     */
    protected int [] editableColumns;

/** Creates a new instance of SemiEditableTableModel */
    public SemiEditableTableModel(int [] columns) {
        super();
        editableColumns = columns;
    }

    public SemiEditableTableModel(Vector data, Vector columnNames, int [] newEditableColumns) {
        super(data, columnNames);
        editableColumns = newEditableColumns;
    }

    public SemiEditableTableModel(Object[][] data, Object[] columnNames, int [] newEditableColumns) {
        super(data, columnNames);
        editableColumns = newEditableColumns;
    }

    public boolean isCellEditable(int row, int col) {
        if (editableColumns == null)
            return false;

        // Linear scan over the allowed columns; e.g. with {1, 3}, column 3 matches on the second
        // pass and column 2 falls through to false.
        for (int ctr=0; ctr<editableColumns.length; ctr++) {
            if (editableColumns[ctr] == col)
                return true;
        }

        return false;
    }
}
