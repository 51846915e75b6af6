package heed.kernel;

/**
 * Told of each progress state of a kernel run.
 */
public interface KernelProgressListener {

    /**
     * @param source the kernel
     * @param state the progress state: 0 will start, 0x1 will take files, 0x2 did take files, 0x4
     *            will run the kernel, 0x8-0x400 the kernel's own states, 0x800 did run the kernel,
     *            0x1000 will release files, 0x2000 did release files, -1 did finish
     * @param scheme the scheme
     * @param month the month
     * @param day the day
     * @param hour the hour
     */
    public void kernelProgress(Object source, int state, int scheme, int month, int day, int hour);

}
