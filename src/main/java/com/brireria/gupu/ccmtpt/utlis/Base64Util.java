/*
 * Reads a whole file into memory and returns it as one Base64 line with no breaks.
 */
package com.brireria.gupu.ccmtpt.utlis;

import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class Base64Util {

	// 文件转base64字符串（不换行，放进手写的json里）
	public static String encodeBase64File(String path) throws Exception {
		File file = new File(path);
		DataInputStream inputFile = new DataInputStream(new FileInputStream(file));
		// The buffer is sized from file.length() cast to int, so the file must fit in one array;
		// readFully throws EOFException if the file is shorter when read.
		byte[] buffer = new byte[(int) file.length()];
		inputFile.readFully(buffer);
		inputFile.close();
		return Base64.encodeToString(buffer, Base64.NO_WRAP);
	}
}
