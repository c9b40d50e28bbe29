import java.io.DataInputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Stand-in for the file helper of the game's original compiler runtime library, written from its
 * callers over JSR-75 FileConnection. Paths are those the game passes, such as "/c:/settle.save".
 * One file is open at a time; read_byte and write_byte work on it.
 */
public class Lib_jsr75i {

    private static FileConnection file;
    private static DataInputStream in;
    private static OutputStream out;

    private static FileConnection connect(String path) throws Exception {
        return (FileConnection) Connector.open("file://" + path, Connector.READ_WRITE);
    }

    /** 1 when the file is there, else 0. */
    public static int file_exists(String path) throws Exception {
        FileConnection c = connect(path);
        try {
            return c.exists() ? 1 : 0;
        } finally {
            c.close();
        }
    }

    public static void delete_file(String path) throws Exception {
        FileConnection c = connect(path);
        try {
            c.delete();
        } finally {
            c.close();
        }
    }

    public static void file_create(String path) throws Exception {
        FileConnection c = connect(path);
        try {
            c.create();
        } finally {
            c.close();
        }
    }

    /** Opens the file for read_byte and write_byte; returns 1. */
    public static int open_file(String path) throws Exception {
        file = connect(path);
        return 1;
    }

    public static void write_byte(int b) throws Exception {
        if (out == null) {
            out = file.openOutputStream();
        }
        out.write(b);
    }

    /** The next byte of the open file, 0..255. */
    public static int read_byte() throws Exception {
        if (in == null) {
            in = file.openDataInputStream();
        }
        return in.readUnsignedByte();
    }

    /** Closes the open file; returns 1. */
    public static int close_file(String path) throws Exception {
        if (in != null) {
            in.close();
            in = null;
        }
        if (out != null) {
            out.close();
            out = null;
        }
        file.close();
        file = null;
        return 1;
    }
}
