/*
 * Fetches a named file either from the bundled assets under "game/" or, when that asset cannot be
 * opened, from the server URL. onStart copies the bytes to outPath/zipFileName in 1024-byte chunks
 * on the caller's thread, reporting progress and a result code to the RESManager passed in.
 * checkHasFile reads a small text file the same way on its own thread and hands the text to a
 * CheckFileListener. getAssetsFile turns an open failure into null, which is what both callers
 * test to choose the network path.
 */
package res;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import main.MainActivity;

import utils.LogUtil;

public class RESDownloader {
	private static final String TAG = "JS "+ MainActivity.class.getSimpleName();
	
	/**
	 * Result codes sent to manager.onDownloadFinish: 0 when the copy completes, 1 when no positive
	 * size is known, 2 when the connection gives no stream, 3 on any exception.
	 */
	public void onStart(final RESManager manager, final String urlPath, final String outPath, final String zipFileName) {
		int file_size = 0;
		InputStream in = null;
		FileOutputStream fos = null;
		try {
			in = getAssetsFile(manager.act, "game/"+zipFileName);
			if (in == null) {
				String zipUrl = urlPath + zipFileName;
				URL url = new URL(zipUrl);
				URLConnection con = url.openConnection();
				con.connect();
				in = con.getInputStream();
				if (in == null) {
					manager.onDownloadFinish(2);
					return;
				}
				// getContentLength returns -1 when the server sends no length, which the next
				// check turns into code 1.
				file_size = con.getContentLength();
			} else {
				file_size = in.available();
			}
			// A zero or unknown size stops here, before the output folder or file is created.
			if (file_size <= 0) {
				manager.onDownloadFinish(1);
				return;
			}
			
			File fPath = new File(outPath);
			if (!fPath.exists()) {
				fPath.mkdirs();
			}
			// FileOutputStream truncates any earlier copy of the file.
			fos = new FileOutputStream(outPath + "/" + zipFileName);
			
			int length = 0;
			byte[] buf = new byte[1024];
			int size = 0;
			
			while ((length = in.read(buf)) != -1) {
				fos.write(buf, 0, length);
				size += length;
				// size is the running byte count, e.g. three full chunks report 3072 against
				// file_size.
				manager.onDownloadProgress(size,  file_size);
			}
			in.close();
			fos.close();
			manager.onDownloadFinish(0);
		} catch (Exception e) {
			e.printStackTrace();
			manager.onDownloadFinish(3);
		} finally {
			// Closes what an early return or an error left open; a second close does nothing.
			try {
				if (in != null) in.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns at once; later, on the new thread, the listener gets 0 and the text, or 1 and an
	 * empty string when neither the asset nor a 200 response yields a stream, or an exception
	 * occurs.
	 */
	public static void checkHasFile(final MainActivity act, final String urlPath, final String fileName, final CheckFileListener listener) {
		new Thread(){
			public void run() {
				HttpURLConnection con = null;
				InputStream in = null;
				try {
					in = getAssetsFile(act, "game/"+fileName);
					if (in == null) {
						URL url = new URL(urlPath + fileName);
						con = (HttpURLConnection)url.openConnection();
						if (con == null) {
							listener.onResult(1, "");
							return;
						}
						con.setRequestMethod("GET");
						con.setConnectTimeout(5000);
						con.setReadTimeout(6000);
						con.connect();
						// Any other status leaves in null, so control falls through to the error
						// result.
						if (con.getResponseCode() == 200) {
							in = con.getInputStream();
						}
					}
					if (in != null) {
						InputStreamReader isr = new InputStreamReader(in);
						BufferedReader br = new BufferedReader(isr);
						String line = "";
						String fileContent = "";
						while ((line = br.readLine()) != null) {
							// Lines are joined with no separator, so "a\nb" becomes "ab".
							fileContent += line;
						}
						br.close();
						listener.onResult(0, fileContent);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (con != null) {
						con.disconnect();
					}
				}
				listener.onResult(1, "");
			}
		}.start();
	}
	
	public static InputStream getAssetsFile(MainActivity act, String fileName) {
		InputStream in = null;
		try {
			in = act.getAssets().open(fileName);
		} catch (IOException e) {
			LogUtil.e(TAG, fileName, e);
			return null;
		}
		return in;
	}
	
	/**
	 * Joins lines without separators; returns an empty string when the file is missing, or the
	 * text read so far if reading fails.
	 */
	public static String getFileContent(String path) {
		String fileContent = "";
		try {
			File codeFile = new File(path);
			if (codeFile.exists()) {
				FileReader fr = new FileReader(codeFile);
				BufferedReader br = new BufferedReader(fr);
				String line = "";
				while ((line = br.readLine()) != null) {
					fileContent += line;
				}
				br.close();
				return fileContent;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileContent;
	}
	
	interface CheckFileListener {
		void onResult(int err, String content);
	}
}
