package solar5.server;

import solar5.Solar5App;
import solar5.panels.utils.Solar5DataIntegrity;

/**
 * Serves the screens and the kernel with the user's data.
 */
public class Solar5Server
{
	private final Solar5App solar5App;
	private final Solar5DataIntegrity sdi;


	public Solar5Server(Solar5App solar5App, Solar5DataIntegrity sdi) {
		this.solar5App = solar5App;
		this.sdi = sdi;
	}


	/**
	 * Reads the project list from the data folder again.
	 */
	public void loadUserData() {
		sdi.loadProjectList();
	}
}
