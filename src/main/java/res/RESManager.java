/*
 * Drives one resource update: onInit derives the server folder, local output folder and file names
 * from a URL, and onStart decides on a worker thread whether to download, after which
 * RESDownloader and RESUnzip report back through the onDownload and onUnzip callbacks. Progress
 * and the final code reach the RESProgressListener on the UI thread, with progress type 0 for
 * download and 1 for unzip. Final codes are 0 when no download is done, 1 to 3 from the
 * downloader, and unzip codes plus 100. checkCodeStart separately checks a version file against
 * the local file and shows a blocking retry dialog on mismatch. onInit must run first, since it
 * sets act, listener and the paths.
 */
package res;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import main.MainActivity;

import utils.ErrorCode;
import utils.LogUtil;

public class RESManager {
	private final String TAG = " JS RESManager";
	public MainActivity act;
	public DataStorage storage;
	public RESDownloader downloader;
	public String serverUrl;
	public String outPath;
	public String mainName;
	public String zipFileName;
	public String verFileName;
	public String dbKey;
	public RESProgressListener listener;
	public RESManager() {
		storage = new DataStorage();
	}
	
	public void onInit(MainActivity act, String urlPath, RESProgressListener listener) {
		storage.init(act, act.getPackageName());
		this.act = act;
		this.listener = listener;
		int lastSplit = urlPath.lastIndexOf('/') + 1;
		serverUrl = urlPath.substring(0, lastSplit);
		outPath = act.getFilesDir().getPath() + "/games/" + serverUrl.replaceFirst("://", "/").replace(":", "#0A");
		mainName = urlPath.substring(lastSplit, urlPath.length());
		zipFileName = mainName + "_ob";
		verFileName = mainName + "_ver";
	}
	
	public void onStart() {
		new Thread() {
			public void run() {
				// dbKey is set only here, so storage calls made before onStart use a null key.
				dbKey = "resUpdate_" + mainName;
				if (storage.readData(dbKey, true)) {
					LogUtil.i(TAG, " download onStart");
					downloader = new RESDownloader();
					downloader.onStart(RESManager.this, RESManager.this.serverUrl, RESManager.this.outPath, RESManager.this.zipFileName);
				} else {
					resUpdateFinish(0);
				}
			}
		}.start();
	}
	
	public void onDownloadProgress(final int curr, final int max) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				listener.onProgress(0, curr, max);
			}
		});
	}
	
	public void onDownloadFinish(final int code) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				if (code == 0) {
					// Unzip starts from the UI thread; RESUnzip does the extraction on its own
					// thread.
					onStartUnzip(RESManager.this.outPath, RESManager.this.zipFileName);
				} else {
					resUpdateFinish(code);
				}
			}
		});
	}
	
	private void onStartUnzip(String outPath, String zipFileName) {
		LogUtil.i(TAG, " upzip start");
		new RESUnzip().onStart(this, outPath, zipFileName);
	}
	
	public void onUnzipProgress(final int curr, final int max) {
		act.runOnUiThread(new Runnable() {
			public void run() {
				listener.onProgress(1, curr, max);
			}
		});
	}
	
	public void onUnzipFinish(int code) {
		resUpdateFinish(code + 100);
	}
	
	private void resUpdateFinish(final int code) {
		LogUtil.i(TAG, " resUpdateFinish: " + code);
		act.runOnUiThread(new Runnable() {
			public void run() {
				// Only 100, a finished unzip, stores false under dbKey; onStart downloads only
				// when readData returns true.
				if (code == 100) {
					storage.saveData(dbKey, false);
				}
				listener.onResult(code);
			}
		});
	}
	
	public void checkCodeStart() {
		RESDownloader.checkHasFile(act, serverUrl, verFileName, new RESDownloader.CheckFileListener() {
			public void onResult(int err, String content) {
				if (err == 0 && content.length() > 0) {
					String[] verData = content.split(",");
					// Nothing happens when fetching fails, when there are not exactly three
					// comma-separated fields, or when getFileMD5 returns null.
					if (verData.length == 3) {
						String fileMD5 = new MD5Util().getFileMD5(outPath + verData[1]);
						if (fileMD5 != null) {
							// The expected value is the md5 of the local file's md5 followed by
							// field 0, compared case-insensitively with field 2.
							if (!new MD5Util().md5(fileMD5 + verData[0]).equalsIgnoreCase(verData[2])) {
								checkCodeError();
							}
						}
					}
				}
			}
		});
	}
	
	private void checkCodeError() {
		act.runOnUiThread(new Runnable() {
			public void run() {
				resourceFailDialog();
			}
		});
	}
	
	private void resourceFailDialog() {
		storage.removeData(dbKey);
		String errMsg = String.format(act.getText("get_game_resource_fail"), ErrorCode.CODE);
		String sure = act.getText("retry");
		String systemPrompt = act.getText("system_prompt");
		Dialog ad = new AlertDialog.Builder(act)
		.setTitle(systemPrompt)
		.setMessage(errMsg)
		.setPositiveButton(sure, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				act.restart();
			}
		}).create();
		ad.setCancelable(false);
		ad.setCanceledOnTouchOutside(false);
		ad.show();
		act.setHideVirtualKey(ad.getWindow());
	}
	
	public interface RESProgressListener {
		void onProgress(int type, int curr, int max);
		void onResult(int code);
	}
}
