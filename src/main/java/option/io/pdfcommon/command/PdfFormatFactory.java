/*
 * Keeps one shared cache of parsed Format objects, keyed by file path. getOrCreateFormat returns a
 * cached entry when the path string matches. Otherwise it reads and parses the file through
 * PdfFormatReader and caches the result only when reading succeeded, so an unreadable path is
 * retried on every call. getInstance synchronizes on the class and the lookup methods on the
 * object.
 */
package option.io.pdfcommon.command;

import d.d_2;

import java.util.Vector;

import option.io.pdfcommon.path.Format;

public class PdfFormatFactory
{
        private Vector<Format> formats;
        private static PdfFormatFactory instance;

        private PdfFormatFactory()
        {
                formats = new Vector<Format>();
        }
        
        public static synchronized PdfFormatFactory getInstance()
        {
                if(instance == null) {
                        instance = new PdfFormatFactory();
                }
                return instance;
        }
        
        public void dispose()
        {
                // After dispose the list is gone, so callers must get a fresh factory from
                // getInstance instead of keeping this reference.
                formats.removeAllElements();
                formats = null;
                instance = null;
        }

        public synchronized Format getOrCreateFormat(String path) {
                // Uses MS932 as the file encoding when none is given.
                return getOrCreateFormat(path, "MS932");
        }

        public synchronized Format getOrCreateFormat(String path, String encode) {
                for(int i = 0; i < formats.size(); ++i) {
                        Format f = formats.elementAt(i);
                        // Comparison is plain string equality with each cached getAbsolutePath, so
                        // two different spellings of one file do not match each other.
                        if(f.getAbsolutePath().equals(path)) return f;
                }
                // When d_2.d is true, each new load is logged to standard output.
                if(d_2.d) {
                        System.out.println("PDF Format created [" + path + "]");
                }
                PdfFormatReader fr = new PdfFormatReader(path, encode);
                Format f = (fr.canRead() ? fr.getFormat(): null);
                if(f != null) {
                        formats.addElement(f);
                }
                return f;
        }

        /*
              Looks up the cache only.
        */
        public synchronized Format getFormat(String path) {
                for(int i = 0; i < formats.size(); ++i) {
                        Format f = formats.elementAt(i);
                        if(f.getAbsolutePath().equals(path)) return f;
                }
                return null;
        }

}
