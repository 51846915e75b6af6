package solar5.server;

import heed.kernel.HEEDKernel;
import heed.kernel.KernelInProgressException;
import heed.kernel.OperationWouldBlockEventDispatchThreadException;

import java.io.File;

import solar5.Logger;
import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;
import solar5.server.kernel.KernelRunner;

/**
 * Serves the screens and the kernel with the user's data.
 */
public class Solar5Server implements KernelRunner.KernelFileProvider
{
	private final Solar5DataIntegrity sdi;
	private final KernelRunner kernelRunner;


	public Solar5Server(Solar5App solar5App, Solar5DataIntegrity sdi) {
		this.sdi = sdi;
		sdi.setSolar5AppRef(solar5App);
		kernelRunner = new KernelRunner(solar5App, this);
	}


	/**
	 * Reads the project list from the data folder again and opens the current project.
	 */
	public void loadUserData() {
		sdi.loadProjectList();
		sdi.loadCurrentProject();
	}


	/**
	 * Runs the kernel for the current scheme and waits for it; called off the event thread.
	 * Answers whether the scheme was calculated.
	 */
	public boolean runKernel() {
		try {
			return kernelRunner.runKernel();
		} catch (KernelInProgressException e) {
			Logger.warning("Kernel already running; scheme {0} not calculated.", sdi.getSchemeCalcIDFortran());
		} catch (OperationWouldBlockEventDispatchThreadException e) {
			Logger.severe("runKernel called on the event dispatch thread", e);
		}
		return false;
	}


	/**
	 * Writes the current scheme, with its sunlit arrays, and the schedules into the project
	 * folder.
	 */
	public void sendFilesToKernel() {
		final File projectDir = sdi.getProjectDir();
		if (projectDir != null) {
			projectDir.mkdirs();
			sdi.writeScheme(new File(projectDir, HEEDKernel.INPUT_FILE_NAME));
			sdi.writeSchedule(new File(projectDir, Solar5DataIntegrity.SCHEDULE_FILE_NAME));
		}
	}


	/**
	 * Reads the kernel's result back into the current scheme and removes the kernel's files.
	 */
	public void receiveFilesFromKernel() {
		final File projectDir = sdi.getProjectDir();
		if (projectDir != null) {
			final File output = new File(projectDir, HEEDKernel.OUTPUT_FILE_NAME);
			if (output.isFile()) {
				sdi.readScheme(output);
				output.delete();
			} else {
				Logger.warning("The kernel left no result for scheme {0}.", sdi.getSchemeCalcIDFortran());
			}
			new File(projectDir, HEEDKernel.INPUT_FILE_NAME).delete();
		}
	}


	public String getHEEDDirPath() {
		return sdi.getDataDir().getPath();
	}


	public String getProjectDirPath() {
		final File projectDir = sdi.getProjectDir();
		return (projectDir == null) ? "" : projectDir.getPath();
	}


	public String getUtilDirPath() {
		return new File(sdi.getDataDir(), "util").getPath();
	}


	public String getTMYDirPath() {
		return new File(sdi.getDataDir(), "tmy").getPath();
	}


	public String getLogDirPath() {
		return Solar5App.getLogDir().getPath();
	}
}
