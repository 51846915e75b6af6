package solar5.panels.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data model: the projects in the data folder and the current project's schemes.
 */
public class Solar5DataIntegrity
{
	private final File dataDir;
	private final List<String> projectNames = new ArrayList<String>();


	public Solar5DataIntegrity(File dataDir) {
		this.dataDir = dataDir;
		loadProjectList();
	}


	/**
	 * A project is a folder in the data folder; the list is sorted by name.
	 */
	public synchronized void loadProjectList() {
		projectNames.clear();
		final File[] folders = dataDir.listFiles(File::isDirectory);
		if (folders != null) {
			for (File folder : folders) {
				if (!"logs".equals(folder.getName())) {
					projectNames.add(folder.getName());
				}
			}
		}
		final String[] sorted = projectNames.toArray(new String[0]);
		Arrays.sort(sorted);
		projectNames.clear();
		projectNames.addAll(Arrays.asList(sorted));
	}


	public synchronized int getNumprojects() {
		return projectNames.size();
	}


	public synchronized String getProjectName(int projectID) {
		return projectNames.get(projectID);
	}
}
