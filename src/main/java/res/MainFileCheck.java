/*
 * Checks the game's main file and the code files it lists against MD5 values, and shows a blocking
 * retry dialog if any check fails. checkMainFile first copies a missing main file from assets and
 * compares its hash with the "mainmd5" entry of the DownloadURL JSON. Only if that passes does it
 * read the first "<script>" line of the main file, split it into "path,md5" pairs and check each
 * file the same way. A file with a mismatching hash is deleted before false is returned. The retry
 * button calls act.restart().
 */
package res;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

import main.MainActivity;

import org.json.JSONObject;

import utils.ErrorCode;
import utils.LogUtil;

/**
 * 主文件检测
 */
public class MainFileCheck {
    private final String TAG = "JS " + MainFileCheck.class.getSimpleName();

    public MainFileCheck(){}

    /**
     * act is cast to MainActivity, so any other Context throws ClassCastException. The checks run
     * on the calling thread; only the dialog is posted to the UI thread.
     */
    public void checkMainFile(Context act){
        boolean res = false;
        MainActivity main = (MainActivity) act;
        LogUtil.d(TAG,"checkMainFile->" + main.DownloadURL);
        res = doCheckMainFile(main, main.DownloadURL);
        if(res){
            res = doCheckCode(main);
        }
        if(!res){
            mainCheatError(main);
        }
    }

    /**
     * Returns the directory part: "/a/b/c.js" gives "/a/b". A path without "/" throws, and the
     * caller's catch absorbs it.
     */
    private String getFilePath(String filePath){
        return filePath.substring(0,filePath.lastIndexOf("/"));
    }
    /**
     * Copies the asset "game/"+fileName to path only when path does not exist yet, so an existing
     * file, even a changed one, is left for the hash check. A missing asset leaves everything
     * untouched.
     */
    private void checkAssetsFile(MainActivity act, String fileName, String path){
        LogUtil.d(TAG, "checkAssetsFile->" + fileName + " : " + path);
        InputStream io = RESDownloader.getAssetsFile(act, "game/" + fileName);
        if(io != null) {
            try {
                String pathStr = getFilePath(path);
                File realPath = new File(pathStr);
                if (!realPath.exists()) {
                    realPath.mkdirs();
                }
                File realFile = new File(path);
                if (!realFile.exists()) {
                    FileOutputStream fos = new FileOutputStream(path);
                    // 1K的数据缓冲
                    byte[] bs = new byte[1024];
                    // 读取到的数据长度
                    int len;
                    // 开始读取
                    while ((len = io.read(bs)) != -1) {
                        fos.write(bs, 0, len);
                    }
                    // 完毕，关闭所有链接
                    fos.close();
                }
                io.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing main file or one without a "<script>" line gives "", and the check passes; any
     * exception counts as failure.
     */
    private boolean doCheckCode(MainActivity act){
        try {
            String codeMd5 = getCodeFileMD5Str(act.getMainFile());
            if(codeMd5!=null&&codeMd5.length() > 0) {
                // For a line "<script>//a.js,HASH1;b.js,HASH2" this yields the entries
                // "a.js,HASH1" and "b.js,HASH2". A trailing piece without a comma, such as a
                // closing tag, is skipped by doCheckCodeMd5.
                codeMd5 = codeMd5.replaceAll("<script>//","");
                String[] fs = codeMd5.split(";");
                if(fs.length > 0) {
                    for (int i = 0; i < fs.length; i++) {
                        LogUtil.d(TAG, "doCheckCode->" + fs[i]);
                        // Stops at the first bad entry, so later files are neither copied nor
                        // checked.
                        if(!doCheckCodeMd5(act, fs[i])){
                            LogUtil.e(TAG, "doCheckCode error->" + fs[i]);
                            return false;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * An empty entry, or one that does not split into exactly two comma fields, counts as passing.
     * The name is relative to preloadPath and is restored from assets if missing before hashing.
     */
    private boolean doCheckCodeMd5(MainActivity act, String data){
        if(data.length() > 0) {
            String[] ds = data.split(",");
            if(ds.length == 2){
                String fPath = act.nativeAndroid.config.preloadPath + ds[0];
                checkAssetsFile(act, ds[0], fPath);
                MD5Util md5Util = new MD5Util();
                String fmd5 = md5Util.getFileMD5(fPath);
                LogUtil.d(TAG,"doCheckCodeMd5->" + ds[1]);
                // A null hash, from a missing or unreadable file, counts as a mismatch; case is
                // ignored because getFileMD5 returns lowercase.
                if(fmd5 == null || !fmd5.equalsIgnoreCase(ds[1])){
                    LogUtil.e(TAG,"doCheckCodeMd5 error->" + ds[1]);
                    removeFile(fPath);
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Returns "" when the file is missing or no line contains "<script>"; only the first matching
     * line is used.
     */
    public static String getCodeFileMD5Str(String codeFilePath) {
        LogUtil.e("MainFileCheck", "getCodeFileMD5Str ->" + codeFilePath);
        String md5Str = "";
        try {
            File file = new File(codeFilePath);
            if(file.exists()){
                FileReader fr = new FileReader(file);
                BufferedReader br = new BufferedReader(fr);
                String line;
                while ((line = br.readLine()) != null) {
                    if (line.contains("<script>")) {
                        md5Str = line;
                        break;
                    }
                }
                br.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return md5Str;
    }

    private boolean doCheckMainFile(MainActivity act, String urlJson){
        try {
            // The main file is restored from assets before hashing, so a missing one can still
            // pass.
            checkAssetsFile(act, act.resManager.mainName, act.getMainFile());
            // A null or empty urlJson, an absent "mainmd5" key or an empty value skips the hash
            // check; malformed JSON throws and returns false.
            if(urlJson != null && urlJson.length() > 0) {
                JSONObject json = new JSONObject(urlJson);
                if (json.has("mainmd5")) {
                    String mainMd5 = json.getString("mainmd5");
                    if (mainMd5 != null && mainMd5.length() > 0) {
                        String path = act.getMainFile();
                        MD5Util util = new MD5Util();
                        String mainfileMd5 = util.getFileMD5(path);
                        if (mainfileMd5 == null || !mainfileMd5.equalsIgnoreCase(mainMd5)) {
                            removeFile(path);
                            return false;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    private void removeFile(String path){
        LogUtil.e(TAG, "removeFile ->" + path);
        File file = new File(path);
        if(file.exists()){
            file.delete();
        }
    }
    
    /**
     * The checks may run off the UI thread, so the dialog is built inside runOnUiThread.
     */
    private void mainCheatError(final MainActivity act){
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainCheatDialog(act);
            }
        });
    }
    /**
     * ErrorCode.CHEAT fills the format slot of the message. The dialog cannot be cancelled, so the
     * retry button, which restarts the activity, is the only way out.
     */
    private void mainCheatDialog(final MainActivity act){
        String msg = String.format(act.getText("get_game_resource_fail"), ErrorCode.CHEAT);
        String confirm = act.getText("retry");
        String title = act.getText("system_prompt");
        Dialog alertDialog = new AlertDialog.Builder(act)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                act.restart();
                            }
                        }).create();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        act.setHideVirtualKey(alertDialog.getWindow());
    }
}
