/*
 * Appends timestamped lines to a daily text file when LogStatus is 1; any other value writes
 * nothing. The file path is ConfigDetails' log path joined directly with a yyyy-MMM-dd date and
 * ".txt". Each line holds the time, a colon, three NUL characters and the message. Errors are
 * printed, and Write returns 0 in every case.
 */
package com.Pelderex.authapi;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.security.ProtectionDomain;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Log {

	String path;
	static String appPath;
	
	/**
	 * Uses a 12-hour clock with no AM/PM marker, so morning and evening times look alike. It also
	 * refreshes appPath from get().
	 */
	private static String date() {
		DateFormat df = new SimpleDateFormat("hh:mm:ss.SSS");
		Date date = new Date();
		appPath = new Log().get();

		return df.format(date);
	}

	/**
	 * Returns the path of the code-source location, or an empty string when the protection domain,
	 * its code source or its location is missing.
	 */
	public String get()
	{
		ProtectionDomain pd = this.getClass().getProtectionDomain();
		if (pd == null || pd.getCodeSource() == null || pd.getCodeSource().getLocation() == null) {
			return "";
		}
		return pd.getCodeSource().getLocation().getPath();
	}
	
	public static int Write(String strMessage, int LogStatus)
	{
		try {

			Calendar cal = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-dd");
			String strdate = sdf.format(cal.getTime());
			date();
			File file;
			BufferedWriter bw;
			FileWriter fw;
			ConfigDetails obj = new ConfigDetails();
			String appDataPath = obj.getLogPath();

			if (LogStatus == 1) {
				// The log path is joined with no separator added, so it must already end with one.
				file = new File(appDataPath + strdate.toString() + ".txt");
				if (!file.exists()) {
					file.createNewFile();
				}

				fw = new FileWriter(file, true);
				bw = new BufferedWriter(fw);
				bw.write(date());
				bw.write(":");
				bw.write("\0\0\0");
				bw.write(strMessage);
				bw.newLine();
				bw.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
