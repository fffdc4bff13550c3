/*
 * Extracts one file from a zip archive to a given path.
 */
package com.taldatec.reader.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class ZipHelper {
	/**
	 * Opens the archive with GBK entry names, creates the target's parent folder and copies only
	 * the first entry to desFilePath, ignoring the rest. Any exception gives false, e.g. an empty
	 * archive, where nextElement throws, or a path with no '/', where substring(0, -1) throws.
	 */
	public static boolean unzipToGetSingleFile(String zipFilePath,String desFilePath){
		boolean isSuccess = false;
		try {
			ZipFile zipFile = new ZipFile(zipFilePath,"GBK");
			Enumeration<?> entries = zipFile.getEntries();
			File fD = new File(desFilePath.substring(0,desFilePath.lastIndexOf("/")));
			if(!fD.exists()){
				fD.mkdirs();
			}
				ZipEntry zipEntry = (ZipEntry) entries.nextElement();
				InputStream in = zipFile.getInputStream(zipEntry);
				OutputStream os = new FileOutputStream(new File(desFilePath));
				int len;
				byte[] buf = new byte[1024];
				while ((len = in.read(buf)) > 0) {
					os.write(buf, 0, len);
				}
				in.close();
				os.close();
				zipFile.close();
				isSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}
}
