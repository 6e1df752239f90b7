/*
 * Checks that the reflection-built pool makes new instances when empty, returns checked-in ones
 * last-in-first-out, gives null for a class lacking a no-argument constructor, and refuses unknown
 * class names.
 */
package seltalin.util.pooling;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReflectionPoolTest {

    @Test
    public void poolMakesInstancesWhenEmptyAndReusesTheLastOneIn() throws Exception {
        Pool pool = new ReflectionPool("java.lang.StringBuilder");
        Object first = pool.checkOut();
        Object second = pool.checkOut();
        assertTrue(first instanceof StringBuilder);
        assertNotSame(first, second);
        pool.checkIn(first);
        pool.checkIn(second);
        assertSame(second, pool.checkOut());
        assertSame(first, pool.checkOut());
        // Both pooled instances are out, so this one is freshly made.
        assertNotSame(first, pool.checkOut());

        assertNull(new ReflectionPool(Integer.class).checkOut());
        try {
            new ReflectionPool("no.such.Type");
            fail("an unknown class name is refused");
        } catch (ClassNotFoundException expected) {
        }
    }
}
