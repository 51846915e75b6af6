package solar5.io;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes a data file: a version header, then little-endian values.
 */
public class FortranDataOutput {

    private final DataOutputStream output;

    /**
     * Writes the version header.
     */
    public FortranDataOutput(OutputStream out, int version) throws IOException {
        output = new DataOutputStream(out);
        writeInt(version);
    }

    public void writeInt(int value) throws IOException {
        output.writeInt(Integer.reverseBytes(value));
    }

    public void writeFloat(float value) throws IOException {
        writeInt(Float.floatToIntBits(value));
    }

    /**
     * A string is its length in bytes, then its UTF-8 bytes.
     */
    public void writeString(String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes.length);
        output.write(bytes);
    }

    public void flush() throws IOException {
        output.flush();
    }
}
