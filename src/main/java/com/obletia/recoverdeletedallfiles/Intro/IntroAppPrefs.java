/*
 * Keeps a single first-launch flag in a private shared-preferences file; the constructor opens the
 * file and one editor, which setFirstTimeLaunch reuses and commits, and isFirstTimeLaunch reads
 * the flag back.
 */
package com.obletia.recoverdeletedallfiles.Intro;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroAppPrefs {

    public static final String USER_PREFS = "USER PREFS";
    int PRIVATE_MODE = 0;
    public SharedPreferences appSharedPref;
    public SharedPreferences.Editor prefEditor;
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public IntroAppPrefs(Context context) {

        appSharedPref = context.getSharedPreferences(USER_PREFS, PRIVATE_MODE);
        prefEditor = appSharedPref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime)
    {
        prefEditor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        prefEditor.commit();
    }

    public boolean isFirstTimeLaunch()
    {
        // With a default of true, a fresh install reports a first launch until false is stored.
        return appSharedPref.getBoolean(IS_FIRST_TIME_LAUNCH,true);
    }


}
