package heed.kernel;

/**
 * Told of each progress state of a kernel run.
 */
public interface KernelProgressListener {

    /**
     * @param source the kernel
     * @param chunk the progress state: 0 will start, 0x1 will take files, 0x2 did take files, 0x4
     *            will run the kernel, 0x8-0x400 the kernel's own states, 0x800 did run the kernel,
     *            0x1000 will release files, 0x2000 did release files, -1 did finish
     * @param i the scheme
     * @param m the month
     * @param j the day
     * @param k the hour
     */
    public void kernelProgress(Object source, int chunk, int i, int m, int j, int k);

}
