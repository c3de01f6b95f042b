/*
 * Plays the success beep (and vibrates) when a scanner has a result.
 */
package io.gallero.sdk.util.snap;

public interface SoundController {
    void setUp();
    void playBleepSound();
    void release();
    void setBleepEnabled(boolean enabled);
    void setBleepResId(int resId);
    boolean getVibrationEnabled();
    void setVibrationEnabled(boolean enabled);
}
