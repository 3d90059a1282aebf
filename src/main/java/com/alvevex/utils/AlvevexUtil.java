/*
 * Helpers for files in external storage: reading a URL back from URL.txt, writing text files, and
 * saving a bitmap as PNG. WriteURLtocard with Filename "URL" overwrites the same URL.txt that
 * URL() reads, so the two work as a write-then-read pair.
 */
package com.alvevex.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.io.FileUtils;

public class AlvevexUtil {

	/**
	 * Returns null unless URL.txt exists in the storage root; otherwise its last line, or null on
	 * a read error.
	 */
	public String URL(){
		String ret=null;
		// Prefixing "" turns the returned File into its path string.
		String File_path=""+ Environment.getExternalStorageDirectory();
		boolean exists = (new File(File_path+"/URL.txt")).exists();
		if (exists) {
			try
        	{
             FileInputStream fstream = new FileInputStream(File_path+"/URL.txt");
             DataInputStream in = new DataInputStream(fstream);
             BufferedReader br = new BufferedReader(new InputStreamReader(in));
             String strLine;
             // keep the last line of the file
             while ((strLine = br.readLine()) != null)   {
             ret = strLine;
             }
             in.close();
        	}
        	catch (Exception e)
        	{
             System.err.println("Error: " + e.getMessage());
        	}	     
		}
		return ret;
	}

	/**
	 * Appends content to Android/<Filename>.txt under the storage root and creates the Android
	 * folder if needed; errors are only printed, and the method returns null in every case.
	 */
	public String Writefiletocard(String content, String Filename){

		String path = Environment.getExternalStorageDirectory() + "/Android/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}

		final File myFile = new File(path + Filename + ".txt");

		try {
			// The true flag appends, so repeated calls add to the file instead of replacing it.
			FileUtils.writeStringToFile(myFile, content, true);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public String WriteURLtocard(String content, String Filename){

		String path = Environment.getExternalStorageDirectory() + "/";
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}

		final File myFile = new File(path + Filename + ".txt");

		try {
			// Without the append flag the file is replaced; if content is a single line, URL()
			// later returns exactly that line.
			FileUtils.writeStringToFile(myFile, content);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	public void saveBitmap(Bitmap bitmapImage, String Filename, String TargetDir) {
		File dir = new File(TargetDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File ourFile = new File(dir, Filename);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(ourFile);
			// PNG is lossless, so the quality value 85 has no effect on the output.
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 85, fos);
			try{
				fos.flush();
				fos.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
