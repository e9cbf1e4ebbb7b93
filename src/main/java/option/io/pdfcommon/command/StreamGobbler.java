/*
 * Reads an InputStream line by line on its own thread until the end of the stream. Each line is
 * printed to standard output prefixed by the type label and '>', so type "ERR" and line "done"
 * give "ERR>done". Start it with start() so that the reading happens off the caller's thread.
 */
package option.io.pdfcommon.command;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

class StreamGobbler extends Thread
{
        private InputStream input;
        private String type;
        private OutputStream redirect;

        StreamGobbler(InputStream in, String type)
        {
                this(in, type, null);
        }

        private StreamGobbler(InputStream in, String type, OutputStream redirect)
        {
                input = in;
                this.type = type;
                this.redirect = null;
        }
        
        public void run()
        {
                // The stream is decoded with the platform default charset, and an IOException ends
                // the loop and is printed. run never closes the stream or the reader.
                try {
                        PrintWriter pw = null;
                        // When a redirect stream is present, each line is also written to it, and
                        // the writer is flushed at the end.
                        if(redirect != null) {
                                pw = new PrintWriter(redirect);
                        }
                        InputStreamReader isr = new InputStreamReader(input);
                        BufferedReader br = new BufferedReader(isr);
                        String line = null;
                        while( (line = br.readLine() ) != null) {
                                if(pw != null) {
                                        pw.println(line);
                                }
                                System.out.println(type + ">" + line);
                        }
                        if(pw != null) pw.flush();
                }catch(IOException e) {
                        e.printStackTrace();
                }
        }
}
