/*
 * STAND-IN for the program's OpenGL window-shading calculation (which renders the house, its
 * trees and neighbours from the sun to find each window's lit share). It knows no shade at all:
 * for the 21st day of each month and each hour it counts a draggable kind's glazing as sunlit (1)
 * while the sun is above the horizon and in front of the kind's wall, else 0.
 */
package heed.utils;

import heed.logging.Logger;
import heed.solarpositionview.model.SolarCalculator;

import java.util.ArrayList;

import solar5.Solar5App;
import solar5.model.DraggableKind;
import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

public class PanelSunShadeCalculator {

    private final Solar5DataIntegrity _sdi;

    private final WindowsModel3D _windowsModel3D;

    public PanelSunShadeCalculator(final Solar5App solar5App, final Solar5DataIntegrity sdi, final WindowsModel3D windowsModel3D) {
        _sdi = sdi;
        _windowsModel3D = windowsModel3D;
    }

    /**
     * @return sunlit fractions indexed [month 0-11][hour 0-23, 0 being midnight][draggable kind]
     */
    public float[][][] sunlight() {
        final double latitude = _sdi.getSlat();
        Logger.entering(latitude);
        final SolarCalculator solarCalculator = new SolarCalculator(latitude);
        final ArrayList<DraggableKind> draggableKinds = _windowsModel3D.copyOfDraggableKindList();
        final float[][][] sunlight = new float[SolarCalculator.MONTHS_PER_YEAR][SolarCalculator.HOURS_PER_DAY][draggableKinds.size()];
        for (int month0 = 0; month0 < SolarCalculator.MONTHS_PER_YEAR; month0++) {
            for (int hour0 = 0; hour0 < SolarCalculator.HOURS_PER_DAY; hour0++) {
                solarCalculator.setMonthAndHour(month0, hour0);
                if (solarCalculator.altitude() > 0) {
                    // The sun's azimuth runs clockwise from north, as the kinds' orientations do.
                    final double azimuth = solarCalculator.azimuth();
                    for (int kind0 = 0; kind0 < draggableKinds.size(); kind0++) {
                        final double facing = draggableKinds.get(kind0).absoluteOrientation().degrees();
                        if (Math.cos(Math.toRadians(azimuth - facing)) > 1e-9) {
                            sunlight[month0][hour0][kind0] = 1f;
                        }
                    }
                }
            }
        }
        Logger.exiting();
        return sunlight;
    }

}
