package solar5.panels.utils;

import heed.utils.AbsoluteOrientation;
import heed.utils.RelativeOrientation;

import java.awt.EventQueue;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import solar5.Logger;
import solar5.Properties;
import solar5.Solar5App;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.model.BuildingModel3D;
import solar5.model.WindowsModel3D;
import solar5.model.buildingModel3D.BuildingCellGrid;
import solar5.model.buildingModel3D.SimpleBuildingCell;
import solar5.panels.Basic.HouseSize;
import solar5.server.Schedule;

/**
 * The data model: the projects in the data folder and the current project's schemes.
 * <p>
 * A project is a folder in the data folder holding its schemes' files (scheme1.dat to
 * scheme9.dat), its project file and its schedule file. A scheme's numeric inputs are one float
 * array, indexed by the field constants below; its strings, window kinds, building model and
 * sunlit arrays sit beside it. idnum0 (0-8) is the scheme being worked on; scheme 0 is the base
 * case, read-only once calculated.
 * </p>
 */
public class Solar5DataIntegrity
{
	public static final int SCHEME_COUNT = 9;

	public static final int WINDOW_KIND_COUNT = 4;

	// The fields of a scheme's numeric inputs (its strat array).
	public static final int ZIPCODE = 0;
	public static final int CALCMODE = 1;
	public static final int CONSTRUCTIONTYPE = 2;
	public static final int HOUSETYPE = 3;
	public static final int GARAGE = 4;
	public static final int CONDOTYPE = 5;
	public static final int AREAT = 6;
	public static final int FLOORS = 7;
	public static final int ROOFTYPE = 8;
	public static final int SLAT = 9;
	public static final int RNTYPE = 10;
	public static final int COMMONWALLS = 11;
	public static final int COMMONFLOORS = 12;
	public static final int SFACES = 13;
	public static final int FLTOFL = 14;
	public static final int FLTOCE = 15;
	public static final int TWELVEDAY = 16;
	public static final int NMULTI = 17;
	public static final int IDNUM2 = 18;
	public static final int HEEDORSBEED = 19;
	public static final int BASEMENT = 20;
	public static final int EWDIM = 21;
	public static final int NSDIM = 22;
	/** Floor area per story that the initial floor plan could not lay out in whole cells. */
	public static final int REMAINDER = 23;
	/** 1 once the kernel has calculated the scheme. */
	public static final int CALCULATED = 24;
	public static final int ORIENTATIONDEFINED = 25;
	/** Wall areas of sides 1-5, as the last recalculateSurfaceArea stored them. */
	public static final int WALLAREA = 26;
	public static final int STRAT_COUNT = WALLAREA + 5;

	// Calc modes of a scheme.
	public static final int CALC_NONE = 0;
	public static final int CALC_BASIC = 1;
	public static final int CALC_TITLE24B = 2;
	public static final int CALC_ENERGYEFFICIENT = 3;

	private static final String[] CALC_MODE_STRINGS = { "none", "basic", "title24B", "energyefficient" };

	/** Roof type of a flat roof. */
	public static final int ROOF_FLAT = 0;

	/** Wall side that stands for all four walls together. */
	public static final int ALL_SIDES = 5;

	public static final String PROJECT_FILE_NAME = "project.dat";
	public static final String SCHEDULE_FILE_NAME = "schedule.dat";
	/** Names the current project, in the data folder. */
	public static final String CURRENT_PROJECT_FILE_NAME = "current-project.txt";

	private static final String WARNINGS_SCREEN = "Warnings";
	private static final String MISC_SCREEN = "Misc";

	private static final float[] DEFAULT_STRAT = new float[STRAT_COUNT];
	static {
		DEFAULT_STRAT[ZIPCODE] = 90024f;
		DEFAULT_STRAT[CONSTRUCTIONTYPE] = 1f;
		DEFAULT_STRAT[HOUSETYPE] = 1f;
		DEFAULT_STRAT[AREAT] = 2000f;
		DEFAULT_STRAT[FLOORS] = 1f;
		DEFAULT_STRAT[ROOFTYPE] = 1f;
		DEFAULT_STRAT[SLAT] = 34.05f;
		DEFAULT_STRAT[RNTYPE] = 1f;
		DEFAULT_STRAT[FLTOFL] = 9f;
		DEFAULT_STRAT[FLTOCE] = 8f;
		DEFAULT_STRAT[TWELVEDAY] = 1f;
		DEFAULT_STRAT[NMULTI] = 1f;
		DEFAULT_STRAT[HEEDORSBEED] = 1f;
		DEFAULT_STRAT[ORIENTATIONDEFINED] = 1f;
	}
	private static final String DEFAULT_CITY = "Los Angeles";
	private static final String DEFAULT_CLIMATE_FILE_NAME = "LOSANGELES.TMY";
	private static final float DEFAULT_WINDOW_WIDTH = 3f;
	private static final float DEFAULT_WINDOW_HEIGHT = 4f;
	private static final int DEFAULT_WINDOW_COUNT = 2;

	/**
	 * One scheme: its numeric inputs, strings, window kinds, building model and sunlit arrays.
	 */
	static final class Scheme extends FileBasedObject
	{
		static final int version5060 = 0x0006_0005;

		final float[] strat = DEFAULT_STRAT.clone();
		String idproj = "";
		String name = DEFAULT_CITY;
		String climatefilename = DEFAULT_CLIMATE_FILE_NAME;
		final float[] windowwidth = new float[WINDOW_KIND_COUNT];
		final float[] windowheight = new float[WINDOW_KIND_COUNT];
		final int[] windowcount = new int[WINDOW_KIND_COUNT];
		final int[] lstskm = new int[SCHEME_COUNT];
		final int[] items = new int[16];
		final float[] data3D = new float[8];
		BuildingModel3D buildingModel3D;
		float[][][] sunlitHM;
		float[][][] sunlitCHM;
		boolean existing;

		Scheme() {
			super(new int[] { version5060 });
			Arrays.fill(windowwidth, DEFAULT_WINDOW_WIDTH);
			Arrays.fill(windowheight, DEFAULT_WINDOW_HEIGHT);
			Arrays.fill(windowcount, DEFAULT_WINDOW_COUNT);
		}

		void copyStrat(float[] from) {
			System.arraycopy(from, 0, strat, 0, Math.min(from.length, STRAT_COUNT));
			unsync();
		}

		void changed() {
			unsync();
		}

		@Override
		public void read(FortranDataInput input) throws IOException {
			// The numeric inputs come first, so the kernel can read them without the rest.
			final int count = input.readInt();
			for (int i = 0; i < count; i++) {
				final float value = input.readFloat();
				if (i < STRAT_COUNT) {
					strat[i] = value;
				}
			}
			idproj = input.readString();
			name = input.readString();
			climatefilename = input.readString();
			for (int i = 0; i < WINDOW_KIND_COUNT; i++) {
				windowwidth[i] = input.readFloat();
				windowheight[i] = input.readFloat();
				windowcount[i] = input.readInt();
			}
			for (int i = 0; i < lstskm.length; i++) {
				lstskm[i] = input.readInt();
			}
			for (int i = 0; i < items.length; i++) {
				items[i] = input.readInt();
			}
			for (int i = 0; i < data3D.length; i++) {
				data3D[i] = input.readFloat();
			}
			buildingModel3D = readBuildingModel3D(input);
			sunlitHM = readSunlit(input);
			sunlitCHM = readSunlit(input);
			existing = true;
		}

		@Override
		public void write(FortranDataOutput output) throws IOException {
			output.writeInt(STRAT_COUNT);
			for (int i = 0; i < STRAT_COUNT; i++) {
				output.writeFloat(strat[i]);
			}
			output.writeString(idproj);
			output.writeString(name);
			output.writeString(climatefilename);
			for (int i = 0; i < WINDOW_KIND_COUNT; i++) {
				output.writeFloat(windowwidth[i]);
				output.writeFloat(windowheight[i]);
				output.writeInt(windowcount[i]);
			}
			for (int i = 0; i < lstskm.length; i++) {
				output.writeInt(lstskm[i]);
			}
			for (int i = 0; i < items.length; i++) {
				output.writeInt(items[i]);
			}
			for (int i = 0; i < data3D.length; i++) {
				output.writeFloat(data3D[i]);
			}
			writeBuildingModel3D(output, buildingModel3D);
			writeSunlit(output, sunlitHM);
			writeSunlit(output, sunlitCHM);
		}

		/** Levels, rows, columns, the basement flag, then each cell's code; -1 levels for none. */
		private static BuildingModel3D readBuildingModel3D(FortranDataInput input) throws IOException {
			final int levels = input.readInt();
			if (levels < 0) {
				return null;
			}
			final int rows = input.readInt();
			final int columns = input.readInt();
			final BuildingModel3D model = new BuildingModel3D(levels, rows, columns, input.readInt() != 0);
			for (int level = 0; level < levels; level++) {
				final BuildingCellGrid grid = model.beginBuildingCellGridChanges(level);
				for (int row = 0; row < rows; row++) {
					for (int column = 0; column < columns; column++) {
						grid.setBuildingCellAt(row, column, SimpleBuildingCell.withCode(input.readInt()));
					}
				}
				model.commitBuildingCellGridChanges(grid);
			}
			return model;
		}

		private static void writeBuildingModel3D(FortranDataOutput output, BuildingModel3D model) throws IOException {
			if (model == null) {
				output.writeInt(-1);
				return;
			}
			final int levels = model.getBuildingLevelsCount();
			final int rows = model.getBuildingGridRowCount();
			final int columns = model.getBuildingGridColumnCount();
			output.writeInt(levels);
			output.writeInt(rows);
			output.writeInt(columns);
			output.writeInt(model.isBasement() ? 1 : 0);
			for (int level = 0; level < levels; level++) {
				for (int row = 0; row < rows; row++) {
					for (int column = 0; column < columns; column++) {
						output.writeInt(((SimpleBuildingCell) model.getBuildingCellAt(level, row, column)).code());
					}
				}
			}
		}

		/** Months, then per month its hours (-1 for none), per hour its kinds (-1 for none). */
		private static float[][][] readSunlit(FortranDataInput input) throws IOException {
			final int months = input.readInt();
			if (months < 0) {
				return null;
			}
			final float[][][] sunlit = new float[months][][];
			for (int month = 0; month < months; month++) {
				final int hours = input.readInt();
				if (hours >= 0) {
					sunlit[month] = new float[hours][];
					for (int hour = 0; hour < hours; hour++) {
						final int kinds = input.readInt();
						if (kinds >= 0) {
							sunlit[month][hour] = new float[kinds];
							for (int kind = 0; kind < kinds; kind++) {
								sunlit[month][hour][kind] = input.readFloat();
							}
						}
					}
				}
			}
			return sunlit;
		}

		private static void writeSunlit(FortranDataOutput output, float[][][] sunlit) throws IOException {
			output.writeInt(sunlit == null ? -1 : sunlit.length);
			if (sunlit != null) {
				for (float[][] month : sunlit) {
					output.writeInt(month == null ? -1 : month.length);
					if (month != null) {
						for (float[] hour : month) {
							output.writeInt(hour == null ? -1 : hour.length);
							if (hour != null) {
								for (float value : hour) {
									output.writeFloat(value);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The project's own settings: the scheme it opens with.
	 */
	static final class Project extends FileBasedObject
	{
		static final int version5060 = 0x0006_0005;

		int selectedIdnum0;

		Project() {
			super(new int[] { version5060 });
		}

		@Override
		public void read(FortranDataInput input) throws IOException {
			selectedIdnum0 = input.readInt();
		}

		@Override
		public void write(FortranDataOutput output) throws IOException {
			output.writeInt(selectedIdnum0);
		}
	}

	private final File dataDir;
	private final List<String> projectNames = new ArrayList<String>();

	private Solar5App solar5App;
	private int projectID = -1;
	private String projectName;
	private final Scheme[] schemes = new Scheme[SCHEME_COUNT];
	private final Project project = new Project();
	private final Schedule schedule = new Schedule();
	private int idnum0;
	private boolean recalcAllSchemes;
	private int recalcOrigin;
	private boolean dataintegrity = true;
	private boolean windowSizeChanging;
	private boolean windowSizeChanged;


	public Solar5DataIntegrity(File dataDir) {
		this.dataDir = dataDir;
		for (int i = 0; i < SCHEME_COUNT; i++) {
			schemes[i] = new Scheme();
		}
		loadProjectList();
	}


	/**
	 * The program, for the messages and the menu mode the data model sets.
	 */
	public void setSolar5AppRef(Solar5App solar5App) {
		this.solar5App = solar5App;
	}


	// ------------------------------------------------------------------------
	// Projects
	// ------------------------------------------------------------------------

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
		if (projectName != null) {
			projectID = projectNames.indexOf(projectName);
		}
	}


	public synchronized int getNumprojects() {
		return projectNames.size();
	}


	public synchronized String getProjectName(int projectID) {
		return projectNames.get(projectID);
	}


	/** The current project's name, or null before a project is open. */
	public synchronized String getProjectName() {
		return projectName;
	}


	public synchronized int getProjectID() {
		return projectID;
	}


	/** Opens the project with that index in the project list. */
	public synchronized void setProjectID(int projectID) {
		if ((projectID >= 0) && (projectID < projectNames.size())) {
			loadProject(projectNames.get(projectID));
		} else {
			this.projectID = projectID;
		}
	}


	/** The current project's folder, or null before a project is open. */
	public synchronized File getProjectDir() {
		return (projectName == null) ? null : new File(dataDir, projectName);
	}


	public File getDataDir() {
		return dataDir;
	}


	/**
	 * A name is valid for a new project when it is not blank, can name a folder and no project
	 * has it yet.
	 */
	public synchronized boolean isSchemeNameValid(Object name) {
		final String text = (name == null) ? "" : name.toString().trim();
		return !text.isEmpty() && !text.startsWith(".") && !"logs".equals(text)
				&& (text.indexOf('/') < 0) && (text.indexOf('\\') < 0)
				&& !projectNames.contains(text);
	}


	/**
	 * Makes the project's folder, adds it to the list and makes it the current project.
	 */
	public synchronized void addProject(String name) {
		projectName = name.trim();
		getProjectDir().mkdirs();
		loadProjectList();
		rememberCurrentProject();
	}


	/**
	 * Opens the project remembered as current, else the first one. Answers whether a project is
	 * open.
	 */
	public synchronized boolean loadCurrentProject() {
		String name = null;
		final File current = new File(dataDir, CURRENT_PROJECT_FILE_NAME);
		if (current.isFile()) {
			try {
				name = Files.readString(current.toPath(), StandardCharsets.UTF_8).trim();
			} catch (IOException e) {
				Logger.warning(e);
			}
		}
		if ((name == null) || !projectNames.contains(name)) {
			if (projectNames.isEmpty()) {
				return false;
			}
			name = projectNames.get(0);
		}
		loadProject(name);
		return true;
	}


	/**
	 * Reads the project's schemes, schedule and selected scheme from its folder.
	 */
	public synchronized void loadProject(String name) {
		projectName = name;
		projectID = projectNames.indexOf(name);
		final File projectDir = getProjectDir();
		for (int i = 0; i < SCHEME_COUNT; i++) {
			schemes[i] = new Scheme();
			final File file = schemeFile(projectDir, i);
			if (file.isFile()) {
				readFile(schemes[i], file);
			}
		}
		project.selectedIdnum0 = 0;
		final File projectFile = new File(projectDir, PROJECT_FILE_NAME);
		if (projectFile.isFile()) {
			readFile(project, projectFile);
		}
		final File scheduleFile = new File(projectDir, SCHEDULE_FILE_NAME);
		if (scheduleFile.isFile()) {
			readFile(schedule, scheduleFile);
		}
		idnum0 = isSchemeExisting(project.selectedIdnum0) ? project.selectedIdnum0 : 0;
		project.selectedIdnum0 = idnum0;
		rememberCurrentProject();
	}


	private void rememberCurrentProject() {
		try {
			dataDir.mkdirs();
			Files.writeString(new File(dataDir, CURRENT_PROJECT_FILE_NAME).toPath(), projectName, StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.warning(e);
		}
	}


	/**
	 * Writes the project: each existing scheme's file, the selected scheme and the schedule.
	 */
	public synchronized void storeProject() {
		final File projectDir = getProjectDir();
		if (projectDir == null) {
			return;
		}
		projectDir.mkdirs();
		for (int i = 0; i < SCHEME_COUNT; i++) {
			if (schemes[i].existing) {
				writeFile(schemes[i], schemeFile(projectDir, i));
			}
		}
		project.selectedIdnum0 = idnum0;
		writeFile(project, new File(projectDir, PROJECT_FILE_NAME));
		writeFile(schedule, new File(projectDir, SCHEDULE_FILE_NAME));
		rememberCurrentProject();
	}


	/**
	 * Deletes the project folder's scheme files.
	 */
	public synchronized void clearMasterDir() {
		final File projectDir = getProjectDir();
		if (projectDir != null) {
			for (int i = 0; i < SCHEME_COUNT; i++) {
				schemeFile(projectDir, i).delete();
			}
		}
	}


	public static File schemeFile(File projectDir, int idnum0) {
		return new File(projectDir, "scheme" + (idnum0 + 1) + ".dat");
	}


	/** Writes the current scheme's file. */
	public synchronized void setData() {
		final File projectDir = getProjectDir();
		if (projectDir != null) {
			projectDir.mkdirs();
			current().existing = true;
			writeFile(current(), schemeFile(projectDir, idnum0));
		}
	}


	/** Reads the current scheme back from its file. */
	public synchronized void reload() {
		final File projectDir = getProjectDir();
		if (projectDir != null) {
			final File file = schemeFile(projectDir, idnum0);
			if (file.isFile()) {
				readFile(current(), file);
			}
		}
	}


	/** Writes the current scheme, with its sunlit arrays, to the file. */
	public synchronized void writeScheme(File file) {
		writeFile(current(), file);
	}


	/** Reads the current scheme from the file. */
	public synchronized void readScheme(File file) {
		readFile(current(), file);
	}


	public synchronized void writeSchedule(File file) {
		writeFile(schedule, file);
	}


	static void writeFile(FileBasedObject object, File file) {
		try {
			object.writeFile(file);
		} catch (IOException e) {
			Logger.severe("Cannot write " + file, e);
		}
	}


	static void readFile(FileBasedObject object, File file) {
		try {
			object.readFile(file);
		} catch (IOException e) {
			Logger.severe("Cannot read " + file, e);
		}
	}


	// ------------------------------------------------------------------------
	// Schemes
	// ------------------------------------------------------------------------

	private Scheme current() {
		return schemes[idnum0];
	}


	public synchronized int getIdnum0() {
		return idnum0;
	}


	public synchronized int getIdnum1() {
		return idnum0 + 1;
	}


	/** Works on scheme idnum0 (0-8); the scheme the user chose stays chosen. */
	public synchronized void setIdnum0(int idnum0) {
		this.idnum0 = idnum0;
	}


	/** Works on the scheme the user chose again: the one the project was last stored with. */
	public synchronized void setIdnum0() {
		idnum0 = project.selectedIdnum0;
	}


	/** The scheme being calculated, 1-9. */
	public synchronized int getSchemeCalcIDFortran() {
		return idnum0 + 1;
	}


	public synchronized boolean isSchemeExisting(int idnum0) {
		return schemes[idnum0].existing;
	}


	public synchronized int numSchemes() {
		int count = 0;
		for (Scheme scheme : schemes) {
			if (scheme.existing) {
				count++;
			}
		}
		return count;
	}


	public int getNumSchemes() {
		return numSchemes();
	}


	/** True once the kernel has calculated any scheme of the project. */
	public synchronized boolean hasCalculatedScheme() {
		for (Scheme scheme : schemes) {
			if (scheme.existing && (scheme.strat[CALCULATED] != 0f)) {
				return true;
			}
		}
		return false;
	}


	/** The base case is read-only once it has been calculated. */
	public synchronized boolean isReadOnlyScheme() {
		return (idnum0 == 0) && (schemes[0].strat[CALCULATED] != 0f);
	}


	/** Empties scheme idnum0: default inputs, not existing. */
	public synchronized void resetData(int idnum0) {
		schemes[idnum0] = new Scheme();
	}


	/**
	 * Makes scheme 0 the new project's base case, with the default inputs and a rectangular floor
	 * plan, and works on it.
	 */
	public synchronized void resetBasecase() {
		idnum0 = 0;
		project.selectedIdnum0 = 0;
		schemes[0] = new Scheme();
		schemes[0].idproj = projectName;
		schemes[0].existing = true;
		setInitialFloorplan();
	}


	public synchronized float[] getStrat(int idnum0) {
		return schemes[idnum0].strat.clone();
	}


	public synchronized void setStrat(int idnum0, float[] strat) {
		schemes[idnum0].copyStrat(strat);
	}


	public synchronized void setStratfield(int idnum0, int field, int value) {
		schemes[idnum0].strat[field] = value;
		schemes[idnum0].changed();
	}


	private float get(int field) {
		return current().strat[field];
	}


	private void set(int field, float value) {
		if (current().strat[field] != value) {
			current().strat[field] = value;
			current().changed();
		}
	}


	public synchronized float getZipcode() { return get(ZIPCODE); }
	public synchronized void setZipcode(float value) { set(ZIPCODE, value); }
	public synchronized float getConstructiontype() { return get(CONSTRUCTIONTYPE); }
	public synchronized void setConstructiontype(float value) { set(CONSTRUCTIONTYPE, value); }
	public synchronized float getHousetype() { return get(HOUSETYPE); }
	public synchronized void setHousetype(float value) { set(HOUSETYPE, value); }
	public synchronized float getGarage() { return get(GARAGE); }
	public synchronized void setGarage(float value) { set(GARAGE, value); }
	public synchronized float getCondotype() { return get(CONDOTYPE); }
	public synchronized void setCondotype(float value) { set(CONDOTYPE, value); }
	public synchronized float getAreat() { return get(AREAT); }
	public synchronized void setAreatAbsolute(float value) { set(AREAT, value); }
	public synchronized float getFloors() { return get(FLOORS); }
	public synchronized void setFloorsAbsolute(float value) { set(FLOORS, value); }
	public synchronized float getRoofTypeBaseCase() { return get(ROOFTYPE); }
	public synchronized void setRoofTypeBaseCase(int value) { set(ROOFTYPE, value); }
	public synchronized boolean isRoofFlat() { return get(ROOFTYPE) == ROOF_FLAT; }
	public synchronized float getSlat() { return get(SLAT); }
	public synchronized void setSlat(float value) { set(SLAT, value); }
	public synchronized float getRntype() { return get(RNTYPE); }
	public synchronized void setRntype(float value) { set(RNTYPE, value); }
	public synchronized float getCommonWallsType() { return get(COMMONWALLS); }
	public synchronized void setCommonWallsType(float value) { set(COMMONWALLS, value); }
	public synchronized float getCommonFloorsType() { return get(COMMONFLOORS); }
	public synchronized void setCommonFloorsType(float value) { set(COMMONFLOORS, value); }
	public synchronized float getSfaces() { return get(SFACES); }
	public synchronized float getFltofl() { return get(FLTOFL); }
	public synchronized float getFltoce() { return get(FLTOCE); }
	public synchronized boolean is12Day() { return get(TWELVEDAY) != 0f; }
	public synchronized int getNMulti() { return (int) get(NMULTI); }
	public synchronized void setNMulti(int value) { set(NMULTI, value); }
	public synchronized void setIdnum2(int value) { set(IDNUM2, value); }
	public synchronized boolean isBasement() { return get(BASEMENT) != 0f; }
	public synchronized void setEwdim(double value) { set(EWDIM, (float) value); }
	public synchronized void setNsdim(double value) { set(NSDIM, (float) value); }
	public synchronized boolean getIsOrientationDefined() { return get(ORIENTATIONDEFINED) != 0f; }

	/** Marks the scheme as one of this program (a house) rather than of its commercial sibling. */
	public synchronized void setHEEDOrSBEED() { set(HEEDORSBEED, 1f); }

	public synchronized String getIdproj() { return current().idproj; }
	public synchronized void setIdproj(String value) { current().idproj = value; current().changed(); }
	/** The city. */
	public synchronized String getName() { return current().name; }
	public synchronized void setName(String value) { current().name = value; current().changed(); }
	public synchronized String getClimatefilename() { return current().climatefilename; }
	public synchronized void setClimatefilename(String value) { current().climatefilename = value; current().changed(); }

	public synchronized void setLstskm(int index, int value) {
		current().lstskm[index] = value;
		current().changed();
	}


	/** Clears the scheme's list of chosen items. */
	public synchronized void clearItemsArray() {
		Arrays.fill(current().items, 0);
		current().changed();
	}


	public synchronized float get3DData(int index) {
		return current().data3D[index];
	}


	public synchronized void set3DData(int index, float value) {
		current().data3D[index] = value;
		current().changed();
	}


	/** The compass direction (degrees clockwise from north) the building's front faces. */
	public synchronized float getFrontDegrees() {
		return AbsoluteOrientation.SOUTH.degrees() + getSfaces();
	}


	/** The ordinal of the AbsoluteOrientation the building's front faces. */
	public synchronized float getUserOrientation() {
		return AbsoluteOrientation.orientationForDegrees(getFrontDegrees()).ordinal();
	}


	// ------------------------------------------------------------------------
	// Calc modes and calculation
	// ------------------------------------------------------------------------

	public synchronized int getCalcmode() {
		return (int) get(CALCMODE);
	}


	public synchronized String calcModeString() {
		final int calcMode = getCalcmode();
		return ((calcMode >= 0) && (calcMode < CALC_MODE_STRINGS.length)) ? CALC_MODE_STRINGS[calcMode] : String.valueOf(calcMode);
	}


	public synchronized void setCalcnone() { set(CALCMODE, CALC_NONE); }
	public synchronized void setCalcbasic() { set(CALCMODE, CALC_BASIC); }
	public synchronized void setCalctitle24B() { set(CALCMODE, CALC_TITLE24B); }
	public synchronized void setCalcenergyefficient() { set(CALCMODE, CALC_ENERGYEFFICIENT); }


	/** title24B for the base case, energyefficient for scheme 1, basic for the others. */
	public synchronized void setRecalcBasedOnIdnum() {
		switch (idnum0) {
			case 0:
				setCalctitle24B();
				break;
			case 1:
				setCalcenergyefficient();
				break;
			default:
				setCalcbasic();
				break;
		}
	}


	/**
	 * Before the kernel runs for the current scheme: its zone info and wall areas are made to
	 * match its building model.
	 */
	public synchronized void preCalculationSetup() {
		forceRebuildZoneInfoAccumulator();
		recalculateSurfaceArea(true);
	}


	/** After the kernel has run for the current scheme: the scheme is calculated. */
	public synchronized void postCalculationResults() {
		set(CALCULATED, 1f);
	}


	/** Keeps a pending calculation of the current scheme in its file, to be run later. */
	public synchronized void recalcCurrentSchemeIfNecessary() {
		if ((getCalcmode() != CALC_NONE) && isSchemeExisting(idnum0)) {
			setData();
		}
	}


	public synchronized boolean getRecalcAllSchemes() {
		return recalcAllSchemes;
	}


	public synchronized void setRecalcAllSchemes(boolean recalcAllSchemes) {
		this.recalcAllSchemes = recalcAllSchemes;
	}


	public synchronized int getRecalcOrigin() {
		return recalcOrigin;
	}


	public synchronized void setRecalcOrigin(int recalcOrigin) {
		this.recalcOrigin = recalcOrigin;
	}


	/** Nothing here reads a count of Recalculate All runs, so none is kept. */
	public synchronized void resetRecalcAllCount() {
	}


	public synchronized void setSunlitHM(float[][][] sunlit) {
		current().sunlitHM = sunlit;
		current().changed();
	}


	public synchronized void setSunlitCHM(float[][][] sunlit) {
		current().sunlitCHM = sunlit;
		current().changed();
	}


	/** No sunlit fractions: the kernel computes its own. */
	public synchronized void resetSunlitHM() {
		setSunlitHM(null);
		setSunlitCHM(null);
	}


	/** Whether sunlight is computed from the 3-D model before the kernel runs. */
	public boolean isRunOpenGLShadingCalc() {
		return Solar5App.getNoShadingState() == 0;
	}


	// ------------------------------------------------------------------------
	// Windows
	// ------------------------------------------------------------------------

	public synchronized float getWindowwidth(int kind) {
		return current().windowwidth[kind];
	}


	public synchronized void setWindowwidth(int kind, float width) {
		current().windowwidth[kind] = width;
		current().changed();
		windowSizeChanged = windowSizeChanging;
	}


	public synchronized float getWindowheight(int kind) {
		return current().windowheight[kind];
	}


	public synchronized void setWindowheight(int kind, float height) {
		current().windowheight[kind] = height;
		current().changed();
		windowSizeChanged = windowSizeChanging;
	}


	/** The number of windows of that kind on the building. */
	public synchronized int getWindowcount(int kind) {
		return current().windowcount[kind];
	}


	/**
	 * True while the user drags a window kind's size; when that ends after a change, the scheme
	 * needs calculating again.
	 */
	public synchronized void setWindowSizeChanging(boolean windowSizeChanging) {
		if (!windowSizeChanging && windowSizeChanged) {
			setCalcbasic();
		}
		this.windowSizeChanging = windowSizeChanging;
		windowSizeChanged = false;
	}


	/**
	 * Spaces the windows of kinds first and up again along their walls, one window width
	 * apart; windows that no longer fit are dropped.
	 */
	public synchronized void resetWindowDataPositions(int first) {
		final WindowsModel3D windowsModel3D = new WindowsModel3D(this);
		for (int kind = first; kind < WINDOW_KIND_COUNT; kind++) {
			final int side = windowsModel3D.copyOfDraggableKindList().get(kind).relativeOrientation().side();
			final float width = current().windowwidth[kind];
			final int fit = (width > 0f) ? (int) (getGrossWallWidth(side) / (2f * width)) : 0;
			current().windowcount[kind] = Math.min(current().windowcount[kind], fit);
		}
		current().changed();
	}


	/** Window width on side 1-4, or on all walls for side 5. */
	public synchronized float getWindowWidthOrient(int side) {
		return windowSum(side, false);
	}


	/** Window area on side 1-4, or on all walls for side 5. */
	public synchronized float getWindowAreaOrient(int side) {
		return windowSum(side, true);
	}


	private float windowSum(int side, boolean area) {
		float sum = 0f;
		final float frontDegrees = getFrontDegrees();
		for (int kind = 0; kind < WINDOW_KIND_COUNT; kind++) {
			final int kindSide = RelativeOrientation.relativeOrientation(AbsoluteOrientation.orientationWithOrdinal(kind), frontDegrees).side();
			if ((side == ALL_SIDES) || (side == kindSide)) {
				final Scheme scheme = current();
				sum += scheme.windowcount[kind] * scheme.windowwidth[kind] * (area ? scheme.windowheight[kind] : 1f);
			}
		}
		return sum;
	}


	// ------------------------------------------------------------------------
	// Building model and the values derived from it
	// ------------------------------------------------------------------------

	/** The current scheme's building model, laid out from its area when it has none yet. */
	public synchronized BuildingModel3D getBuildingModel3DRef() {
		if (current().buildingModel3D == null) {
			setInitialFloorplan();
		}
		return current().buildingModel3D;
	}


	/**
	 * Lays out a rectangular plan of the scheme's area on each of its floors, centred on the
	 * site. The area per floor that whole cells cannot cover is kept as the remainder.
	 */
	public synchronized void setInitialFloorplan() {
		final int floors = Math.max(1, (int) getFloors());
		final boolean basement = isBasement();
		final BuildingModel3D model = new BuildingModel3D(floors + (basement ? 1 : 0), BuildingModel3D.DEFAULT_ROW_COUNT, BuildingModel3D.DEFAULT_COLUMN_COUNT, basement);
		final float areaPerFloor = getAreat() / floors;
		final int cells = (int) (areaPerFloor / BuildingModel3D.CELL_AREA_SQUARE_FEET);
		final int columns = Math.min(BuildingModel3D.DEFAULT_COLUMN_COUNT, Math.max(1, (int) Math.round(Math.sqrt(cells))));
		final int rows = Math.min(BuildingModel3D.DEFAULT_ROW_COUNT, cells / columns);
		final Rectangle rectangle = new Rectangle((BuildingModel3D.DEFAULT_COLUMN_COUNT - columns) / 2, (BuildingModel3D.DEFAULT_ROW_COUNT - rows) / 2, columns, rows);
		for (int story = 0; story < floors; story++) {
			model.fillRectangle(story + (basement ? 1 : 0), rectangle, SimpleBuildingCell.HOUSE);
		}
		current().buildingModel3D = model;
		set(REMAINDER, areaPerFloor - (rows * columns * BuildingModel3D.CELL_AREA_SQUARE_FEET));
		current().changed();
	}


	/** The first level above ground. */
	private int firstStory() {
		return isBasement() ? 1 : 0;
	}


	public synchronized int findHouseCellCountForFloor(int level) {
		return getBuildingModel3DRef().countBuildingCells(level, BuildingModel3D.HABITABLE_CELL_FILTER);
	}


	public synchronized int findHouseCellCount() {
		int count = 0;
		for (int level = 0; level < getBuildingModel3DRef().getBuildingLevelsCount(); level++) {
			count += findHouseCellCountForFloor(level);
		}
		return count;
	}


	/** The house floor area of the level. */
	public synchronized float getAreat(int level) {
		return findHouseCellCountForFloor(level) * BuildingModel3D.CELL_AREA_SQUARE_FEET;
	}


	/** The number of levels from this level up that hold house cells. */
	public synchronized float getFloors(int level) {
		int count = 0;
		for (int l = level; l < getBuildingModel3DRef().getBuildingLevelsCount(); l++) {
			if (findHouseCellCountForFloor(l) > 0) {
				count++;
			}
		}
		return count;
	}


	/** The floor area of the house cells of all levels. */
	public synchronized float getFloorPlanArea() {
		return findHouseCellCount() * BuildingModel3D.CELL_AREA_SQUARE_FEET;
	}


	/** The initial plan's remainder per floor, times the floors. */
	public synchronized float getInitialRemainderBM3DxNumFloors() {
		return get(REMAINDER) * getFloors();
	}


	/** The floor-plan area plus the floor area the initial plan could not lay out. */
	public synchronized float getAdjustedSquareFootage() {
		return getFloorPlanArea() + getInitialRemainderBM3DxNumFloors();
	}


	/** The scheme's area becomes the adjusted square footage of its building model. */
	public synchronized void setAreatAbsolute() {
		set(AREAT, getAdjustedSquareFootage());
	}


	/** The scheme's floors and area follow its building model. */
	public synchronized void recalcAreatBM3D() {
		final float floors = getFloors(firstStory());
		if (floors > 0f) {
			set(FLOORS, floors);
		}
		setAreatAbsolute();
	}


	/**
	 * Outside wall length of side 1 (front), 2 (right), 3 (back) or 4 (left) over all levels
	 * above ground, or of all walls for side 5.
	 */
	public synchronized float getGrossWallWidth(int side) {
		final BuildingModel3D model = getBuildingModel3DRef();
		int edges = 0;
		for (int level = firstStory(); level < model.getBuildingLevelsCount(); level++) {
			if ((side == 1) || (side == ALL_SIDES)) {
				edges += model.habitableEdgeCount(level, -1, 0);
			}
			if ((side == 2) || (side == ALL_SIDES)) {
				edges += model.habitableEdgeCount(level, 0, 1);
			}
			if ((side == 3) || (side == ALL_SIDES)) {
				edges += model.habitableEdgeCount(level, 1, 0);
			}
			if ((side == 4) || (side == ALL_SIDES)) {
				edges += model.habitableEdgeCount(level, 0, -1);
			}
		}
		return edges * BuildingModel3D.CELL_SIZE_FEET;
	}


	/** Wall length of the side less its windows' widths; no wall left is 0. */
	public synchronized float getNetWallWidthOfAllLevels(int side) {
		return Math.max(0f, getGrossWallWidth(side) - getWindowWidthOrient(side));
	}


	/** Wall area of the side (a story high per level) less its windows' area; no wall left is 0. */
	public synchronized float getNetSurfaceArea(int side) {
		return Math.max(0f, getGrossWallWidth(side) * getFltofl() - getWindowAreaOrient(side));
	}


	/** Stores the wall areas of sides 1-5, net of windows or not, for the kernel. */
	public synchronized void recalculateSurfaceArea(boolean netOfWindows) {
		for (int side = 1; side <= ALL_SIDES; side++) {
			set(WALLAREA + side - 1, netOfWindows ? getNetSurfaceArea(side) : getGrossWallWidth(side) * getFltofl());
		}
	}


	/** Makes the scheme's floors, area and house size follow its building model again. */
	public synchronized void forceRebuildZoneInfoAccumulator() {
		final HouseSize houseSize = HouseSize.houseSizeFromBuildingModel3D(getBuildingModel3DRef());
		// A model with no house cells has a size of 0 by 0 and leaves the stored size alone.
		if (houseSize.getWidth() > 0) {
			set(EWDIM, houseSize.getWidth());
			set(NSDIM, houseSize.getDepth());
		}
	}


	public synchronized boolean getDataintegrity() {
		return dataintegrity;
	}


	public synchronized void setDataintegrity(boolean dataintegrity) {
		this.dataintegrity = dataintegrity;
	}


	// ------------------------------------------------------------------------
	// Messages
	// ------------------------------------------------------------------------

	/** A line of the program's miscellaneous messages. */
	public String getMiscString(int index) {
		return Properties.getScreenLine(MISC_SCREEN, index);
	}


	/** Tells the user the base case cannot be changed. */
	public void readOnlyMessage() {
		showWarning("ReadOnly");
	}


	/** Shows warning number n. */
	public void displayWarning(int n) {
		showWarning(String.valueOf(n));
	}


	private void showWarning(String key) {
		final String text = Properties.getScreenString(WARNINGS_SCREEN, key + ".text");
		final String title = Properties.getScreenString(WARNINGS_SCREEN, key + ".title");
		Logger.notice.println(this, ".showWarning: " + text);
		if (solar5App != null) {
			final Runnable show = () -> solar5App.showWarningMessageDialog(text, title);
			if (EventQueue.isDispatchThread()) {
				show.run();
			} else {
				try {
					EventQueue.invokeAndWait(show);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				} catch (InvocationTargetException e) {
					Logger.severe(e);
				}
			}
		}
	}


	public void setMenumode(int mode) {
		if (solar5App != null) {
			solar5App.setMenumode(mode);
		}
	}


	/** Logs where a step of a screen or the calculation has got to. */
	public void debugPause(String message) {
		Logger.debug.println(this, ".debugPause: " + message);
	}
}
