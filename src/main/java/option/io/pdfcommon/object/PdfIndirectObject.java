package option.io.pdfcommon.object;

import java.io.PrintStream;

import option.io.pdfcommon.io.PdfOutFile;

/**
 * <p>Objects can be direct or indirect.<br>
 * <br>Objects are direct if they are embedded within the object that includes them.</p>
 *
 * <h3>Indirect Objects</h3>
 * <code>60 0 R</code><br>
 * <code>60 0 obj</code><br>
 * <code>    [ 12 33 44 ]</code><br>
 * <code>endobj</code><br>
 */
public abstract class PdfIndirectObject
{	
	private int objectNumber		= 0;
	private int generationNumber	= 0;
	
	public PdfIndirectObject()
	{
		super();
	}

	/**
	 * @param num
	 */
	public void setObjectNumber(int num)
	{
		objectNumber	= num;
	}

	/**
	 * @return int
	 */
	public int getObjectNumber()
	{
		return objectNumber;
	}
	
	/**
	 * @param num
	 */
	public void setGenerationNumber(int num)
	{
		generationNumber	= num;
	}

	/**
	 * @return int
	 */
	public int getGenerationNumber()
	{
		return generationNumber;
	}

	/**
	 * @return java.lang.String
	 */
	public String getReference()
	{
		return objectNumber
		+ " "
		+ generationNumber
		+ " R";
	}

	/**
	 * @param p
	 */
	protected void startObject(PdfOutFile p)
	{
		PrintStream out	= p.getPrintStream();
		out.println(objectNumber + " " + generationNumber + " obj");
	}

	/**
	 * @param p
	 */
	protected void endObject(PdfOutFile p)
	{
		PrintStream out	= p.getPrintStream();
		out.println("endobj");
		out.println();
	}

	/**
	 * @param p
	 */
	public abstract void write(PdfOutFile p);
}
