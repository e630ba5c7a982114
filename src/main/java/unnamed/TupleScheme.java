package unnamed;

/**
 * Scheme that writes the fields' values in order, without headers.
 */
public abstract class TupleScheme implements Scheme {
}
