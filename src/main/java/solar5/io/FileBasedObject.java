package solar5.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;

import solar5.utils.S5ComparableUtils;

/**
 * An object kept in a data file. The file starts with the version it was written with; an object
 * is written with the newest of its versions.
 */
public abstract class FileBasedObject {

    private final int[] versions;

    /**
     * versions are the file versions the object knows, oldest first.
     */
    protected FileBasedObject(int[] versions) {
        this.versions = versions;
    }

    public abstract void read(FortranDataInput input) throws IOException;

    public abstract void write(FortranDataOutput output) throws IOException;

    /**
     * Marks the object as changed since it was last read or written; nothing here reads that
     * mark, so none is kept.
     */
    protected void unsync() {
    }

    /**
     * Reads the object from file.
     */
    public void readFile(File file) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            read(new FortranDataInput(in));
        }
    }

    /**
     * Writes the object to file, with the newest version.
     */
    public void writeFile(File file) throws IOException {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            FortranDataOutput output = new FortranDataOutput(out, versions[versions.length - 1]);
            write(output);
            output.flush();
        }
    }

    /**
     * Prints the fields that class c declares, one a line; subclasses add their own.
     */
    protected void reflectOnDeclaredFields(Class c, PrintWriter pw) {
        for (Field field : c.getDeclaredFields()) {
            try {
                S5ComparableUtils.reflectOnField(field, field.get(this), pw);
            }
            catch (IllegalAccessException e) {
                pw.println(field.getName() + ": " + e);
            }
        }
    }
}
