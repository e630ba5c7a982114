package unnamed;

/**
 * Scheme that writes each field with a header and ends a struct with a stop marker.
 */
public abstract class StandardScheme implements Scheme {
}
