/*
 * Stores and reads strings in a private preferences file named "demo". init must be called before
 * putString or getString.
 */
package com.ai.fndj.partybuild.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private SharedPreferences sharedPreferences;
    private Context context;
    public void init(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences("demo",Context.MODE_PRIVATE);
    }
    public void putString(String key,String value){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value);
        // apply writes to disk in the background, but later getString calls on this process
        // already see the new value.
        editor.apply();
    }
    public String getString(String key){
        // A missing key returns an empty string, which cannot be told apart from a stored empty
        // value.
        return sharedPreferences.getString(key,"");
    }
}
