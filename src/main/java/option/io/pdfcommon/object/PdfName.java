package option.io.pdfcommon.object;

/**
 * <p>A name object: an atomic symbol, written with a leading slash.</p>
 * <code>/Type</code>
 */
public class PdfName
{
	private String name;

	public PdfName(String name)
	{
		this.name = name;
	}

	/**
	 * @return the name without its slash
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return "/" + name;
	}

	public boolean equals(Object obj)
	{
		return obj instanceof PdfName && name.equals(((PdfName)obj).name);
	}

	public int hashCode()
	{
		return name.hashCode();
	}
}
