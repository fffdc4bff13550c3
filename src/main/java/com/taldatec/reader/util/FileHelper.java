/*
 * Creates the app's storage folders and copies files byte for byte.
 */
package com.taldatec.reader.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
	/**
	 * Creates every folder in Constant.folders that does not exist yet; mkdirs also creates
	 * missing parents such as the WakaReader folder itself.
	 */
	public static void initFolders(){
		for(int i=0;i<Constant.folders.length;i++){
			File folder = new File(Constant.folders[i]);
			if(!folder.exists()){
				folder.mkdirs();
			}
		}
	}
	/**
	 * Copies source to target through a 5 KB buffer, overwriting any existing target. I/O errors
	 * are only printed, not thrown, so callers get no sign of a failed or partial copy.
	 */
	public static void copyFile(File source,File target){
		BufferedInputStream in=null;
		BufferedOutputStream out=null;
		try {
			in = new BufferedInputStream(new FileInputStream(source));
			out = new BufferedOutputStream(new FileOutputStream(target));
			byte[] buffer = new byte[1024*5];
			int len;
			while(true){
				len = in.read(buffer);
				if(len==-1)break;
				out.write(buffer,0,len);
			}
			out.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally
		{
			// Closing both streams here releases them on success and on failure alike.
			try {
				if(in!=null)
					in.close();
				if(out!=null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
