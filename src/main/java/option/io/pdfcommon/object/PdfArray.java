package option.io.pdfcommon.object;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Vector;

import option.io.pdfcommon.io.PdfOutFile;

/*
 * An array is a one-dimensional collection of objects (in this class, Vector),
 * | arranged sequentially.
 * | Objects within an array may be of any type. Arrays may be nested to any level.
 * @note
 * An array is written as a series of objects enclosed in square brackets.
 * <br>Example: <br>[549 3. (Text) /SomeName]
 */
public class PdfArray
{
	/**
	 * Elements are printed through their own toString, in insertion order.
	 */
	private Vector elements	= new Vector();

	public PdfArray()
	{
		super();
	}
	
	public PdfArray(Object o)
	{
		super();
		elements.addElement(o);
	}

	public PdfArray(float[] obj)
	{
		super();
		for(int i	= 0; i < obj.length; i++)
			elements.addElement(new Float(obj[i]));
	}

	public PdfArray(int[] obj)
	{
		super();
		for(int i	= 0; i < obj.length; i++)
			elements.addElement(new Integer(obj[i]));
	}

	/**
	 * @param obj
	 */
	public void addElement(Object obj)
	{
		elements.addElement(obj);
	}
	
	public void removeAllElements()
	{
		elements.removeAllElements();
	}
	
	/**
	 * @param obj
	 * @return int
	 */
	public int indexOf(Object obj)
	{
		return elements.indexOf(obj);
	}
	
	/**
	 * @return int
	 */
	public int size()
	{
		return elements.size();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public final String toString()
	{
		StringWriter out	 = new StringWriter();
		PrintWriter pw	 = new PrintWriter(out);
		Object o;

		// Output has a space after "[" and after each element. For example, new int[]{0, 0, 612,
		// 792} gives "[ 0 0 612 792 ]", and an empty array gives "[ ]".
		pw.print("[ ");

		for(int i	= 0; i < elements.size(); i++)
		{
			o = elements.elementAt(i);
			pw.print(o + " ");
		}
		
		pw.print("]");
		
		pw.close();
		
		return out.toString();
	}
	
	/**
	 * @param p
	 */
	public void write(PdfOutFile p)
	{
		PrintStream out	= p.getPrintStream();
		// println ends the array with a line break.
		out.println(toString());
	}
}
