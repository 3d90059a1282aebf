/*
 * Keeps one boolean, whether this is the first launch, in a private preferences file; the
 * constructor opens the file and its editor, and the setter and getter use them.
 */
package com.alvevex.energySavingTips;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;

    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREF_NAME = "welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // A never-written key reads as true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is saved.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }
}
