package solar5.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a data file: the version header, then little-endian values as FortranDataOutput writes
 * them.
 */
public class FortranDataInput {

    private final DataInputStream input;
    private final int version;

    /**
     * Reads the version header.
     */
    public FortranDataInput(InputStream in) throws IOException {
        input = new DataInputStream(in);
        version = readInt();
    }

    /**
     * The version the file was written with.
     */
    public int getVersion() {
        return version;
    }

    public int readInt() throws IOException {
        return Integer.reverseBytes(input.readInt());
    }

    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    /**
     * A string is its length in bytes, then its UTF-8 bytes.
     */
    public String readString() throws IOException {
        byte[] bytes = new byte[readInt()];
        input.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
