/*
 * Shows a privacy-consent overlay on the activity and calls the listener once every agreement has
 * been accepted. init reads the stored acceptance flag and loads each agreement text from assets,
 * then showUI inflates the overlay and wires up the checkbox, the overlay tap and the two links.
 * The isAgree array holds one acceptance flag per agreement. The checkbox handler, the dialog
 * buttons and the tap handler all read and change it. A tap on the overlay finishes only when
 * every flag is true; otherwise it opens the first unaccepted agreement in a dialog. onFinish
 * saves acceptance, so a later init starts with every flag already set.
 */
package privacy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import main.MainActivity;

import res.DataStorage;

import utils.LogUtil;

public class PrivacyManager {
    /**
     * Called from onFinish, posted to the UI thread, once consent is complete.
     */
    public interface PrivacyListener{
        public void onResult();
    }
    private static final String TAG = PrivacyManager.class.getSimpleName();
    private View privacyView;
    private MainActivity act;
    private PrivacyListener listener;
    private CheckBox privacy_cb;
    private TextView privacy_tap_1, privacy_tap_2;
    /**
     * One flag per agreement, indexed like content; checkSelect treats the consent as complete
     * only when all of them are true.
     */
    private boolean[] isAgree;
    private DataStorage storage;
    private String saveKey;
    /**
     * title always has two entries while content has one per asset path; onShowPrivacy indexes
     * both with the same idx, and the links pass 0 and 1.
     */
    private String[] title, content;
    private WindowManager.LayoutParams params;

    /**
     * Must run before any handler fires, because it creates storage, content and isAgree.
     * privacyContent holds asset paths; an asset that cannot be opened leaves a null content
     * entry.
     */
    public void init(MainActivity act, WindowManager.LayoutParams params, String[] privacyContent, PrivacyListener listener){
        this.act = act;
        this.listener = listener;
        this.params = params;
        storage = new DataStorage();
        storage.init(act, act.getPackageName());
        // onFinish writes true under this key; readData defaults to false, so on first run every
        // flag starts false and showUI opens agreement 0.
        saveKey = "privacy_select";
        boolean isSelect = storage.readData(saveKey, false);
        title = new String[]{
                act.getText("privacy_user_title"),
                act.getText("privacy_title"),
        };
        content = new String[privacyContent.length];
        isAgree = new boolean[privacyContent.length];
        for(int i=0;i<privacyContent.length;i++){
            content[i] = getPrivacyStr(privacyContent[i]);
            // Every flag is copied from the single stored value, so either all agreements count as
            // accepted or none do.
            isAgree[i] = isSelect;
        }
        if(content == null){
            if(listener != null){
                listener.onResult();
            }
        }else{
            showUI();
        }
    }
    private void showUI(){
        privacyView = LayoutInflater.from(act).inflate(act.getResId("layout", "activity_privacy"),null);
        act.addContentView(privacyView,this.params);
        privacy_cb = (CheckBox) privacyView.findViewById(act.getResId("id", "privacy_cb"));
        privacy_tap_1 = (TextView) privacyView.findViewById(act.getResId("id", "privacy_tap_1"));
        privacy_tap_2 = (TextView) privacyView.findViewById(act.getResId("id", "privacy_tap_2"));
        // When consent is incomplete, the first agreement dialog opens at once instead of waiting
        // for a tap.
        boolean select = checkSelect();
        privacy_cb.setChecked(select);
        if(!select){
            onShowPrivacy(0);
        }
        // Toggling the box sets every flag at once. The setChecked inside setSelect passes the
        // state the box already has, so the listener does not fire again.
        privacy_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setSelect(b);
            }
        });
        // Tapping anywhere on the overlay either completes the flow or walks the user to the next
        // unaccepted agreement.
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(checkSelect()){
                    onFinish();
                }else{
                    checkShowPrivacy();
                }
            }
        });
        privacy_tap_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowPrivacy(0);
            }
        });
        privacy_tap_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowPrivacy(1);
            }
        });
    }
    /**
     * Returns false at the first unaccepted flag; with zero agreements the loop is skipped and it
     * returns true.
     */
    private boolean checkSelect(){
        for(int i=0;i<isAgree.length;i++){
            if(isAgree[i] == false){
                return false;
            }
        }
        return true;
    }
    /**
     * Keeps the checkbox in step with the flags, so the dialog buttons can change both with one
     * call.
     */
    private void setSelect(boolean select){
        for(int i=0;i<isAgree.length;i++){
            isAgree[i] = select;
        }
        privacy_cb.setChecked(select);
    }
    /**
     * The true flag is stored before the overlay is hidden. The view is only made invisible and
     * stays in the layout.
     */
    private void onFinish(){
        storage.saveData(saveKey, true);
        privacyView.setVisibility(View.INVISIBLE);
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult();
            }
        });
    }
    /**
     * IOException from opening or reading the asset is logged and yields null.
     */
    private String getPrivacyStr(String assetsPath){
        String str = null;
        try {
            str = getString(act.getAssets().open(assetsPath));
        }catch (IOException e){
            LogUtil.e(TAG, "getPrivacyStr", e);
        }
        return str;
    }

    /**
     * readLine strips line endings and each line gets "\n" appended. For example "a\r\nb" becomes
     * "a\nb\n", and an empty asset gives "".
     */
    private String getString(InputStream inputStream){
        InputStreamReader inputStreamReader = null;
        try{
            inputStreamReader = new InputStreamReader(inputStream,"UTF-8");
        }catch (UnsupportedEncodingException e){
            LogUtil.e(TAG, "getString", e);
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try{
            while((line = reader.readLine()) != null){
                sb .append(line);
                sb .append("\n");
            }
            reader.close();
        }catch (IOException e){
            LogUtil.e(TAG, "getString", e);
        }
        return sb .toString();
    }

    /**
     * Opens the dialog for the lowest-index unaccepted agreement; does nothing when all are
     * accepted.
     */
    private void checkShowPrivacy(){
        for(int i=0;i<isAgree.length;i++){
            if(!isAgree[i]){
                onShowPrivacy(i);
                return;
            }
        }
    }
    /**
     * The dialog is not cancelable, so only the two buttons close it.
     */
    private void onShowPrivacy(final int idx){
        View agreement = LayoutInflater.from(act).inflate(act.getResId("layout", "activity_privacy_dialog"), null);
        TextView tv_title = (TextView) agreement.findViewById(act.getResId("id", "tv_title"));
        TextView tv_content = (TextView) agreement.findViewById(act.getResId("id", "tv_content"));
        tv_title.setText(title[idx]);
        tv_content.setText(content[idx]);
        TextView btn_exit = (TextView) agreement.findViewById(act.getResId("id", "btn_exit"));
        TextView btn_enter = (TextView) agreement.findViewById(act.getResId("id", "btn_enter"));
        final Dialog dialog = new AlertDialog.Builder(act).setView(agreement).show();
        dialog.setCancelable(false);
        Display display = act.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog is sized to 90% of the display; a 1080x1920 screen gives 972x1728.
        lp.width = (int)(display.getWidth()*0.9d);
        lp.height = (int)(display.getHeight()*0.9d);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Declining clears every flag and unchecks the box, not just this agreement.
                setSelect(false);
            }
        });
        btn_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With two agreements, accepting 0 opens agreement 1 through checkShowPrivacy, and
                // accepting 1 then checks the box.
                isAgree[idx] = true;
                boolean select = checkSelect();
                if(select){
                    setSelect(select);
                }else{
                    checkShowPrivacy();
                }
            }
        });
    }
}
