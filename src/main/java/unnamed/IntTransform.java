package unnamed;

/**
 * Maps an int value to another int value.
 */
public interface IntTransform {

    /**
     * Maps inVal to a result; the range of results is left to each implementation.
     */
    public int transform(int inVal);
}
