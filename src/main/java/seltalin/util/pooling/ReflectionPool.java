package seltalin.util.pooling;

import java.util.Vector;

/**
 *  A synchronized reflection-based pool bean.  This implementation uses a
 *  Vector to expand and contract correctly upon usage.  The size of the vector
 *  grows and shrinks as objects are checked in and out.
 * 
 */

public class ReflectionPool implements Pool {

    protected Class poolClass;
    protected Vector freeObjects;

    /**
     *  Creates a ReflectionPool for the Class with the name given by classname.
     *  This delegates to ReflectionPool(newPoolClass).  If the Class is not
     *  found ClassNotFoundException is thrown.
     */
    public ReflectionPool(String classname) throws ClassNotFoundException {
        this(Class.forName(classname));
    }

    /**
     *  Creates a ReflectionPool for the given Class newPoolClass.
     */
    public ReflectionPool(Class newPoolClass) {
        poolClass = newPoolClass;
        freeObjects = new Vector();
    }

    /**
     *  Returns poolClass.
     */
    public Class getPoolClass() {
        return poolClass;
    }

    /**
     *  Checks out an object from the the Pool.  If freeObjects.size() == 0, a
     *  new Object of type poolClass is created using poolClass.newInstance(),
     *  or null is returned if that fails.  Otherwise, the last element is
     *  removed from freeObjects and returned.
     */
    public synchronized Object checkOut() {
        // When the pool is empty, every checkOut builds a fresh instance, so the pool never limits
        // how many objects exist; it only reuses the ones handed back.
        if (freeObjects.size() == 0) {
            try {
                // This needs an accessible no-argument constructor; any failure here turns into a
                // null return, so callers must test the result.
                return poolClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        } else {
            // Taking from the end makes the pool last-in first-out; removing the last index shifts
            // no other elements.
            Object toReturn = freeObjects.lastElement();
            freeObjects.removeElementAt(freeObjects.size() - 1);
            return toReturn;
        }
    }

    /**
     *  Accepts an Object that was returned to the Pool and adds the object to
     *  the set of objects in the Pool by inserting the Object at 
     *  freeObjects.size().
     */
    public synchronized void checkIn(Object returnedObject) {
        // Nothing stops a null or an object checked in twice; a duplicate would later go out to
        // two callers at once.
        freeObjects.insertElementAt(returnedObject, freeObjects.size());
    }
}
