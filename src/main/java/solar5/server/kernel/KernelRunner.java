/*
 * Runs the HEED calculation kernel for the selected scheme on one background worker thread while
 * the calling thread waits for it to end. A public runKernel call claims the run under the
 * object's monitor and shows a progress dialog whose opening submits the job. It then waits until
 * the job clears kernelRunning and answers whether any stage set kernelFailed. The job computes
 * window sunlight, hands files to the kernel, and runs the kernel through the library, through JNI
 * or as an external executable, chosen by platform and mode. It then takes the files back and may
 * compute sunlight again, with HEEDKernel notified between stages. One progress bar is driven both
 * by kernel callbacks and by the sunlight step's indeterminate toggling.
 */
package solar5.server.kernel;

import heed.kernel.HEEDKernel;
import heed.kernel.KernelInProgressException;
import heed.kernel.KernelProgressListener;
import heed.kernel.OperationWouldBlockEventDispatchThreadException;
import heed.logging.Logger;
import heed.utils.PanelSunShadeCalculator;

import java.awt.EventQueue;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

import solar5.Solar5App;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.S5KJNI;
import solar5.utils.CooperativeLock;
import solar5.utils.S5CalculateProgressDialog;
import solar5.utils.S5LAFUtils;

/**
 * One instance serves one application and file provider, and its run state is per instance; every
 * instance submits to the same static executor, so runs from different instances still execute one
 * after another.
 */
public class KernelRunner implements solar5.Solar5App.OperatingSystemQueryable {

    /**
     * Gates the per-scheme sunlight dump written by saveSunlightResultsForDebugging.
     */
    private final static boolean SAVE_RESULTS_TO_HEED_OUT = true;

    /**
     * One worker thread for all instances: kernel jobs never run in parallel and never on the
     * event dispatch thread.
     */
    private final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Solar5App _solar5App;

    private final KernelFileProvider _kernelFileProvider;

    /**
     * Starts the job from the progress dialog's windowOpened event, so the kernel begins only once
     * the dialog is showing.
     */
    private final WindowListener _windowListener;

    private final Runnable _kernelRunnable;

    /**
     * Bit set of progress states handed to HEEDKernel.runKernel; runKernelPrivate sets it for each
     * run before the job is submitted.
     */
    private int _interestingProgressStates;

    /**
     * Registered with HEEDKernel only for the length of one job; when null, no listener is added
     * or removed.
     */
    private KernelProgressListener _kernelProgressListener;

    /**
     * Shared with the progress listener and dialog; setIndeterminateProgress dereferences it, so
     * the public runKernel sets it before any job starts.
     */
    private JProgressBar _progressBar;

    /**
     * Hidden and disposed when the job ends; null means the job was started directly, without a
     * dialog.
     */
    private JDialog _progressDialog;

    /**
     * Queues the job and returns at once; a second queued job waits behind the first on the single
     * worker.
     */
    private void executeKernel() {
        KernelRunner.EXECUTOR.execute(_kernelRunnable);
    }

    public KernelRunner(final Solar5App solar5App, final KernelFileProvider kernelFileProvider) {
        _solar5App = solar5App;
        _kernelFileProvider = kernelFileProvider;
        _windowListener = new WindowAdapter() {

            @Override
            public void windowOpened(final WindowEvent e) {
                executeKernel();
            }

        };
        _kernelRunnable = new Runnable() {

            @Override
            public void run() {
                runKernelAndNotify();
            }

        };
    }

    /**
     * Guarded by this object's monitor: true from the moment runKernel claims a run until
     * runKernelAndNotify ends it, and a second claim in between throws KernelInProgressException.
     */
    private boolean kernelRunning;

    /**
     * Set when a stage or the kernel itself fails, so runKernel answers that the run has no
     * results. Cleared under the monitor as kernelRunning is set; the run sets it before it
     * clears kernelRunning under the monitor, where runKernel then reads it.
     */
    private boolean kernelFailed;

    private static final boolean USE_UNIQUE_LOG_FILES = true;

    /**
     * Reads under the same monitor that runKernel and the job use to change the flag, so other
     * threads see the current value.
     */
    public synchronized boolean isKernelRunning() {
        return kernelRunning;
    }

    private void setInterestingProgressStates(final int interestingProgressStates) {
        _interestingProgressStates = interestingProgressStates;
    }

    private void setKernelProgressListener(final KernelProgressListener kernelProgressListener) {
        _kernelProgressListener = kernelProgressListener;
    }

    private void setProgressBar(final JProgressBar progressBar) {
        _progressBar = progressBar;
    }

    private void setProgressDialog(final JDialog progressDialog) {
        _progressDialog = progressDialog;
    }

    /**
     * Sets the progress bar's indeterminate state on the event dispatch thread.
     *
     * @param indeterminate the new state
     * @return the previous state
     */
    private boolean setIndeterminateProgress(final boolean indeterminate) {
        if (EventQueue.isDispatchThread()) {
            final boolean wasIndeterminate = _progressBar.isIndeterminate();
            _progressBar.setIndeterminate(indeterminate);
            return wasIndeterminate;
        } else {
            // Off the event dispatch thread the bar is changed through invokeAndWait; the
            // AtomicBoolean carries the old state out of the runnable, since a local variable
            // cannot be assigned from inside it.
            final AtomicBoolean wasIndeterminate = new AtomicBoolean();
            try {
                EventQueue.invokeAndWait(new Runnable() {

                    @Override
                    public final void run() {
                        wasIndeterminate.set(_progressBar.isIndeterminate());
                        _progressBar.setIndeterminate(indeterminate);
                    }

                });
            } catch (final InterruptedException e) {
                // On interrupt the flag is restored and the AtomicBoolean's default, false, is
                // returned as the previous state.
                Logger.throwing(e);
                Thread.currentThread().interrupt();
            } catch (final InvocationTargetException e) {
                Logger.severe(e);
                // Both calls in calculateWindowSunlight sit outside its try, so this exception
                // propagates to runKernelAndNotify, which marks the run failed.
                throw new RuntimeException(e);
            }
            return wasIndeterminate.get();
        }
    }

    /**
     * Twelve month slots; the move method fills month and hour arrays lazily, so months that
     * receive no sunlight stay null.
     */
    private float[][][] createCollectorSunlightArray() {
        return new float[12][][];
    }

    /**
     * Moves rather than copies one draggable kind's values: each hour's value at draggableKind is
     * written to cSunlight at panelKind and then zeroed in the source. Null months and hours are
     * skipped, and a collector hour has four slots, so panelKind must be 0 to 3. For example,
     * value 0.4 at sunlight[0][5][2] with panelKind 1 leaves cSunlight[0][5] = {0, 0.4, 0, 0} and
     * sunlight[0][5][2] = 0.
     */
    private void moveAssemblySunlightFromSunlightArrayAtIndexToCollectorSunlightArrayAtIndex(final float[][][] sunlight, final int draggableKind, final float[][][] cSunlight, final int panelKind) {
        for (int month0 = 0; month0 < sunlight.length; month0++) {
            final float[][] monthSunlight = sunlight[month0];
            if (monthSunlight != null) {
                // A collector month gets as many hour slots as the source month has.
                if (cSunlight[month0] == null) {
                    cSunlight[month0] = new float[monthSunlight.length][];
                }
                final float[][] cMonthSunlight = cSunlight[month0];
                for (int hour0 = 0; hour0 < monthSunlight.length; hour0++) {
                    final float[] hourSunlight = monthSunlight[hour0];
                    if (hourSunlight != null) {
                        if (cMonthSunlight[hour0] == null) {
                            cMonthSunlight[hour0] = new float[4];
                        }
                        final float[] cHourSunlight = cMonthSunlight[hour0];
                        cHourSunlight[panelKind] = hourSunlight[draggableKind];
                        hourSunlight[draggableKind] = 0f;
                    }
                }
            }
        }
    }

    /**
     * One file counter per scheme 1 to 9, indexed by idnum1 - 1; being static, the numbering
     * continues across instances.
     */
    private static final int[] ITER_ARRAY = new int[9];

    private void saveSunlightResultsForDebugging(final float[][][] sunlight, final int idnum1) {
        if (SAVE_RESULTS_TO_HEED_OUT) {
            try {
                // For example, the first dump for idnum1 2 is named Sunlight_2-0.log, after which
                // that scheme's counter is 1.
                final String fileName = "Sunlight_" + idnum1 + "-" + ITER_ARRAY[idnum1 - 1]++ + ".log";
                final PrintWriter writer = _solar5App.createLogFile(fileName);
                writer.println("Scheme (1-9): " + idnum1);
                for (int month0 = 0; month0 < sunlight.length; month0++) {
                    writer.println("Month " + (month0 + 1));
                    final float[][] monthSunlight = sunlight[month0];
                    if (monthSunlight != null) {
                        for (int hour0 = 0; hour0 < monthSunlight.length; hour0++) {
                            // Hour index 0 is printed as hour 24.
                            writer.println(" Hour " + (hour0 == 0 ? 24 : hour0));
                            final float[] hourSunlight = monthSunlight[hour0];
                            if (hourSunlight != null) {
                                for (int kind0 = 0; kind0 < hourSunlight.length; kind0++) {
                                    final float sun = hourSunlight[kind0];
                                    // Only non-zero values are written, with kinds numbered from
                                    // 1.
                                    if (sun != 0f) {
                                        writer.println("  Kind: " + (kind0 + 1) + ", sunlight: " + String.format("%7.5f", sun));
                                    }
                                }
                            }
                        }
                    }
                }
                writer.close();
            } catch (final IOException e) {
                Logger.throwing(e);
                // The rethrown exception reaches calculateWindowSunlight's catch, which restores
                // idnum0 and resets the sunlit arrays instead of storing them.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Computes the window sunlight for the scheme being calculated and stores two arrays in the
     * data integrity object: the per-draggable-kind array and a per-collector array split off from
     * it. With shading suppressed, or when the calculation throws, both are reset instead. The
     * progress bar is made indeterminate for the calculation and then returned to its prior state.
     */
    private void calculateWindowSunlight() {
        final Solar5DataIntegrity sdi = _solar5App.getSDIRef();
        // Any positive no-shading state skips the calculation; zero or below runs it.
        if (Solar5App.getNoShadingState() > 0) {
            Logger.finer("WILL suppress calculateWindowSunlight for scheme: {0} (noShadingState: {1})", sdi.getSchemeCalcIDFortran() - 1, Solar5App.getNoShadingState());
            sdi.resetSunlitHM();
        } else {
            final boolean wasIndeterminate = setIndeterminateProgress(true);
            // getSchemeCalcIDFortran is one-based, so scheme 1 gives index 0.
            final int schemeIndex = sdi.getSchemeCalcIDFortran() - 1;
            final int savedIDNum0 = sdi.getIdnum0();
            // The model is built for the calculated scheme, so idnum0 is switched to it and
            // restored once both arrays are stored, or when the calculation fails.
            sdi.setIdnum0(schemeIndex);
            final WindowsModel3D windowsModel3D = new WindowsModel3D(sdi);
            try {
                Logger.finer("WILL create PanelSunShadeCalculator for scheme: {0}", schemeIndex);
                final PanelSunShadeCalculator pssc = new PanelSunShadeCalculator(_solar5App, sdi, windowsModel3D);
                Logger.finer("DID create PanelSunShadeCalculator.");
                Logger.finer("WILL calculate window shading. idnum0=" + sdi.getIdnum0() + " calcMode=" + sdi.calcModeString());
                final float[][][] sunlight = pssc.sunlight();
                Logger.finer("DID calculate window shading. idnum0=" + sdi.getIdnum0() + " calcMode=" + sdi.calcModeString());
                if (sunlight != null) {
                    saveSunlightResultsForDebugging(sunlight, sdi.getIdnum1());
                }
                /*
                 * Repackage it...
                 */
                final int draggableKinds = windowsModel3D.draggableKindCount();
                // Each draggable kind that maps to a panel kind, an index other than -1, has its
                // values moved into the collector array; unmapped kinds stay only in sunlight.
                final float[][][] cSunlight = createCollectorSunlightArray();
                for (int kind0 = 0; kind0 < draggableKinds; kind0++) {
                    final int panelKindIndex = windowsModel3D.panelKindIndexForDraggableKindAt(kind0);
                    if (panelKindIndex != -1) {
                        moveAssemblySunlightFromSunlightArrayAtIndexToCollectorSunlightArrayAtIndex(sunlight, kind0, cSunlight, panelKindIndex);
                    }
                }
                Logger.finer("WILL setSunlitHM.");
                // Stored after the moves, so sunlight holds zeros wherever collector values were
                // taken out.
                sdi.setSunlitHM(sunlight);
                Logger.finer("DID setSunlitHM.");
                Logger.finer("WILL setSunlitCHM.");
                sdi.setSunlitCHM(cSunlight);
                Logger.finer("DID setSunlitCHM.");
                sdi.setIdnum0(savedIDNum0);
            } catch (final Exception e) {
                Logger.throwing(e);
                Logger.warning("Unable to calculate sunlight with OpenGL, will revert to kernel mode.");
                sdi.setIdnum0(savedIDNum0);
                sdi.resetSunlitHM();
            }
            // Reached on both the success and failure paths, since the catch does not rethrow.
            setIndeterminateProgress(wasIndeterminate);
        }
        Logger.exiting();
    }

    /**
     * Runs before takeFiles, so the sunlit arrays are stored before any files are handed to the
     * kernel.
     */
    private void preRun() {
        Logger.entering();
        calculateWindowSunlight();
    }

    private void takeFiles() {
        _kernelFileProvider.sendFilesToKernel();
    }

    /**
     * Maps the configured s5k mode to a kernel choice for runKernel0: 0 none, 2 S5K.EXE, 3 S5K.EXE
     * through S5KJNI, 4 S5KW7.EXE. Modes 2 to 4 pass through unchanged, mode 1 picks one by
     * platform, and any other value gives 0.
     */
    private int getWindowsKernelMode() {
        final int s5kMode = Solar5App.getS5kMode();
        Logger.finer("s5kMode=" + Solar5App.getS5kModeString());
        final int kernelMode;
        switch (s5kMode) {
            default:
                kernelMode = 0;
                break;
            case 1:
                /*
                 * Use the best kernel for the platform
                 */
                if (S5LAFUtils.isJava64()) {
                    kernelMode = 4;
                } else {
                    // The OS version string is parsed as a float; for example 6.1 gives mode 4,
                    // while 5.1 falls through to mode 2 or 3, depending on whether S5KJNI is
                    // disabled.
                    if (Float.valueOf(S5LAFUtils.getOSVersion()).floatValue() >= 6.0f) {
                        kernelMode = 4;
                    } else {
                        if (Solar5App.isNoS5KJNI()) {
                            kernelMode = 2;
                        } else {
                            kernelMode = 3;
                        }
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                kernelMode = Solar5App.getS5kMode();
                break;
        }
        Logger.exiting(Solar5App.getS5kModeString(kernelMode));
        return kernelMode;
    }

    /**
     * Runs the kernel in process through HEEDKernel.runKernel with the provider's directories, the
     * trace flag and the progress state mask; both Exception and Error mark the run failed instead
     * of propagating.
     */
    private void runLibraryKernel() {
        Logger.entering();
        try {
            // Starting from the negated start time, adding the end time later leaves the elapsed
            // milliseconds.
            long time = -System.currentTimeMillis();
            final CooperativeLock appLock = Solar5App.getAppLock();
            Logger.finer("Kernel starting.");
            // The application lock is marked as in the kernel for the length of the call.
            appLock.setInKernel(true);
            HEEDKernel.runKernel(_kernelFileProvider.getProjectDirPath(), _kernelFileProvider.getUtilDirPath(), _kernelFileProvider.getTMYDirPath(), _solar5App.getS5kTrace(), _interestingProgressStates);
            appLock.setInKernel(false);
            Logger.finer("Kernel finished.");
            time += System.currentTimeMillis();
            Logger.finer("Did recalc...");
            Logger.finer("Completed in {0} milliseconds.", time);
        } catch (final Exception e) {
            Logger.severe(e);
            kernelFailed = true;
        } catch (final Error e) {
            Logger.severe(e);
            kernelFailed = true;
        } finally {
            // Clears the mark again, so a throw between setting and clearing it does not leave the
            // lock marked as in the kernel.
            Solar5App.getAppLock().setInKernel(false);
        }
        Logger.exiting();
    }

    /**
     * Picks the kernel path: under the Mac flag the library is used; elsewhere
     * getWindowsKernelMode decides, and mode 0 runs no kernel and records no failure.
     */
    private void runKernel0() {
        Logger.entering();
        Logger.finer("will NOT flush logWriter");
        if (MAC_OS) {
            runLibraryKernel();
        } else { // not Mac: Windows, or any other platform
            switch (getWindowsKernelMode()) {
                case 0:
                    Logger.finer("CANNOT DETERMINE KERNEL TO USE");
                    break;
                case 3:
                    Logger.finer("Kernel for XP (S5K.EXE) WITH S5KJNI");
                    runKernel_S5KJNI();
                    break;
                case 2:
                    Logger.finer("Kernel for XP (S5K.EXE)");
                    runKernel_exec("S5K.EXE");
                    break;
                case 4:
                    Logger.finer("Kernel for Windows-7 (S5KW7.EXE)");
                    runKernel_exec("S5KW7.EXE");
                    break;
                default:
                    break;
            }
        }
        Logger.exiting();
    }

    /**
     * Runs the kernel through an S5KJNI object built from the provider's directories, bracketed by
     * HEEDKernel.willRunKernel and didRunKernel. Only Exception is caught here; an Error reaches
     * runKernelAndNotify, which also marks the run failed.
     */
    private void runKernel_S5KJNI() {
        Logger.entering();
        try {
            long time = -System.currentTimeMillis();
            final CooperativeLock appLock = Solar5App.getAppLock();
            final S5KJNI kjni = new S5KJNI(_kernelFileProvider.getProjectDirPath(), _kernelFileProvider.getUtilDirPath(), _kernelFileProvider.getTMYDirPath(), _solar5App.getS5kTrace());
            appLock.setInKernel(true);
            HEEDKernel.willRunKernel();
            kjni.s5Recalc();
            HEEDKernel.didRunKernel();
            appLock.setInKernel(false);
            time += System.currentTimeMillis();
            Logger.finer("Did recalc...");
            Logger.finer("Completed in " + time + " milliseconds.");
        } catch (final Exception e) {
            Logger.severe(e);
            solar5.Logger.err.println(this, ".runKernel_S5KJNI: Native error: " + e.getMessage());
            kernelFailed = true;
        } finally {
            Solar5App.getAppLock().setInKernel(false);
        }
        Logger.exiting();
    }

    /**
     * Runs the kernel through the loaded library, or else as an external Windows executable.
     *
     * @param win32Kernel file name of the kernel executable
     */
    private void runKernel_exec(final String win32Kernel) {
        Logger.entering();
        try {
            long time = -System.currentTimeMillis();
            final CooperativeLock appLock = Solar5App.getAppLock();
            // When the kernel library is loaded, it is used in place of the named executable, with
            // the same call as runLibraryKernel.
            if (HEEDKernel.isLibraryLoaded()) {
                Logger.finer("Kernel starting");
                appLock.setInKernel(true);
                HEEDKernel.runKernel(_kernelFileProvider.getProjectDirPath(), _kernelFileProvider.getUtilDirPath(), _kernelFileProvider.getTMYDirPath(), _solar5App.getS5kTrace(), _interestingProgressStates);
                appLock.setInKernel(false);
                Logger.finer("Kernel finished");
            } else {
                appLock.setInKernel(true);
                HEEDKernel.willRunKernel();
                final String traceFlag;
                if (_solar5App.getS5kTrace()) {
                    traceFlag = "-t";
                } else {
                    // A blank placeholder when tracing is off; the command below leaves it out.
                    traceFlag = " ";
                }
                // An argument list, so each path reaches the kernel as one argument, spaces and
                // all. The blank trace flag is left out.
                final String[] args = { _kernelFileProvider.getHEEDDirPath() + "\\..\\" + win32Kernel, _kernelFileProvider.getProjectDirPath(), _kernelFileProvider.getUtilDirPath(), _kernelFileProvider.getTMYDirPath(), traceFlag };
                // The executable is looked up in the parent of the HEED directory, as <HEED
                // dir>\..\S5KW7.EXE. With tracing off, exec holds that path and the three
                // directories, four elements in all; with tracing on, a fifth element, -t, is
                // added.
                final String[] exec = traceFlag.isBlank() ? Arrays.copyOf(args, args.length - 1) : args;
                Logger.finer("Runtime.exec(" + Arrays.toString(exec) + ")");
                final Process process = Runtime.getRuntime().exec(exec);
                // Standard output is read to its end and echoed line by line to System.out; the
                // loop ends when the process closes that stream, and only then does didRunKernel
                // follow.
                final BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String lineOfText;
                while ((lineOfText = in.readLine()) != null) {
                    System.out.println(lineOfText);
                }
                in.close();
                HEEDKernel.didRunKernel();
                appLock.setInKernel(false);
            }
            time += System.currentTimeMillis();
            Logger.finer("Did recalc...");
            Logger.finer("Completed in " + time + " milliseconds.");
        } catch (final Exception e) {
            Logger.severe(e);
            kernelFailed = true;
        } finally {
            Solar5App.getAppLock().setInKernel(false);
        }
        Logger.exiting();
    }

    /**
     * Takes the files back from the kernel after it has run; pairs with takeFiles.
     */
    private void releaseFiles() {
        _kernelFileProvider.receiveFilesFromKernel();
    }

    private void postRun() {
        Logger.entering();
        final Solar5DataIntegrity sdi = _solar5App.getSDIRef();
        // Sunlight is computed again after the kernel only when both idnum1 and the scheme count
        // are below 3; for example, idnum1 2 with 2 schemes recomputes, while idnum1 3 does not.
        if ((sdi.getIdnum1() < 3) && (sdi.getNumSchemes() < 3)) {
            calculateWindowSunlight();
        }
    }

    /**
     * Runs the stages in a fixed order, with HEEDKernel notified around each file hand-off;
     * runKernel0 sits between didTakeFiles and willReleaseFiles. Exceptions from the kernel call
     * are caught by the run methods and recorded in kernelFailed, so releaseFiles and postRun
     * still run after them; anything thrown elsewhere skips the remaining stages.
     */
    private void runKernelStages() {
        Logger.entering();
        long time = -System.currentTimeMillis();
        HEEDKernel.willStart();
        preRun();
        HEEDKernel.willTakeFiles();
        takeFiles();
        HEEDKernel.didTakeFiles();
        runKernel0();
        HEEDKernel.willReleaseFiles();
        releaseFiles();
        HEEDKernel.didReleaseFiles();
        postRun();
        HEEDKernel.didFinish();
        time += System.currentTimeMillis();
        Logger.finer("Kernel completed in {0} milliseconds.", time);
        Logger.exiting();
    }

    /**
     * The job body on the worker thread: it switches the menu mode to 2, holds non-critical
     * messages and pushes a wait cursor, runs the stages with the progress listener attached, then
     * undoes each of these and closes the dialog. Clearing kernelRunning and notifying come last,
     * so the waiting runKernel returns only after this cleanup.
     */
    private void runKernelAndNotify() {
        Logger.entering();
        // setMenumode returns the previous mode, which is restored after the stages.
        final int oldMode = _solar5App.setMenumode(2);
        Solar5App.setHoldNonCriticalMessages(true);
        _solar5App.pushWaitCursor();
        if (_kernelProgressListener != null) {
            HEEDKernel.addKernelProgressListener(_kernelProgressListener);
        }
        try {
            runKernelStages();
        } catch (final RuntimeException | Error e) {
            // The run still ends below, so the caller waiting in runKernel is released.
            Logger.severe(e);
            kernelFailed = true;
        }
        if (_kernelProgressListener != null) {
            HEEDKernel.removeKernelProgressListener(_kernelProgressListener);
        }
        _solar5App.setMenumode(oldMode);
        _solar5App.popWaitCursor();
        if (_progressDialog != null) {
            _progressDialog.setVisible(false);
            _progressDialog.dispose();
        }
        Solar5App.setHoldNonCriticalMessages(false);
        synchronized (this) {
            kernelRunning = false;
            notifyAll();
        }
        Logger.exiting();
    }

    /**
     * Stores the per-run settings before the job can read them. It then starts the job either
     * through the dialog's windowOpened event or, when there is no dialog, at once.
     */
    private void runKernelPrivate(final int interestingProgressStates, final KernelProgressListener kernelProgressListener, final JDialog progressDialog) {
        setInterestingProgressStates(interestingProgressStates);
        setKernelProgressListener(kernelProgressListener);
        setProgressDialog(progressDialog);
        if (progressDialog != null) {
            progressDialog.addWindowListener(_windowListener);
            progressDialog.setVisible(true);
        } else {
            executeKernel();
        }
    }

    /**
     * Returns all fourteen progress states except the per-hour, per-collector-step and per-collector-day ones; when
     * is12Day is false the per-day and per-collector-month states are removed as well.
     *
     * @param is12Day whether the calculation covers twelve representative days
     * @return the default interesting progress states
     */
    private int getDefaultInterestingProgressStates(final boolean is12Day) {
        // The masks remove bits 0x40, 0x80 and 0x100 (448) or, in addition, 0x20 and 0x200 (992);
        // for example, twelve days gives 0x3fff ^ 0x1c0 = 0x3e3f, and a full year gives 0x3fff ^
        // 0x3e0 = 0x3c1f.
        return 0x3fff ^ (is12Day ? 448 : 992);
    }

    /**
     * Claims the run under the monitor, starts it and blocks until the job clears kernelRunning.
     * It refuses the event dispatch thread because it blocks its caller, and a dialog-started job
     * depends on the windowOpened event dispatched there.
     */
    private boolean runKernel(final int interestingProgressStates, final KernelProgressListener kernelProgressListener, final JDialog progressDialog) throws OperationWouldBlockEventDispatchThreadException, KernelInProgressException {
        if (EventQueue.isDispatchThread()) {
            throw new OperationWouldBlockEventDispatchThreadException();
        }
        boolean runKernelPrivate = false;
        synchronized (this) {
            // The flag is tested and set in one synchronized block, so two callers cannot both
            // claim a run; kernelFailed is reset for the new run.
            if (!kernelRunning) {
                kernelRunning = true;
                kernelFailed = false;
                runKernelPrivate = true;
            }
        }
        if (runKernelPrivate) {
            /*
             * We're free to go.
             */
            Logger.finer("WILL runKernelPrivate");
            Logger.printStackTrace("runKernel");
            runKernelPrivate(interestingProgressStates, kernelProgressListener, progressDialog);
            synchronized (this) {
                while (kernelRunning) {
                    try {
                        // Waits at most one second at a time, so a warning is logged each second
                        // the job is still running. An interrupt is ignored and the wait
                        // continues, so the return value always reflects a finished job.
                        wait(1000);
                    } catch (final InterruptedException e) {
                    }
                    if (kernelRunning) { // still running?
                        Logger.warning("Kernel is still running!");
                    }
                }
                return !kernelFailed;
            }
        } else {
            Logger.severe("Kernel is already running!");
            solar5.Logger.err.println(this, ".kernelRunning: Kernel is already running!");
            throw new KernelInProgressException();
        }
    }

    /**
     * Runs the kernel for the currently selected scheme.
     * <p>
     * See also {@link #getDefaultInterestingProgressStates(boolean)}.
     * </p>
     *
     * @return false when a stage or the kernel failed, so the scheme has no new results
     * @throws OperationWouldBlockEventDispatchThreadException
     * @throws KernelInProgressException
     */
    public boolean runKernel() throws OperationWouldBlockEventDispatchThreadException, KernelInProgressException {
        final Solar5DataIntegrity sdi = _solar5App.getSDIRef();
        final int schemeIDNumFortran = sdi.getSchemeCalcIDFortran();
        final boolean is12Day = sdi.is12Day();
        final int interestingProgressStates = getDefaultInterestingProgressStates(is12Day);
        final int constructiontype = (int) sdi.getConstructiontype();
        // One progress bar is shared by the listener, the dialog and setIndeterminateProgress, and
        // the default states follow the scheme's day mode.
        final JProgressBar progressBar = new JProgressBar();
        setProgressBar(progressBar);
        return runKernel(interestingProgressStates, new ProgressBarKernelProgressListener(interestingProgressStates, is12Day, progressBar), new S5CalculateProgressDialog(_solar5App, is12Day, schemeIDNumFortran, constructiontype, progressBar));
    }

    /**
     * Supplies the directories the kernel is run with and moves project files to and from it:
     * sendFilesToKernel is called before the kernel runs and receiveFilesFromKernel after it.
     */
    public interface KernelFileProvider {

        public void sendFilesToKernel();

        public void receiveFilesFromKernel();

        /**
         * The kernel executables are looked up in the parent of this directory.
         */
        public String getHEEDDirPath();

        public String getProjectDirPath();

        public String getUtilDirPath();

        public String getTMYDirPath();

        public String getLogDirPath();

    }

}
