/*
 * STAND-IN for the native Windows kernel wrapper (a JNI library around the S5K kernel). s5Recalc()
 * runs the same stand-in kernel as heed.kernel.HEEDKernel, reporting all of its states.
 */
package solar5.server;

import java.io.IOException;

import heed.kernel.HEEDKernel;

public class S5KJNI {

    private final String projectDir;

    private final boolean trace;

    public S5KJNI(final String projectDir, final String utilDir, final String tmyDir, final boolean trace) {
        this.projectDir = projectDir;
        this.trace = trace;
    }

    public void s5Recalc() throws IOException {
        HEEDKernel.recalc(projectDir, trace, HEEDKernel.getReportingCallbackProgressStates());
    }

}
