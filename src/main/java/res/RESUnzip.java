/*
 * Extracts the downloaded zip into outPath on a new thread and reports to RESManager:
 * onUnzipFinish(1) at once when the zip file is missing, progress per entry, then 0 on success or
 * 2 on any exception. The entry total used for progress comes from ZipFile.size() before a second,
 * streaming pass reads the entries in order through ZipInputStream.
 */
package res;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class RESUnzip {
	private RESManager manager;
	public void onStart(RESManager manager, String outPath, String zipFileName) {
		this.manager = manager;
		// true only means the worker thread started; its result arrives later through
		// onUnzipFinish.
		if (!doZipFile(outPath + "/" + zipFileName, outPath)) {
			manager.onUnzipFinish(1);
		}
	}
	
	private boolean doZipFile(final String filePath, final String outPath) {
		final File obbFile = new File(filePath);
		if (obbFile.exists()) {
			new Thread() {
				public void run() {
					unZip(obbFile, filePath, outPath);
				}
			}.start();
			return true;
		} else {
			return false;
		}
	}
	
	private void unZip(File obbFile, String filePath, String outPath) {
		try {
			ZipFile zipFile = new ZipFile(filePath);
			int fileSize = zipFile.size();
			zipFile.close();
			createDirectoryIfNeeded(outPath);
			FileInputStream fin = new FileInputStream(obbFile);
			ZipInputStream zin = new ZipInputStream(fin);
			ZipEntry ze = null;
			int unzipCount = 0;
			while ((ze = zin.getNextEntry()) != null) {
				unzipCount++;
				// Progress counts entries, not bytes, e.g. the third of ten entries reports 3 of
				// 10.
				manager.onUnzipProgress(unzipCount, fileSize);
				String name = ze.getName();
				if (ze.isDirectory()) {
					// Directory entry names end in '/', which is cut off, e.g. "img/" becomes
					// "img".
					String dirName = name.substring(0, name.length() - 1);
					File dirFile = entryFile(outPath, dirName);
					dirFile.mkdirs();
				} else {
					File unZipFile = entryFile(outPath, name);
					createDirectoryIfNeeded(unZipFile.getParent());
					unZipFile.createNewFile();
					FileOutputStream fout = new FileOutputStream(unZipFile);
					byte[] buffer = new byte[1024];
					int num = 0;
					while ((num = zin.read(buffer)) != -1) {
						fout.write(buffer, 0, num);
						fout.flush();
					}
					fout.close();
				}
			}
			zin.close();
			manager.onUnzipFinish(0);
		} catch (Exception e) {
			e.printStackTrace();
			manager.onUnzipFinish(2);
		}
	}
	
	/**
	 * Throws for any name whose canonical path is neither outPath nor inside it, e.g. "../x",
	 * which ends unZip with code 2.
	 */
	private static File entryFile(String outPath, String name) throws IOException {
		String basePath = new File(outPath).getCanonicalPath();
		File file = new File(outPath + File.separator + name);
		String path = file.getCanonicalPath();
		if (!path.equals(basePath) && !path.startsWith(basePath + File.separator)) {
			throw new IOException("Entry outside target directory: " + name);
		}
		return file;
	}
	
	/**
	 * 创建目录
	 */
	public static void createDirectoryIfNeeded(String path) {
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
	}
}
