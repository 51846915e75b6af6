package solar5.server;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.Arrays;

import solar5.Logger;
import solar5.io.FileBasedObject;
import solar5.io.FortranDataInput;
import solar5.io.FortranDataOutput;
import solar5.utils.S5ComparableUtils;

public class Schedule extends FileBasedObject {

    public static final int BUILDING_NTYPE_COUNT = 20;
    public static final int DESCRIPTION_COUNT = 16;
    public static final int DESCRIPTION_ITEM_COUNT = 27;

    public static final int DESCRIPTION_ID = 0;
    public static final int DESCRIPTION_UNITS = 1;
    public static final int DESCRIPTION_FIRST_VALUE = 2;
    public static final int DESCRIPTION_VALUE_COUNT = 24;
    /**
     * Each row holds 27 ints: index 0 the id, 1 the units, 2 to 25 the 24 values, and 26 (24 + 2)
     * the revised item in the last slot.
     */
    public static final int DESCRIPTION_REVISED = DESCRIPTION_VALUE_COUNT + 2;

    static final int version5060 = 0x0006_0005;

    /*package private*/ static final int[] versions = {version5060};

    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    /**
     * Indexed as [building type][description row][item]: 20 x 16 x 27 = 8640 ints, all allocated
     * by the constructor, so no level is null after construction.
     */
    private final int[][][] m_schedules = new int[BUILDING_NTYPE_COUNT][][];

    /* REFLECTION ************************************************************************/

    @Override
    protected void reflectOnDeclaredFields(Class c, PrintWriter pw) {
        // Superclass fields are listed first. A field that cannot be read is reported and the rest
        // are still listed.
        super.reflectOnDeclaredFields(c.getSuperclass(), pw);
        Field[] fields = c.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            try {
                S5ComparableUtils.reflectOnField(fields[i], fields[i].get(this), pw);
                }
            catch (IllegalAccessException e) {
                System.err.println("fields[" + i + "]: IllegalAccessException: " + e);
                }
            catch (IllegalArgumentException e) {
                System.err.println("fields[" + i + "]: IllegalArgumentException: " + e);
                }
            }
        }

    /* CONSTRUCTORS **********************************************************************/

    /**
     * Constructs a new {@code Schedule}.
     */
    public Schedule() {
        super(versions);
        int count1, count2, count3;
        for (count1 = 0; count1 < BUILDING_NTYPE_COUNT; count1++) {
            m_schedules[count1] = new int[DESCRIPTION_COUNT][];
            for (count2 = 0; count2 < DESCRIPTION_COUNT; count2++) {
                m_schedules[count1][count2] = new int[DESCRIPTION_ITEM_COUNT];
                for (count3 = 0; count3 < DESCRIPTION_ITEM_COUNT; count3++) {
                    m_schedules[count1][count2][count3] = 0;
                    }
                }
            }
        }

    /* ACCESSING *************************************************************************/

    protected void fireIndexedPropertyChange(final String property, final int index, final int oldValue, final int newValue) {
        // Listeners are always notified on the event dispatch thread. From any other thread the
        // event is queued, so it arrives after this call returns, carrying the old and new values
        // captured now.
        if (EventQueue.isDispatchThread()) propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
        else {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    propertyChangeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
                    }
                });
            }
        }

    public void addPropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
        }

    public void removePropertyChangeListener(final PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
        }

    public void addPropertyChangeListener(final String pname, final PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(pname, listener);
        }

    public void removePropertyChangeListener(final String pname, final PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(pname, listener);
        }

    /* I/O *******************************************************************************/

    /**
     * unserialize this {@link Schedule} from FORTRAN binary format.
     */
    @Override
    public final synchronized void read(FortranDataInput input) throws IOException {
        try {
            // Files at or below version5060 hold all 8640 ints in type, row, item order, the same
            // order write uses. A newer version reads nothing and zeroes every entry instead.
            if (input.getVersion() <= version5060) {
                int count1, count2, count3;
                for (count1 = 0; count1 < BUILDING_NTYPE_COUNT; count1++)
                    for (count2 = 0; count2 < DESCRIPTION_COUNT; count2++)
                        for (count3 = 0; count3 < DESCRIPTION_ITEM_COUNT; count3++)
                            m_schedules[count1][count2][count3] = input.readInt();
                }
            else { // version is newer than version5060
                int count1, count2, count3;
                for (count1 = 0; count1 < BUILDING_NTYPE_COUNT; count1++)
                    for (count2 = 0; count2 < DESCRIPTION_COUNT; count2++)
                        for (count3 = 0; count3 < DESCRIPTION_ITEM_COUNT; count3++)
                            m_schedules[count1][count2][count3] = 0;
                }
            }
        catch (IOException e) {
            // A failed read is logged and passed on, so the caller knows the schedule is only
            // partly read.
            Logger.err.println("ScheduleIO read error: " + e.getMessage());
            e.printStackTrace();
            throw e;
            }
        catch (Exception e) {
            Logger.err.println("ScheduleIO error: " + e.getMessage());
            e.printStackTrace();
            }
        }

    /**
     * serialize this {@link Schedule} as FORTRAN binary format.
     */
    @Override
    public final synchronized void write(FortranDataOutput output) throws IOException {
        try {
            int count1, count2, count3;
            for (count1 = 0; count1 < BUILDING_NTYPE_COUNT; count1++) {
                for (count2 = 0; count2 < DESCRIPTION_COUNT; count2++) {
                    for (count3 = 0; count3 < DESCRIPTION_ITEM_COUNT; count3++) {
                        output.writeInt(m_schedules[count1][count2][count3]);
                        }
                    }
                }
            }
        catch (IOException e) {
            // An IOException is logged and passed on, so the caller knows the output may hold
            // only part of the 8640 values.
            Logger.err.println("ScheduleIO write error: " +  e.getMessage());
            e.printStackTrace();
            throw e;
            }
        }

    /* SCHEDULE-SPECIFIC METHODS *********************************************************/

    /**
     * Copies the supplied {@link Schedule} into this one.
     */
    public void copySchedule(Schedule schedule) {
        int count1, count2, count3;
        for (count1 = 0; count1 < BUILDING_NTYPE_COUNT; count1++)
            for (count2 = 0; count2 < DESCRIPTION_COUNT; count2++)
                for (count3 = 0; count3 < DESCRIPTION_ITEM_COUNT; count3++)
                    m_schedules[count1][count2][count3] = schedule.getScheduleField(count1, count2, count3);
        // Called once after the whole copy, whether or not any value changed. A null schedule
        // throws a NullPointerException before anything is copied.
        unsync();
        }

    /**
     * Returns a two dimensional array with all the fields.
     *
     * @return the appropriate fields for all descriptions and the supplied building type
     */
    public int[][] getSchedules(int buildingType) {
        // Returns a copy, so changing the result leaves this schedule untouched. A building type
        // outside 0 to 19 throws ArrayIndexOutOfBoundsException.
        int[][] array = new int[DESCRIPTION_COUNT][];
        int count1, count2;
        for (count1 = 0; count1 < DESCRIPTION_COUNT; count1++) {
            array[count1] = new int[DESCRIPTION_ITEM_COUNT];
            for (count2 = 0; count2 < DESCRIPTION_ITEM_COUNT; count2++)
                array[count1][count2] = m_schedules[buildingType][count1][count2];
            }
        return array;
        }

    /**
     * Returns an empty two dimensional array.
     *
     * @return a zero-filled array of schedules.
     */
    public int[][] getEmptySchedules() {
        int[][] array = new int[DESCRIPTION_COUNT][];
        int count1, count2;
        for (count1 = 0; count1 < DESCRIPTION_COUNT; count1++) {
            array[count1] = new int[DESCRIPTION_ITEM_COUNT];
            for (count2 = 0; count2 < DESCRIPTION_ITEM_COUNT; count2++)
                array[count1][count2] = 0;
            }
        return array;
        }

    /**
     * Sets schedules.
     *
     * @param buildingType the given type of building
     * @param array        the given two dimensional array of schedules to set
     */
    public void setSchedules(int buildingType, int[][] array) {
        int count1, count2;
        // Only items 0 to 25 are set, so the revised item at index 26 keeps its value, and each
        // row in array needs at least 26 items. Values go through setScheduleField, so unchanged
        // ones do not trigger unsync.
        for (count1 = 0; count1 < DESCRIPTION_COUNT; count1++)
            for (count2 = 0; count2 < DESCRIPTION_REVISED; count2++)
                setScheduleField(buildingType, count1, count2, array[count1][count2]);
                }

    /**
     * Returns a one-dimensional array of all description row items, in order.
     *
     * @return an array with all description row items in order.
     */
    public final int[] getSchedule(int buildingType, int descriptionRowNumber) {
        // The row is copied, so the caller cannot change the stored values through it.
        return Arrays.copyOf(m_schedules[buildingType][descriptionRowNumber], m_schedules[buildingType][descriptionRowNumber].length);
        }

    /**
     * Sets the supplied description with the supplied row items.
     *
     * @param descriptionRowNumber Which line of fields to change.
     * @param array A one-dimensional array with the correct fields.
     */
    public final void setSchedule(int buildingType, int descriptionRowNumber, int[] array) {
        int count;
        // Reads the first 27 items of array. A shorter one throws partway, after the earlier items
        // are already stored.
        for (count = 0; count < DESCRIPTION_ITEM_COUNT; count++)
            if (m_schedules[buildingType][descriptionRowNumber][count] != array[count]) {
                m_schedules[buildingType][descriptionRowNumber][count] = array[count];
                unsync();
                }
        unsync();
        }

    /**
     * Returns a single numeric value from the schedule.
     *
     * @param descriptionRowNumber Which row of the schedule is desired.
     * @param which Which item of the description row is desired.
     *
     * @return the value of the field.
     */
    public final int getScheduleField(int buildingType, int descriptionRowNumber, int which) {
        return m_schedules[buildingType][descriptionRowNumber][which];
        }

    /**
     * Sets a single numeric value into the schedule.
     *
     * @param descriptionRowNumber Which row of the schedule is desired.
     * @param which Which item of the description row is desired.
     * @param value the new value to be set.
     */
    public void setScheduleField(int buildingType, int descriptionRowNumber, int which, int value) {
        // Because of this check, writing the same value again does not call unsync.
        if (m_schedules[buildingType][descriptionRowNumber][which] != value) {
            m_schedules[buildingType][descriptionRowNumber][which] = value;
            unsync();
            }
        }

    }
