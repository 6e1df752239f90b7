/*
 * Specializes Matrix so every cell holds a Vector. It supplies an empty Vector as the default, and
 * counts the matrix as empty when every cell's Vector is empty, rather than when every cell is
 * null.
 */
package seltalin.model;

import java.util.Vector;

/**
 * This is a special case of a Matrix which only contains Vector objects.
 */
public class VectorMatrix extends Matrix {

    public VectorMatrix() {
        this(1, 1);
    }

    public VectorMatrix(int size) {
        this(size, size);
    }

    public VectorMatrix(int rows, int cols) {
        super(rows, cols);
    }

    public Vector getVector(int row, int col) {
        return (Vector) super.get(row, col);
    }

    public Object getDefaultValue() {
        // A new Vector on each call keeps cells from sharing one list, so adding to one cell's
        // Vector leaves the other cells untouched.
        return new Vector<>();
    }

    public boolean isEmpty() {
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < numCols; j++) {
                // Every cell is cast, so a null or non-Vector cell stored with put throws here.
                if (((Vector) data[i][j]).size() != 0)
                    return false;
            }
        }

        return true;
    }
}
