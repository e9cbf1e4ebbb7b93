/*
 * Collects PDF output in memory and writes it to a file or to a stream. Text printed through the
 * PrintStream lands in the same byte buffer that getData, size and the write methods read. Static
 * helpers normalize separators and split or join paths.
 */
package option.io.pdfcommon.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class PdfOutFile {
    
    public static final char SEPARATOR = File.separatorChar;
    public static final String LN = "\r\n";
    
    private String parent;
    private String mFileName;
    private ByteArrayOutputStream byteStream;
    /**
     * The PrintStream wraps byteStream, so printed text and bytes given to setData end up in one
     * buffer.
     */
    private PrintStream printStream = new PrintStream(byteStream = new ByteArrayOutputStream());
    private FileOutputStream fileOutputStream;
    
    /**
     * Closes any streams still held when the object is collected; errors are only printed.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (byteStream != null)
                byteStream.close();
            byteStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (fileOutputStream != null)
                fileOutputStream.close();
            fileOutputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        super.finalize();
    }
    
    public byte[] getData() {
        return byteStream.toByteArray();
    }
    
    public void setData(byte[] data) {
        try {
            byteStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public ByteArrayOutputStream getByteStream() {
        return byteStream;
    }

    public PrintStream getPrintStream() {
        return printStream;
    }

    public FileOutputStream getFileOutputStream() {
        return fileOutputStream;
    }

    public void setFileOutputStream(FileOutputStream fileOutputStream) {
        this.fileOutputStream = fileOutputStream;
    }

    public int size() {
        return byteStream.size();
    }

    /**
     * The path is normalized, then split into a parent and a file name; getPath joins them back
     * with the platform separator.
     */
    public void setFile(String file) {
        this.parent = getParent(file);
        this.mFileName = getFile(file);
    }
    
    public String getParent() {
        return this.parent;
    }

    public String getPath() {
        String s = "";
        if (parent != null)
            s += parent + SEPARATOR;
        if (mFileName != null)
            s += mFileName;
        return s;
    }

    public String getName() {
        return this.mFileName;
    }

    /**
     * On a '/' platform, "a/b/c.pdf" gives "a/b"; a path with no separator gives null.
     */
    public static String getParent(String file) {
        file = changeSeparator(file);
        int i = file.lastIndexOf(SEPARATOR);
        if (i >= 0)
            return file.substring(0, i);
        else
            return null;
    }
    
    /**
     * "a/b/c.pdf" gives "c.pdf"; when there is no separator, or the separator is the last
     * character, the normalized input is returned whole.
     */
    public static String getFile(String file) {
        file = changeSeparator(file);
        int i = file.lastIndexOf(SEPARATOR);
        if (i >= 0 && i < (file.length()-1))
            return file.substring(i+1, file.length());
        else
            return file;
    }
    
    /**
     * "report.pdf" gives "report"; a name with no dot, or ending in a dot, gives null.
     */
    public static String getFileNonExt(String file) {
        String f = getFile(file);
        if (f == null)
            return null;
        int i = f.lastIndexOf(".");
        if (i >= 0 && i < (f.length()-1))
            return f.substring(0, i);
        else
            return null;
    }

    /**
     * Trailing separators are cut from the path and leading ones from the file, so "out/" and
     * "/x.pdf" join as "out/x.pdf" on a '/' platform.
     */
    public static String getCreatePath(String path, String file) {
        path = changeSeparator(path);
        while (path.length() > 0 && path.lastIndexOf(SEPARATOR) == path.length()-1)
            path = path.substring(0, path.length()-1);
        file = changeSeparator(file);
        while (file.length() > 0 && file.charAt(0) == SEPARATOR)
            file = file.substring(1);
        return path + SEPARATOR + file;
    }

    /**
     * Only one branch runs: where the separator is '\' slashes become backslashes, and where it is
     * '/' backslashes become slashes.
     */
    public static String changeSeparator(String file) {
        // separator
        if (SEPARATOR != '/')
            file = file.replace('/', SEPARATOR);
        else if (SEPARATOR != '\\')
            file = file.replace('\\', SEPARATOR);
        return file;
    }
    
    /**
     * Writes the whole buffer to getPath() and prints the resource URL and the stream to standard
     * output; the finally block closes the file even when writing fails.
     */
    public void writeToFile() throws IOException {
        fileOutputStream = null;
        try {
            System.out.println(getClass().getResource(""));
            fileOutputStream = new FileOutputStream(getPath());
            byteStream.writeTo(fileOutputStream);
            System.out.println(fileOutputStream);
        } finally {
            if (fileOutputStream != null) 
                fileOutputStream.close();
        }
    }
    
    /**
     * Uses the given path instead of the stored parent and name.
     */
    public void writeToFile(String filepath) throws IOException {
        fileOutputStream = new FileOutputStream(filepath);
        try {
            byteStream.writeTo(fileOutputStream);
        } finally {
            fileOutputStream.close();
        }
    }
    
    /**
     * Copies the buffer into out and leaves out open.
     */
    public void writeToStream(OutputStream out) throws IOException {
        byteStream.writeTo(out);
    }

    /**
     * Closing a ByteArrayOutputStream has no effect, so getData still returns the buffered bytes
     * afterwards.
     */
    public void close() {
        try {
            printStream.close();
            byteStream.close();
            if (fileOutputStream != null)
                fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void flush() {
        try {
            printStream.flush();
            byteStream.flush();
            if (fileOutputStream != null)
                fileOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
}
