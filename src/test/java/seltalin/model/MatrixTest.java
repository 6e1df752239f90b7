/*
 * Tests Matrix and its IntegerMatrix and VectorMatrix forms. The tests cover how the grid grows
 * and shrinks, how removals reset cells but keep the shape, how the Collection methods treat the
 * grid as cells in row-major order, and what each subclass keeps in default cells. The helper
 * filled numbers each cell by its row-major position.
 */
package seltalin.model;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Test;

public class MatrixTest {

    private static Matrix filled(int rows, int cols) {
        Matrix m = new Matrix(rows, cols);
        for (int i = 0; i < rows; i++)
            for (int j = 0; j < cols; j++)
                m.put(i, j, Integer.valueOf(i * cols + j));
        return m;
    }

    @Test
    public void gridGrowsOnAddAndExpandKeepsTopLeftBlock() {
        Matrix m = filled(2, 3);
        assertEquals(Integer.valueOf(5), m.get(1, 2));

        // add, unlike put, grows the grid to reach row 4; the test expects 5 rows and 7 columns,
        // with the old cells kept.
        m.add(4, 0, "x");
        assertEquals(5, m.getRows());
        assertEquals(7, m.getCols());
        assertEquals("x", m.get(4, 0));
        assertEquals(Integer.valueOf(5), m.get(1, 2));
        assertNull(m.get(3, 6));

        // Shrinking to 2 by 2 keeps the top-left block, so (1,1) still holds 1 * 3 + 1 = 4.
        // expandBy(1) then gives 3 by 3 with a null new cell.
        m.expandTo(2, 2);
        assertEquals(Integer.valueOf(4), m.get(1, 1));
        m.expandBy(1);
        assertEquals(3, m.getRows());
        assertEquals(3, m.getCols());
        assertNull(m.get(2, 2));

        try {
            m.put(3, 0, "out");
            fail("put does not grow the grid");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void removesResetCellsAndKeepTheShape() {
        Matrix m = filled(3, 3);
        m.remove(0, 1);
        assertNull(m.get(0, 1));
        // removeRow and removeCol clear a whole row or column but keep the grid 3 by 3.
        m.removeRow(1);
        assertNull(m.get(1, 0));
        assertNull(m.get(1, 2));
        m.removeCol(2);
        assertNull(m.get(2, 2));
        assertEquals(Integer.valueOf(6), m.get(2, 0));
        // remove(int) is expected to clear column 0: (2,0) becomes null while (2,1) keeps 7.
        m.remove(0);
        assertNull(m.get(0, 0));
        assertNull(m.get(2, 0));
        assertEquals(Integer.valueOf(7), m.get(2, 1));
        assertEquals(3, m.getRows());
        assertEquals(3, m.getCols());

        // clear resets the grid to a single null cell.
        m.clear();
        assertEquals(1, m.getRows());
        assertEquals(1, m.getCols());
        assertNull(m.get(0, 0));
    }

    @Test
    public void collectionMethodsTreatTheGridAsRowMajorCells() {
        Matrix m = new Matrix(2, 3);
        // size counts every cell, nulls included. isEmpty is true while all cells are null.
        assertEquals(6, m.size());
        assertTrue(m.isEmpty());

        m.put(0, 1, "a");
        m.put(1, 0, "b");
        m.put(1, 2, "a");
        assertFalse(m.isEmpty());
        assertTrue(m.contains("b"));
        assertTrue(m.containsAll(Arrays.asList("a", "b")));
        assertFalse(m.containsAll(Arrays.asList("a", "c")));
        assertArrayEquals(new Object[] {null, "a", null, "b", null, "a"}, m.toArray());

        // The iterator skips null cells and yields a, b, a in row-major order.
        Iterator it = m.iterator();
        assertTrue(it.hasNext());
        assertEquals("a", it.next());
        assertTrue(it.hasNext());
        assertEquals("b", it.next());
        assertTrue(it.hasNext());
        assertEquals("a", it.next());
        assertFalse(it.hasNext());

        // add and addAll store nothing and return false.
        assertFalse(m.add("c"));
        assertFalse(m.addAll(Arrays.asList("c")));
        assertFalse(m.contains("c"));

        // remove(Object) clears only the first match in row-major order, (0,1), and leaves (1,2).
        assertTrue(m.remove("a"));
        assertNull(m.get(0, 1));
        assertEquals("a", m.get(1, 2));
        assertFalse(m.remove("c"));

        assertTrue(m.retainAll(Arrays.asList("a")));
        assertNull(m.get(1, 0));
        // Once no a is left, a second removeAll returns false. The cell count stays 6.
        assertTrue(m.removeAll(Arrays.asList("a", "c")));
        assertFalse(m.removeAll(Arrays.asList("a")));
        assertTrue(m.isEmpty());
        assertEquals(6, m.size());
    }

    @Test
    public void integerMatrixHoldsItsDefaultInEveryDefaultCell() {
        IntegerMatrix m = new IntegerMatrix(2);
        // Both constructors fill default cells with Integer.MAX_VALUE.
        assertEquals(Integer.MAX_VALUE, m.getInt(0, 0));
        assertEquals(Integer.MAX_VALUE, new IntegerMatrix().getInt(0, 0));

        m.put(1, 1, 4);
        // The new default applies to cells made by later growth and to cells reset by remove,
        // while 4, which was set earlier, stays.
        m.setDefaultIntegerValue(-1);
        m.add(3, 0, 9);
        assertEquals(4, m.getInt(1, 1));
        assertEquals(9, m.getInt(3, 0));
        assertEquals(-1, m.getInt(4, 4));
        m.remove(1, 1);
        assertEquals(-1, m.getInt(1, 1));
    }

    @Test
    public void vectorMatrixGivesEachCellItsOwnVector() {
        VectorMatrix m = new VectorMatrix(2);
        assertTrue(m.isEmpty());
        // Each cell has its own Vector: adding to (0,0) leaves the others empty, and isEmpty then
        // counts that content.
        m.getVector(0, 0).add("x");
        assertEquals(0, m.getVector(0, 1).size());
        assertEquals(0, m.getVector(1, 1).size());
        assertFalse(m.isEmpty());
        // Growing by add also gives new cells, such as (2,0), their own empty Vectors.
        m.add(3, 3, m.getDefaultValue());
        assertEquals(0, m.getVector(2, 0).size());
        // After remove, the cell holds an empty Vector again, so the matrix counts as empty.
        m.remove(0, 0);
        assertTrue(m.isEmpty());
    }
}
