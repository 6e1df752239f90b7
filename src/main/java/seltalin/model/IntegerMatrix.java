/*
 * Specializes Matrix to hold Integer cells. Int-typed accessors box values on the way in and unbox
 * them on the way out, and a settable int supplies the value used to build each default cell.
 */
package seltalin.model;

/**
 * This is a special case of a Matrix which only contains Java Integer objects.  It has a default value as well.
 */
public class IntegerMatrix extends Matrix {
    protected int defaultIntegerValue = Integer.MAX_VALUE;

    public IntegerMatrix() {
        this(1, 1);
    }

    public IntegerMatrix(int size) {
        this(size, size);
    }

    public IntegerMatrix(int rows, int cols) {
        // Matrix's constructor runs before defaultIntegerValue is set, so the grid is only filled
        // here, once the default is in place.
        super(0, 0);
        expandTo(rows, cols);
    }

    public int getDefaultIntegerValue() {
        return defaultIntegerValue;
    }

    public void setDefaultIntegerValue(int newValue) {
        defaultIntegerValue = newValue;
    }

    public Object getDefaultValue() {
        // Returns a fresh Integer on each call, as the Matrix contract for default values asks.
        return new Integer(defaultIntegerValue);
    }

    public int getInt(int row, int col) {
        // Throws ClassCastException if the cell holds a non-Integer, and NullPointerException if
        // it holds null.
        return ((Integer) data[row][col]).intValue();
    }

    public void put(int row, int col, int value) {
        super.put(row, col, new Integer(value));
    }

    public void add(int row, int col, int value) {
        super.add(row, col, new Integer(value));
    }
}
