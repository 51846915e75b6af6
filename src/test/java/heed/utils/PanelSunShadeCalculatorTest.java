package heed.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import solar5.model.WindowsModel3D;
import solar5.panels.utils.Solar5DataIntegrity;

class PanelSunShadeCalculatorTest {

    private static final int N = 0, E = 1, S = 2, W = 3;

    @Test
    void windowsAreSunlitOnlyWhileTheSunIsUpAndInFrontOfThem() throws Exception {
        final Solar5DataIntegrity sdi = new Solar5DataIntegrity(Files.createTempDirectory("sun").toFile());
        sdi.setSlat(34f);
        final float[][][] sunlight = new PanelSunShadeCalculator(null, sdi, new WindowsModel3D(sdi)).sunlight();
        final int december = 11, june = 5;
        // Noon in winter: the sun is low in the south.
        assertEquals(1f, sunlight[december][12][S]);
        assertEquals(0f, sunlight[december][12][N]);
        // Midnight and a winter night hour: no sun anywhere.
        for (int kind = 0; kind < 4; kind++) {
            assertEquals(0f, sunlight[december][0][kind]);
            assertEquals(0f, sunlight[december][20][kind]);
        }
        // Morning sun is in the east, afternoon sun in the west.
        assertEquals(1f, sunlight[december][9][E]);
        assertEquals(0f, sunlight[december][9][W]);
        assertEquals(1f, sunlight[december][15][W]);
        // A summer sunrise is north of east, so a north window gets early sun but none at noon.
        assertEquals(1f, sunlight[june][6][N]);
        assertEquals(0f, sunlight[june][12][N]);
    }

    @Test
    void southOfTheTropicsTheNoonSunIsInTheNorth() throws Exception {
        final Solar5DataIntegrity sdi = new Solar5DataIntegrity(Files.createTempDirectory("sun").toFile());
        sdi.setSlat(-34f);
        final float[][][] sunlight = new PanelSunShadeCalculator(null, sdi, new WindowsModel3D(sdi)).sunlight();
        assertEquals(1f, sunlight[5][12][N]);
        assertEquals(0f, sunlight[5][12][S]);
    }
}
