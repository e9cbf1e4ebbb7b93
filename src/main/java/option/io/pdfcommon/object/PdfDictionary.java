/*
 * A Hashtable that renders itself in PDF dictionary syntax. toString emits "<<", one "key value"
 * line per entry, then ">>", and write prints that text to the output file's print stream.
 */
package option.io.pdfcommon.object;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import option.io.pdfcommon.io.PdfOutFile;

/**
 * key-value storage<br>
 * null cannot be a key
 * 
 */
public class PdfDictionary extends Hashtable
{
	public PdfDictionary()
	{
		super();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public final String toString()
	{
		StringWriter out	= new StringWriter();
		PrintWriter pw	= new PrintWriter(out);
		
		pw.println("<<");
		
		for(Enumeration e = keys(); e.hasMoreElements();)
		{
			Object key = e.nextElement();
			
			// Keys that are not PdfName get a leading "/" so they print in name form, while
			// PdfName keys use their own toString; entries come out in Hashtable enumeration
			// order.
			if(key instanceof PdfName)
			{
				pw.println(key + " " + get(key));
			}
			else
			{
				pw.println("/" + key + " " + get(key));				
			}
		}
		
		pw.print(">>");
		
		pw.close();
		
		return out.toString();
	}
	
	/**
	 * writes the dictionary object
	 * @param p
	 */
	public void write(PdfOutFile p)
	{
		PrintStream out	= p.getPrintStream();
		out.println(toString());
	}
}
