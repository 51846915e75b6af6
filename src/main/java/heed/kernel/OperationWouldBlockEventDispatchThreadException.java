package heed.kernel;

/**
 * Thrown when an operation that waits for the kernel is called on the event dispatch thread,
 * which it would block while the kernel's progress is drawn there.
 */
public class OperationWouldBlockEventDispatchThreadException extends Exception {

    private static final long serialVersionUID = 1L;

    public OperationWouldBlockEventDispatchThreadException() {
        super();
    }

}
