/*
 * Appends messages as lines to one fixed file while loggerFlagEnabled is true. The first call
 * after the class loads deletes any existing file so output starts fresh, ignoring errors there.
 * Each call then opens the file in append mode, creating it if needed, writes the message plus a
 * newline in the platform default charset, and closes it. Write failures are printed, not thrown.
 */
package com.welrelio.onslowconnect.util;

import java.io.File;
import java.io.FileOutputStream;

public class Log {

	static public boolean loggerFlagEnabled = true;
	static private final  String FILE_PATH = "/data/test.txt";
	static private boolean init = false;

	static public void log(String log) {
		if (loggerFlagEnabled) {
			if(!init)
			{
				try{
				init = true;
				File file = new File(FILE_PATH);
				if (file.exists()) {
					file.delete();
				}
				}catch(Exception e){}
			}
			FileOutputStream fileOutPutStream = null;
			try {
				File file = new File(FILE_PATH);
				if (file.exists()) {
					// append data.
					fileOutPutStream = new FileOutputStream(FILE_PATH,true);
					byte byteArr[] = new byte[log.length()];
					 byteArr = (log+"\n").getBytes();
					fileOutPutStream.write(byteArr);
				} else {
					// create if not exist.
					file.createNewFile();
					fileOutPutStream = new FileOutputStream(FILE_PATH,true);
					byte byteArr[] = new byte[log.length()];
					 byteArr = (log+"\n").getBytes();
					fileOutPutStream.write(byteArr);
				}

			} catch (Exception e) {
				
				e.printStackTrace();
			} finally {
				if (fileOutPutStream != null) {
					try {
						fileOutPutStream.close();
					} catch (Exception e) {}
				}
			}

		}
	}

}
