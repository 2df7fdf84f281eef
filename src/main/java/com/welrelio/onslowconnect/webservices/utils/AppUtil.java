/*
 * Helpers for the web-service layer: looking up and converting attribute values, reading files
 * into memory, posting a file or downloaded data to an upload endpoint, and mapping file names and
 * extensions to icons and linked text. Every method is static and keeps no state between calls.
 * Apart from the upload URL read from a system property, each works only on its arguments.
 * readFileData(String) opens the file and hands the stream to the other overload, which closes it.
 */
package com.welrelio.onslowconnect.webservices.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.welrelio.onslowconnect.util.NetworkUtil;
import com.welrelio.onslowconnect.view.R;
import com.welrelio.onslowconnect.webservices.xml.Attribute;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AppUtil {

	/**
	 * Returns the value of the first attribute whose name matches key ignoring case, or null when
	 * none matches.
	 */
	public static String getValue(ArrayList<Attribute> list, String key) {
		String value = null;
		for (Attribute attribute: list) {
			if (attribute.getName().equalsIgnoreCase(key)) {
				value = attribute.getValue();
				break;
			}
		}
		return value;
	}
	
	/**
	 * Leading and trailing spaces are trimmed first, so " 42 " gives 42; any other non-numeric
	 * text throws NumberFormatException.
	 */
	public static int getIntValue(String str) {
		return Integer.parseInt(str.trim());
	}
	
	/**
	 * Only "false", in any letter case, gives false; every other string, including an empty one,
	 * gives true.
	 */
	public static boolean getBooleanValue(String value) {
		return (value.equalsIgnoreCase("false")) ? false : true;
	}

	/**
	 * Copies the stream into memory in 1 KB blocks until read returns no bytes. The stream is
	 * closed in finally, even when reading fails.
	 */
	public static byte[] readFileData(FileInputStream inputStream) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int bufLength = 0;
		long downloadedSize = 0;
		try {
			while ((bufLength = inputStream.read(buf)) > 0) {
				bos.write(buf, 0, bufLength);
				downloadedSize += bufLength;
			}
			bos.flush();
		} finally {
			inputStream.close();
		}


		return bos.toByteArray();
	}
	
	
	/**
	 * Any failure, such as a missing file, is printed and rethrown wrapped in a new Exception.
	 */
	public static byte[] readFileData(String fileToBeRead) throws Exception {
		try {
			FileInputStream inputStream = new FileInputStream(new File(fileToBeRead));
			System.out.println("File opened.");
			return readFileData(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception(e);
		}
	}

	/**
	 * Posts the bytes of a local file, or of data downloaded from sourcePath when isURLAttachment
	 * is set, to the upload URL. Returns true when any line of the server's reply contains
	 * "Success" or "success". The module and file names travel as request headers, not in the
	 * body.
	 */
	public static boolean	readAndUploadFileData(String moduleName, String fileName, String sourcePath, boolean isURLAttachment) throws Exception {
		System.out.println("Inside readAndUploadFileData");
		
		

		HttpURLConnection urlConn =null ;
		boolean isSucces=false;
		try {
			// -------- sending file ----------------


			String serverurl=System.getProperty("onslowconnect.uploadUrl", "https://www.uploads.example/KNECTService/uploadfiles.aspx");
			// The system property, when set, replaces the default upload URL.
			URL url=new URL(serverurl); 
			urlConn=(HttpURLConnection)url.openConnection();
			urlConn.setRequestMethod("POST");
			urlConn.setRequestProperty("modulename", moduleName); 
			urlConn.setRequestProperty("filename", fileName); 
			// Chunked mode streams the body in 1024-byte chunks instead of buffering it whole.
			urlConn.setChunkedStreamingMode(1024);
			
			File file = null;
			byte[] urlData = null;
			if (isURLAttachment) {
				urlData =NetworkUtil.downloadData(sourcePath);
			} else {
				file= new File(sourcePath);
			}
			// URL attachments have no local file, so their length comes from the downloaded data
			long fileLength = isURLAttachment ? urlData.length : file.length();
			
			// Both headers carry the same byte count, computed before any of the body is written.
			urlConn.setRequestProperty("Content-Length",""+fileLength);
			urlConn.setRequestProperty("CLength",""+fileLength);
			System.out.println("File Length::"+fileLength);
			urlConn.setRequestProperty("Content-Type", "text/plain"); 

			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);                
			OutputStream stream=urlConn.getOutputStream();

			FileInputStream fis=null;
			if (!isURLAttachment) {
				fis = new FileInputStream(file);
				System.out.println("File opened.");
				byte buf[]=new byte[1024];
				int len;
				System.out.println("Before while");
				long totalLen=0;
				try {
					// Each 1 KB block is written and flushed as soon as it is read; the file is
					// closed in finally even if a write fails.
					while((len=fis.read(buf)) > 0) {
						stream.write(buf, 0, len);
						stream.flush();
						totalLen += len;
					}
				} finally {
					fis.close();
				}
				System.out.println("After while");
			} else {
				byte[] data = NetworkUtil.downloadData(sourcePath);
				stream.write(data, 0, data.length);
				stream.flush();
			}
			stream.close();
			// Reading the response completes the request; lines are read only until the first one
			// holding the success marker.
			BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				System.out.println("RESPONSE::" + inputLine);
				if (inputLine.contains("Success") || inputLine.contains("success")) {
					isSucces = true;
					break;
				}
				
			}
			in.close();
			urlConn.disconnect();
			urlConn = null;
			System.out.println("5");
		} catch (Exception e) {
			e.printStackTrace();
			urlConn.disconnect();
			urlConn = null;
			throw new Exception(e);
		} finally {


			// Disconnects only when an exit path left urlConn set; the normal path clears it after
			// disconnecting.
			if(urlConn !=null){
				urlConn.disconnect();
			}
			
		}
		
		return isSucces;
	}

	/**
	 * Returns the text after the last '/', so "a/b/c.pdf" gives "c.pdf" and "a/b/" gives an empty
	 * string; a name with no '/' becomes "test".
	 */
	public static String getFileName(String url) {
		int lastSlash = url.lastIndexOf('/');
		String fileName = null;
		if (lastSlash != -1) {
			fileName = url.substring(lastSlash + 1, url.length());
		} else {
			fileName = "test";
		}
		return fileName;
	}

	/**
	 * Returns the text from the last '.' onward, dot included, so "x/report.PDF" gives ".PDF";
	 * returns null when there is no dot.
	 */
	public static String getFileNameExtn(String url) {
		int lastDot = url.lastIndexOf('.');
		String fileName = null;
		if (lastDot != -1) {
			fileName = url.substring(lastDot, url.length());
		}
		return fileName;
	}
	
	/**
	 * Maps an extension as getFileNameExtn returns it, with its leading dot and in any case, to a
	 * drawable id. Null and unmatched extensions get the unknown-file icon.
	 */
	public static int getExtensionIconIndex(String extn) {
		int iconIndex = R.drawable.unknown_file_logo;
		if (extn == null) {
			iconIndex = R.drawable.unknown_file_logo;
		}
		else {
			extn = extn.toLowerCase();
			if (extn.equals(".jpeg") || extn.equals(".gif") || extn.equals(".png") || extn.equals(".bmp") || extn.equals(".jpg"))
				iconIndex = R.drawable.image_logo;
			else if (extn.equals(".pdf"))
				iconIndex = R.drawable.pdf_logo;
			else if (extn.equals(".doc") || extn.equals(".docx"))
				iconIndex = R.drawable.document_logo;
			else if (extn.equals(".ppt") || extn.equals(".pptx"))
				iconIndex = R.drawable.ppt_logo;
			else if (extn.equals(".xls") || extn.equals(".xlsx"))
				iconIndex = R.drawable.excel_logo;
			else if (extn.equals(".txt"))
				iconIndex = R.drawable.text_logo;
			else if (extn.equals(".mp3") || extn.equals(".wav") || extn.equals(".aac") || extn.equals(".flac") || extn.equals(".mid") || extn.equals(".rtx"))
				iconIndex = R.drawable.audio_logo;
			else if (extn.equals(".mp4") || extn.equals(".dat") || extn.equals(".3gp") || extn.equals(".avi") || extn.equals(".wmv") )
				iconIndex = R.drawable.video_logo;
		}
		return iconIndex;
	}

	/**
	 * Shows the HTML with its own links, and with web addresses and phone numbers in its text
	 * linked too. Linkify drops every link span before it scans, so the HTML's are set again after.
	 */
	public static void setLinkedHtml(TextView view, String html) {
		Spanned source = Html.fromHtml(html);
		// Linkify needs a Spannable, so the parsed HTML is copied into a mutable SpannableString.
		SpannableString text = new SpannableString(source);
		Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
		// Start, end and flags are read from source, whose spans Linkify never touches.
		for (URLSpan link : source.getSpans(0, source.length(), URLSpan.class)) {
			text.setSpan(link, source.getSpanStart(link), source.getSpanEnd(link), source.getSpanFlags(link));
		}
		view.setText(text);
		// Without LinkMovementMethod the links are drawn but taps on them do nothing.
		view.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
