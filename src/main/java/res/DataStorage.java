/*
 * A thin wrapper over a private SharedPreferences file for string and boolean values. init must be
 * called first, because pref is null until then; a second init keeps the first file. Writes use
 * commit, so they have finished when the method returns.
 */
package res;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStorage {
    private SharedPreferences pref;

    public void init(Context act, String name){
        if(pref == null){
            pref = act.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }
    public void saveData(String key, String val){
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, val);
        editor.commit();
    }
    public void saveData(String key, boolean val){
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, val);
        editor.commit();
    }
    public String readData(String key, String def){
        return pref.getString(key, def);
    }
    /**
     * Returns def when the key is absent.
     */
    public boolean readData(String key, boolean def){
        return pref.getBoolean(key, def);
    }
    public void removeData(String key){
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(key);
        editor.commit();
    }
}
