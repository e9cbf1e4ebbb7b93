/*
 * Stand-in for d.d_2 of the maker's own utility library, which no registry
 * serves: the debug switch that Test sets and the other classes read.
 */
package d;

public class d_2
{
	public static boolean d = false;
}
