/*
 * Stand-in for com.kt.io.AbstFile of the maker's own utility library, which no
 * registry serves: a file held in memory and read back line by line, with only
 * the members this project calls.
 */
package com.kt.io;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;

public class AbstFile
{
	private byte[] data;
	private File file;
	private BufferedReader reader;

	public AbstFile()
	{
	}

	/**
	 * reads the whole file into the buffer
	 * @return false when the file can't be read
	 */
	public boolean InputStreamToBuffer(File f)
	{
		try {
			data = Files.readAllBytes(f.toPath());
			file = f;
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public byte[] getData()
	{
		return data;
	}

	public void setData(byte[] data)
	{
		this.data = data;
	}

	public String getParent()
	{
		return file.getParent();
	}

	public String getName()
	{
		return file.getName();
	}

	/**
	 * opens the buffer for line reading
	 * @return the reader, or null when the buffer can't be read in that charset
	 */
	public Object openReadFileFromBuffer(String charset)
	{
		try {
			reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data), charset));
			return reader;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * @return the next line, or null at the end
	 */
	public String readLineFromBuffer()
	{
		try {
			return reader.readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return true while lines are left to read
	 */
	public boolean ready()
	{
		try {
			return reader.ready();
		} catch (IOException e) {
			return false;
		}
	}

	public void closeReadFileFromBuffer()
	{
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
