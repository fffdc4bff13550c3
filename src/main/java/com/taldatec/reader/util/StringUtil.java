/*
 * Takes file names from slash-separated paths and computes a file's MD5.
 */
package com.taldatec.reader.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class StringUtil {

	/**
	 * Returns everything after the last '/'; with no slash lastIndexOf gives -1, so the whole
	 * string comes back, e.g. dir/book.txt gives book.txt.
	 */
	public static String getUrlName(String url){
		return url.substring(url.lastIndexOf("/")+1, url.length());
	}
	/**
	 * Drops only the last extension: dir/book.tar.gz gives book.tar, and a name with no dot is
	 * returned unchanged.
	 */
	public static String getUrlNamePure(String url){
		String urlName = url.substring(url.lastIndexOf("/")+1, url.length());
		if(urlName.contains("."))
			urlName = urlName.substring(0,urlName.lastIndexOf("."));
		return urlName;
	}
	public static String getMd5ByFile(File file){
	      String value=null;
	      FileInputStream in=null;
	      try {
	           in = new FileInputStream(file);
	          // Maps the whole file read-only, so the digest takes the content in a single update
	          // instead of a read loop.
	          MappedByteBuffer byteBuffer = in.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
	          MessageDigest md5 = MessageDigest.getInstance("MD5");
	          md5.update(byteBuffer);
	          // Signum 1 keeps the digest positive, and %032x pads leading zeros, so the result is
	          // always 32 hex digits.
	          BigInteger bi=new BigInteger(1, md5.digest());
	          value=String.format("%032x", bi);
	      } catch (Exception e) {
	          e.printStackTrace();
	      } 
	      finally
	      {
	          if(null != in) {
	              try {
	                  in.close();
	              } catch (IOException e) {
	                  e.printStackTrace();
	              }
	          }
	      }
	      // Stays null when any step above failed, such as a missing file.
	      return value;
	}
}
