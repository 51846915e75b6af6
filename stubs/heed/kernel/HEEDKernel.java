/*
 * STAND-IN for the native energy kernel and its JNI bridge (a native library the program
 * loads to calculate a scheme's hourly energy use). It does no energy calculation: it reads the
 * scheme file the program hands it, reports the progress states a kernel run goes through to the
 * listeners, and writes the scheme back as its result file.
 */
package heed.kernel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CopyOnWriteArrayList;

import solar5.io.FortranDataInput;
import solar5.panels.utils.Solar5DataIntegrity;

public final class HEEDKernel {

    /** The scheme file the kernel reads from the project folder. */
    public static final String INPUT_FILE_NAME = "S5KIN.DAT";

    /** The result file the kernel writes into the project folder. */
    public static final String OUTPUT_FILE_NAME = "S5KOUT.DAT";

    /** The kernel's own states it reports through callbacks: start, month, day and end. */
    private static final int REPORTING_CALLBACK_PROGRESS_STATES = 0x8 | 0x10 | 0x20 | 0x400;

    private static final int[] DAYS_PER_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

    /** Time the stand-in takes per reported day, in place of the kernel's hourly calculation. */
    private static final long MILLISECONDS_PER_DAY = 40;

    private static final CopyOnWriteArrayList<KernelProgressListener> LISTENERS = new CopyOnWriteArrayList<KernelProgressListener>();

    private HEEDKernel() {
    }

    public static void addKernelProgressListener(final KernelProgressListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeKernelProgressListener(final KernelProgressListener listener) {
        LISTENERS.remove(listener);
    }

    public static boolean isLibraryLoaded() {
        return true;
    }

    public static int getReportingCallbackProgressStates() {
        return REPORTING_CALLBACK_PROGRESS_STATES;
    }

    private static void fire(final int state, final int scheme, final int month, final int day, final int hour) {
        for (final KernelProgressListener listener : LISTENERS) {
            listener.kernelProgress(HEEDKernel.class, state, scheme, month, day, hour);
        }
    }

    public static void willStart() {
        fire(0, 0, 0, 0, 0);
    }

    public static void willTakeFiles() {
        fire(0x1, 0, 0, 0, 0);
    }

    public static void didTakeFiles() {
        fire(0x2, 0, 0, 0, 0);
    }

    public static void willRunKernel() {
        fire(0x4, 0, 0, 0, 0);
    }

    public static void didRunKernel() {
        fire(0x800, 0, 0, 0, 0);
    }

    public static void willReleaseFiles() {
        fire(0x1000, 0, 0, 0, 0);
    }

    public static void didReleaseFiles() {
        fire(0x2000, 0, 0, 0, 0);
    }

    public static void didFinish() {
        fire(-1, 0, 0, 0, 0);
    }

    /**
     * Runs the kernel through the bridge, which reports 0x4 before and 0x800 after the run.
     */
    public static void runKernel(final String projectDir, final String utilDir, final String tmyDir, final boolean trace, final int interestingProgressStates) throws IOException {
        willRunKernel();
        recalc(projectDir, trace, interestingProgressStates);
        didRunKernel();
    }

    /**
     * The kernel run itself: reports its own interesting states (a twelve-day scheme runs one
     * pass of twelve days, any other a year of months and days) and writes the result file.
     *
     * @throws FileNotFoundException when the project folder holds no scheme file
     */
    public static void recalc(final String projectDir, final boolean trace, final int interestingProgressStates) throws IOException {
        final File input = new File(projectDir, INPUT_FILE_NAME);
        if (!input.isFile()) {
            throw new FileNotFoundException(input.getPath());
        }
        final boolean twelveDay = isTwelveDay(input);
        final int reported = interestingProgressStates & REPORTING_CALLBACK_PROGRESS_STATES;
        report(reported, 0x8, 0, 0);
        final int monthCount = twelveDay ? 1 : 12;
        for (int month = 1; month <= monthCount; month++) {
            report(reported, 0x10, month, 0);
            final int dayCount = twelveDay ? 12 : DAYS_PER_MONTH[month - 1];
            for (int day = 1; day <= dayCount; day++) {
                report(reported, 0x20, month, day);
                if ((reported & 0x20) != 0) {
                    try {
                        Thread.sleep(MILLISECONDS_PER_DAY);
                    } catch (final InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
        Files.copy(input.toPath(), new File(projectDir, OUTPUT_FILE_NAME).toPath(), StandardCopyOption.REPLACE_EXISTING);
        report(reported, 0x400, 0, 0);
        if (trace) {
            System.out.println("HEEDKernel: " + projectDir + (twelveDay ? " (12 days)" : " (full year)"));
        }
    }

    private static void report(final int reported, final int state, final int month, final int day) {
        if ((reported & state) != 0) {
            fire(state, 0, month, day, 0);
        }
    }

    /** Reads the twelve-day flag from the scheme file's numeric inputs. */
    private static boolean isTwelveDay(final File input) throws IOException {
        try (InputStream stream = new BufferedInputStream(new FileInputStream(input))) {
            final FortranDataInput in = new FortranDataInput(stream);
            final int count = in.readInt();
            float twelveDay = 0f;
            for (int i = 0; i < count; i++) {
                final float value = in.readFloat();
                if (i == Solar5DataIntegrity.TWELVEDAY) {
                    twelveDay = value;
                }
            }
            return twelveDay != 0f;
        }
    }

}
