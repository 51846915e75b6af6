package solar5.server.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import heed.kernel.HEEDKernel;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

import solar5.panels.utils.Solar5DataIntegrity;

class ProgressBarKernelProgressListenerTest {

    private static int value(JProgressBar bar) throws Exception {
        EventQueue.invokeAndWait(() -> { });
        return bar.getValue();
    }

    @Test
    void aTwelveDayRunFillsTheBarStepByStep() throws Exception {
        final File dir = Files.createTempDirectory("progress").toFile();
        final Solar5DataIntegrity sdi = new Solar5DataIntegrity(dir);
        sdi.writeScheme(new File(dir, HEEDKernel.INPUT_FILE_NAME)); // a 12-day scheme
        final int states = 0x3fff ^ 448; // KernelRunner's states for a 12-day run
        final JProgressBar bar = new JProgressBar();
        final ProgressBarKernelProgressListener listener = new ProgressBarKernelProgressListener(states, true, bar);
        // 6 file/run states, the kernel's start and end, 1 month and 12 days, 1 collector month.
        assertEquals(22, bar.getMaximum());
        HEEDKernel.addKernelProgressListener(listener);
        try {
            HEEDKernel.willStart();
            HEEDKernel.willTakeFiles();
            HEEDKernel.didTakeFiles();
            assertEquals(3, value(bar));
            // The kernel reports its start, the month, 12 days and its end; the collector month it
            // does not report is added when the run ends.
            HEEDKernel.runKernel(dir.getPath(), "", "", false, states);
            assertEquals(21, value(bar));
            HEEDKernel.willReleaseFiles();
            HEEDKernel.didReleaseFiles();
            HEEDKernel.didFinish();
            assertEquals(bar.getMaximum(), value(bar));
            assertEquals(false, bar.isIndeterminate());
        } finally {
            HEEDKernel.removeKernelProgressListener(listener);
        }
    }
}
