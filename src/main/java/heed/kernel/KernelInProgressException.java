package heed.kernel;

/**
 * Thrown when the kernel is asked to run while a run is already in progress.
 */
public class KernelInProgressException extends Exception {

    private static final long serialVersionUID = 1L;

    public KernelInProgressException() {
        super();
    }

}
