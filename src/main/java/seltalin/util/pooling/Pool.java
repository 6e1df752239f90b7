package seltalin.util.pooling;

/**
 *  A pool of objects: checkOut hands one out, checkIn takes one back for
 *  later reuse.
 */
public interface Pool {
    public Object checkOut();

    public void checkIn(Object returnedObject);
}
