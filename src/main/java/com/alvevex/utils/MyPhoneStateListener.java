/*
 * Keeps the latest GSM signal strength as a percentage, refreshed on each signal callback and read
 * through getGsm_SignalStrength.
 */
package com.alvevex.utils;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

public class MyPhoneStateListener extends PhoneStateListener {
    
    public static final int UNKNOW_CODE = 99;
    int MAX_SIGNAL_DBM_VALUE = 31;
    int gsm_SignalStrength = 0;
    
    @Override 
    public void onSignalStrengthsChanged(SignalStrength signalStrength){
        super.onSignalStrengthsChanged(signalStrength);
        
        // Reset first, so a null reading or the unknown value 99 leaves the stored strength at 0.
        this.gsm_SignalStrength = 0;
        
        if(signalStrength != null){
            if(signalStrength.getGsmSignalStrength() != UNKNOW_CODE){
                this.gsm_SignalStrength = 
                  calculateSignalStrengthInPercent(
                    signalStrength.getGsmSignalStrength());
            } 
        } 
    }
    
    public int calculateSignalStrengthInPercent(int gsmSignalStrength){
        // Scales the 0 to 31 reading to a percentage and truncates; for example, 15 gives
        // 15/31*100 = 48.39, stored as 48, and 31 gives 100.
        return (int) ((float)gsmSignalStrength/(float)MAX_SIGNAL_DBM_VALUE * 100);
    }

    public int getGsm_SignalStrength(){
        return this.gsm_SignalStrength;
    } 
}
