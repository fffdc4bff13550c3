/*
 * Holds one static boolean flag, true by default, shared across the whole process.
 */
package com.taldatec.reader.update;

public class Cache {
	public static boolean check = true;//设为静态
}
