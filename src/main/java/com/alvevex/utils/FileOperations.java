/*
 * Manages text files in external storage: it appends rows to files in a given or fixed folder and
 * moves every file from the CED folder into CEDSurvey/server/out. Each write ends with a newline,
 * so each call adds one row. Moving means copying and then deleting, so a file leaves CED and is
 * appended to any file of the same name already in out.
 */
package com.alvevex.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileOperations {

	String _IN_FILEPATH_1=Environment.getExternalStorageDirectory()+"/CED/"; 
	String _OUT_FILEPATH_1= Environment.getExternalStorageDirectory()+"/CEDSurvey/server/out/"; 
	String _TEMP_FILEPATH_1= Environment.getExternalStorageDirectory()+"/CEDSurvey/server/temp/";


	/**
	 * mkdir makes only the last folder, so out and temp are created only when CEDSurvey/server
	 * already exists; moveDataFiles_to_OUT uses mkdirs instead.
	 */
	public void checkDirectroies(){
		File folder_IN = new File(_IN_FILEPATH_1);
		if(!folder_IN.exists())folder_IN.mkdir();
		File folder_OUT = new File(_OUT_FILEPATH_1);
		if(!folder_OUT.exists())folder_OUT.mkdir();
		File folder_TEMP = new File(_TEMP_FILEPATH_1);
		if(!folder_TEMP.exists())folder_TEMP.mkdir();
	}

	public void writeToFile(String data, String _FILE_NAME, Context context) {
		try {
			String file_path=""+ Environment.getExternalStorageDirectory();
			// The BMC_OUT folder is not created here; if it is absent, createNewFile throws and
			// the failure is only logged.
			File myFile = new File(file_path+"/BMC_OUT/", _FILE_NAME);
			if(!myFile.exists())
				myFile.createNewFile();
			OutputStreamWriter fout=new OutputStreamWriter(new FileOutputStream(file_path+"/BMC_OUT/" + _FILE_NAME,true),"UTF-8");
			BufferedWriter bufferWriter = new BufferedWriter(fout);
			bufferWriter.write(data);
			bufferWriter.newLine();
			bufferWriter.close();									
		}
		catch (IOException e) {
			Log.e("Exception", "File write failed: " + e.toString()); 
		}
	}



	public void write_GPSData_to_IN(String _IN_FILEPATH, String FileName, String data){

		BufferedWriter bw = null;
		try {
			File myDir = new File(_IN_FILEPATH);
			if(!myDir.exists())myDir.mkdirs(); 
			File myFile = new File(myDir, FileName);
			if(!myFile.exists())myFile.createNewFile();
			// This path is built by plain concatenation, so _IN_FILEPATH must end with a separator
			// to name the same file as myFile.
			OutputStreamWriter fout=new OutputStreamWriter(new FileOutputStream(_IN_FILEPATH+FileName, true),"UTF-8");
			bw=new BufferedWriter(fout);
			bw.write(data);
			// for the new line i.e rows 
			bw.newLine();	
			bw.close();
		} catch (Exception e) {
			System.out.println("Error: "+e.getMessage());				
		}

	}




	public void moveDataFiles_to_OUT()
	{
		File folder = new File(_IN_FILEPATH_1);
		if(!folder.exists())folder.mkdirs(); 
		File outputDir = new File(_OUT_FILEPATH_1);
		if(!outputDir.exists())outputDir.mkdirs(); 
		File outputDirTemp = new File(_TEMP_FILEPATH_1);
		if(!outputDirTemp.exists())outputDirTemp.mkdirs(); 
		File[] listOfFiles = folder.listFiles();
		System.out.println("FILES  COUNT>>>"+listOfFiles.length);

		FileInputStream fis;

		for (File file : listOfFiles){
			if (file.isFile()) {
				System.out.println("FOR loop");
				byte[] buffer;
				try {
					File outTemp=new File(_IN_FILEPATH_1+file.getName());
					File outFile_1=new File(_OUT_FILEPATH_1+file.getName());
					System.out.println(_IN_FILEPATH_1+file.getName());
					fis = new FileInputStream(outTemp);
					buffer = new byte[1024];
					int reader = 0 ;
					FileOutputStream output = new FileOutputStream(outFile_1,true);

					// Copies in chunks of up to 1024 bytes; read returns -1 at end of file, which
					// ends the loop.
					while ((reader = fis.read(buffer)) > 0){
						output.write(buffer, 0, reader);
					}
					fis.close();
					output.close();

					System.out.println("File copied successfully!!");
					// Reached only when the copy finishes without an IOException; if an error
					// occurs, the file stays in CED.
					outTemp.delete();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}


	}
}
