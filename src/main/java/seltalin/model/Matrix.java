/*
 * Stores objects in a rectangular grid of row arrays, with numRows and numCols tracking its
 * current shape. Resizing always builds a new grid, copying the overlapping top-left block and
 * filling the rest from getDefaultValue, which subclasses override to choose their cell default.
 * Removing never shrinks the grid; it writes a default value back into the cell. The Collection
 * methods treat the grid as a flat, row-major run of cells, skipping null cells when searching and
 * iterating, and they refuse element-wise add in favour of add(row, col, value).
 */
package seltalin.model;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/**
 * This is a 2D matrix.  The objects in the Matrix are stored in a 2D array.
 */
public class Matrix implements Collection, Serializable {
    /**
     * There are always numRows rows, each of exactly numCols entries; only expandTo and clear
     * change this shape.
     */
    protected Object[][] data;
    protected int numRows = 0;
    protected int numCols = 0;

    public int getRows() {
        return numRows;
    }

    public int getCols() {
        return numCols;
    }

    public Matrix() {
        this(1, 1);
    }

    public Matrix(int size) {
        this(size, size);
    }

    /**
     * This initializes the Matrix to the row and column size specified.
     */
    public Matrix(int rows, int cols) {
        // data is still null here, but numRows and numCols are 0, so expandTo reads nothing from
        // it and only fills defaults.
        expandTo(rows, cols);
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                data[i][j] = getDefaultValue();
            }
        }
    }

    /**
     * This resets every element of a row to the default value.  The size of the Matrix is unchanged.
     */
    public void removeRow(int row) {
        for (int ctr = 0; ctr < numCols; ctr++) {
            remove(row, ctr);
        }

    }

    /**
     * This resets every element of a column to the default value.  The size of the Matrix is unchanged.
     */
    public void removeCol(int col) {
        for (int ctr = 0; ctr < numRows; ctr++) {
            remove(ctr, col);
        }

    }

    /**
     * This resets every element of both the row and the column with the given index to the default value.
     */
    public void remove(int element) {
        // The cell (element, element) lies in both the column and the row, so it is reset twice.
        // The grid must be at least element+1 in each direction.
        removeCol(element);
        removeRow(element);
    }

    /**
     * This removes the element from the Matrix and puts a default value in its place.
     */
    public void remove(int row, int column) {
        data[row][column] = getDefaultValue();
    }

    /**
     * This makes a matrix 0...newSize x 0...newSize in size.  This preserves the original data if it is in this range.
     */
    public void expandTo(int newSize) {
        expandTo(newSize, newSize);
    }

    /**
     * This makes a matrix 0...rowSize x 0...colSize.  This preserves any data if it fits within the new matrix size.
     * This will always do a copy.
     */
    public void expandTo(int rowSize, int colSize) {
        // Only the overlapping top-left block survives; e.g. going from 2x3 to 4x2 keeps rows 0-1
        // and columns 0-1, and fills the other four cells with defaults.
        int rowMin = Math.min(numRows, rowSize);
        int colMin = Math.min(numCols, colSize);
        // A negative size makes this allocation throw before any field has changed.
        Object[][] newData = new Object[rowSize][];
        for (int ctr = 0; ctr < rowSize; ctr++) {
            newData[ctr] = new Object[colSize];
            for (int ctr2 = 0; ctr2 < colSize; ctr2++) {
                if (ctr < rowMin && ctr2 < colMin)
                    newData[ctr][ctr2] = data[ctr][ctr2];
                else
                    newData[ctr][ctr2] = getDefaultValue();
            }
        }

        numRows = rowSize;
        numCols = colSize;
        data = newData;
    }

    /**
     * This increases the size of a matrix to newSize+size(Rows and Cols) x newSize+size(Rows and Cols).  This
     * preserves the original data if it is in this range.
     */
    public void expandBy(int newSize) {
        expandBy(newSize, newSize);
    }

    /**
     * This makes a matrix rowSize+size(Rows) x colSize+size(Cols) in size.  This preserves any data if it fits within
     * the new matrix size.  This will always do a copy.
     */
    public void expandBy(int rowAmount, int colAmount) {
        // Negative amounts shrink the grid, dropping any cells beyond the new bounds.
        expandTo(rowAmount + numRows, colAmount + numCols);
    }

    /**
     * This returns the object stored in the given location.  Be sure to cast this to the object which you expect it to
     * be (if you're submitting it of a specific object type).
     */
    public Object get(int row, int col) {
        return data[row][col];
    }

    /**
     * This stores the value at the given location.  This does not allow position expansion.
     */
    public void put(int row, int col, Object value) {
        // Indices outside the current bounds throw ArrayIndexOutOfBoundsException; use add to grow
        // the grid.
        data[row][col] = value;
    }

    /**
     * This stores the value at the given location.  This does allow position expansion.  This
     * allows row and col to be any non-negative value.  If it exceeds the size of the matrix, or if the size is 0x0,
     * then the matrix will automatically expand to fit the needed row/col size.  It will not expand it without a limit;
     * it will do a doubling in the row/col size if needed.
     */
    public void add(int row, int col, Object value) {
        // Each pass grows both dimensions to 2n+1, even when only one of them is short. For
        // example, a 3x3 grid written at row 5 becomes 7x7 in one pass, and a 1x1 grid written at
        // column 10 goes 1, 3, 7, 15.
        while (row >= numRows || col >= numCols)
            expandTo(2 * numRows + 1, 2 * numCols + 1);

        put(row, col, value);
    }

    /**
     * This is what should be overwritten if you want to specify a different default value.  This should return a new
     * object each time called so it is not the same object reference each time.
     */
    public Object getDefaultValue() {
        return null;
    }

    public Object[] toArray(Object[] a) {
        // Cells are laid out row-major, so cell (r, c) lands at index r*numCols + c; e.g. in a 2x3
        // grid, row 1 starts at index 3.
        if (a.length < numRows * numCols)
            a = (Object[]) Array.newInstance(a.getClass().getComponentType(), numRows * numCols);

        for (int ctr = 0; ctr < numRows; ctr++) {
            System.arraycopy(data[ctr], 0, a, ctr * numCols, numCols);
        }

        // Following the Collection contract, a larger array gets a null just after the last cell
        // to mark the end.
        if (a.length > numRows * numCols)
            a[numRows * numCols] = null;

        return a;
    }

    public Object[] toArray() {
        return toArray(new Object[0]);
    }

    public int size() {
        // Counts every cell, null or not, so the size can be nonzero while isEmpty is true.
        return (numRows * numCols);
    }

    public boolean isEmpty() {
        // Empty means every cell is null, whatever the size.
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                if (data[i][j] != null)
                    return false;
            }
        }

        return true;
    }

    /**
     * This is not allowed.  You must use add(row, col, value).
     */
    public boolean add(Object o) {
        // Always refuses, since a cell position is needed; the matrix is left unchanged.
        return false;
    }

    /**
     * This is not allowed.
     */
    public boolean addAll(Collection c) {
        return false;
    }

    public boolean remove(Object o) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                // Only the first match in row-major order is reset, so one call clears a single
                // occurrence.
                if (data[i][j] != null && data[i][j].equals(o)) {
                    remove(i, j);
                    return true;
                }
            }
        }

        return false;
    }

    public void clear() {
        // Resets to a 1x1 grid holding one default value rather than to 0x0.
        data = new Object[1][1];
        numRows = 1;
        numCols = 1;
        data[0][0] = getDefaultValue();
    }

    public boolean retainAll(Collection c) {
        boolean changed = false;
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                // Null cells are kept whatever c holds; every other cell whose value is not in c
                // is reset to the default.
                if (data[i][j] != null && !c.contains(data[i][j])) {
                    remove(i, j);
                    changed = true;
                }
            }
        }

        return changed;
    }

    public boolean removeAll(Collection c) {
        Iterator iterator = c.iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            // Each element of c clears at most one matching cell, so a value stored twice is
            // cleared only as many times as it appears in c.
            if (remove(iterator.next()))
                changed = true;
        }

        return changed;
    }

    public boolean contains(Object o) {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                if (data[i][j] != null && data[i][j].equals(o)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean containsAll(Collection c) {
        Object o;
        // An empty collection yields true.
        for (Iterator i = c.iterator(); i.hasNext();) {
            o = i.next();
            if (!contains(o)) {
                return false;
            }
        }

        return true;
    }

    public Iterator iterator() {
        return new Iterator() {
            int rowCtr = 0;
            int colCtr = -1;
            boolean found = false;

            // Advances to the next non-null element; next() returns the element found here.
            public boolean hasNext() {
                // Steps one column forward, wrapping to the next row, until it finds a non-null
                // cell or passes the end. It moves only once per next, however often it is called.
                if (!found) do {
                    colCtr++;
                    if (colCtr >= numCols) {
                        colCtr = 0;
                        rowCtr++;
                    }
                } while (rowCtr < numRows && data[rowCtr][colCtr] == null);
                found = true;

                // Past the end, rowCtr equals numRows; the loop condition short-circuits, so no
                // row beyond the grid is read.
                if (rowCtr < numRows)
                    return true;

                return false;
            }

            public Object next() {
                hasNext();
                found = false;
                return data[rowCtr][colCtr];
            }

            public void remove() {
            }
        };
    }
}
