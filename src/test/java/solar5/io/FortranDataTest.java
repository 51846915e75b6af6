/*
 * Checks the binary writer and reader pair: FortranDataOutput puts its version at the head of the
 * stream in little-endian order, and values written after it read back through FortranDataInput. A
 * Schedule read from a cut-short stream, or written to a stream that runs out of room, must raise
 * IOException to its caller rather than return quietly.
 */
package solar5.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import solar5.server.Schedule;

class FortranDataTest {

    @Test
    void valuesReadBackAfterALittleEndianVersionHeader() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        FortranDataOutput output = new FortranDataOutput(bytes, 0x0006_0005);
        output.writeInt(-2);
        output.writeFloat(-0.25f);
        output.writeString("Test House");
        output.flush();

        // The version 0x0006_0005 goes out low byte first as 5, 0, 6, 0. The int -2 is 0xFFFFFFFE,
        // which little-endian gives FE FF FF FF, seen as the signed bytes -2, -1, -1, -1.
        assertArrayEquals(new byte[] {5, 0, 6, 0, -2, -1, -1, -1}, Arrays.copyOf(bytes.toByteArray(), 8));
        FortranDataInput input = new FortranDataInput(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(0x0006_0005, input.getVersion());
        assertEquals(-2, input.readInt());
        assertEquals(-0.25f, input.readFloat());
        assertEquals("Test House", input.readString());
    }

    @Test
    void aScheduleCutShortOrNotWrittenWholeFailsItsCaller() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Schedule().write(new FortranDataOutput(bytes, 0x0006_0005));
        // Only the first 100 bytes of a whole schedule are kept, so the read runs off the end
        // partway through.
        byte[] cut = Arrays.copyOf(bytes.toByteArray(), 100);
        assertThrows(IOException.class, () -> new Schedule().read(new FortranDataInput(new ByteArrayInputStream(cut))));

        OutputStream full = new OutputStream() {
            // This counts the bytes still accepted. The post-decrement compares before it
            // subtracts, so bytes 1 to 100 pass and the 101st throws.
            private int room = 100;

            @Override
            public void write(int b) throws IOException {
                if (room-- == 0) {
                    throw new IOException("disk full");
                }
            }
        };
        FortranDataOutput output = new FortranDataOutput(full, 0x0006_0005);
        assertThrows(IOException.class, () -> new Schedule().write(output));
    }
}
