/*
 * Drives a Swing progress bar from HEED kernel progress callbacks. The constructor sets the bar's
 * maximum to the number of steps expected for the chosen progress states and separately counts the
 * steps of states that the kernel reports with no callback. kernelProgress advances one step per
 * callback and adds that separate count in one jump when state 0x800 arrives. Between 0x4 and
 * 0x800 the bar is indeterminate while such steps are pending. Bar updates always run on the event
 * dispatch thread.
 */
package solar5.server.kernel;

import heed.kernel.HEEDKernel;
import heed.kernel.KernelProgressListener;
import heed.logging.Logger;

import java.awt.EventQueue;

import javax.swing.JProgressBar;

class ProgressBarKernelProgressListener implements KernelProgressListener {

    private final JProgressBar _progressBar;

    /**
     * Steps of interesting states from 0x8 to 0x400 that produce no callback; zero when the kernel
     * reports them all.
     */
    private final int _interestingNonreportingCallbackProgressStepsCount;

    /**
     * Callbacks seen so far plus the jump; changed only by kernelProgress.
     */
    private int _progressStep;

    /**
     * Counts the progress steps expected for the given progress states.
     *
     * @param interestingProgressStates bit set of progress states
     * @param is12Day whether the calculation covers twelve representative days
     * @return the number of expected progress steps
     */
    private int countProgressSteps(final int interestingProgressStates, final boolean is12Day) {
        // Each bit adds a fixed count: single states 1, month states 1 or 12, day states 12 or
        // 365, hour states 288 or 8760. For the twelve-day default 0x3e3f this gives 4 + 1 + 12 +
        // 1 + 4 = 22 steps; for the full-year default 0x3c1f it gives 4 + 12 + 4 = 20.
        final int monthCount = is12Day ? 1 : 12;
        final int dayCount = is12Day ? 12 : 365;
        final int stepCount = is12Day ? 288 : 8760;
        int count = 0;
        if ((interestingProgressStates & 0x1) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x2) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x4) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x8) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x10) != 0) {
            count += monthCount;
        }
        if ((interestingProgressStates & 0x20) != 0) {
            count += dayCount;
        }
        if ((interestingProgressStates & 0x40) != 0) {
            count += stepCount;
        }
        if ((interestingProgressStates & 0x80) != 0) {
            count += stepCount;
        }
        if ((interestingProgressStates & 0x100) != 0) {
            count += dayCount;
        }
        if ((interestingProgressStates & 0x200) != 0) {
            count += monthCount;
        }
        if ((interestingProgressStates & 0x400) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x800) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x1000) != 0) {
            ++count;
        }
        if ((interestingProgressStates & 0x2000) != 0) {
            ++count;
        }
        return count;
    }

    @Override
    public String toString() {
        return super.toString() + "[progressBar=" + _progressBar + ",interestingNonreportingCallbackProgressStepsCount=" + _interestingNonreportingCallbackProgressStepsCount + ",progressStep=" + _progressStep + "]";
    }

    /**
     * Constructs a ProgressBarKernelProgressListener.
     */
    ProgressBarKernelProgressListener(final int interestingProgressStates, final boolean is12Day, final JProgressBar progressBar) {
        Logger.entering("interestingProgressStates: 0x{0}, twelveDay: {1}, progressBar: {2}", Integer.toHexString(interestingProgressStates), is12Day, progressBar);
        /*
         * Total number of steps expected for all interesting states.
         */
        final int interestingProgressStatesCount = countProgressSteps(interestingProgressStates, is12Day);
        /*
         * Interesting states within the 0x7f8 range that the kernel does not report through callbacks; their steps
         * are added in one go when state 0x800 arrives.
         */
        final int nonreportingInterestingProgressStates = interestingProgressStates & 0x7f8;
        // For the twelve-day default the candidate bits are 0x638; if the kernel reports none of
        // them, 1 + 1 + 12 + 1 + 1 = 16 steps are left for the jump.
        final int reportedProgressStates = HEEDKernel.getReportingCallbackProgressStates() & nonreportingInterestingProgressStates;
        final int nonreportedProgressStates = nonreportingInterestingProgressStates & ~reportedProgressStates;
        _interestingNonreportingCallbackProgressStepsCount = countProgressSteps(nonreportedProgressStates, is12Day);

        _progressBar = progressBar;
        _progressBar.setMinimum(0);
        // The maximum covers all interesting steps, reported or not, so the callbacks plus the
        // jump can fill the bar.
        _progressBar.setMaximum(interestingProgressStatesCount);
        Logger.finer("this: " + toString());
    }

    @Override
    public void kernelProgress(final Object source, final int state, final int scheme, final int month, final int day, final int hour) {
        Boolean indeterminate = null;
        // Every callback counts as one step, whatever its state.
        ++_progressStep;
        if (state == 0) {
            Logger.finer("<Will Start>");
            indeterminate = Boolean.FALSE;
        }
        if ((state & 0x4) != 0) {
            // From state 0x4 on, the bar spins while unreported steps are pending, since no
            // callbacks will move it.
            indeterminate = (_interestingNonreportingCallbackProgressStepsCount != 0) ? Boolean.TRUE : Boolean.FALSE;
        }
        if ((state & 0x800) != 0) {
            indeterminate = Boolean.FALSE;
            // The unreported steps are credited here in one jump.
            _progressStep += _interestingNonreportingCallbackProgressStepsCount;
        }
        if (state == -1) {
            Logger.finer("<Did Finish>");
        }
        if (EventQueue.isDispatchThread()) {
            if (indeterminate != null) {
                // Comparing with Boolean.TRUE by reference works because only the Boolean.TRUE and
                // Boolean.FALSE constants are ever assigned.
                _progressBar.setIndeterminate(indeterminate == Boolean.TRUE);
            }
            _progressBar.setValue(_progressStep);
        } else { // invoke later on the EDT...
            // The values are copied so that the queued update shows this callback's values even if
            // later callbacks change the fields first; invokeLater does not block the kernel
            // thread.
            final Boolean finalIndeterminate = indeterminate;
            final int step = _progressStep;
            EventQueue.invokeLater(new Runnable() {

                @Override
                public final void run() {
                    if (finalIndeterminate != null) {
                        _progressBar.setIndeterminate(finalIndeterminate == Boolean.TRUE);
                    }
                    _progressBar.setValue(step);
                }

            });
        }
        Logger.finer("state={0},scheme={1},month={2},day={3},hour={4},source={5},progressStep={6},indeterminate={7}", String.format("%#04x", state), scheme, month, day, hour, source, _progressStep, indeterminate);
    }

}
