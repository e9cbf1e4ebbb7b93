/*
 * Stand-in for com.kt.util.RefList of the maker's own utility library, which no
 * registry serves: a list of java.awt.Points read with size() and elementAt(int).
 */
package com.kt.util;

import java.util.Vector;

public class RefList extends Vector<Object>
{
}
