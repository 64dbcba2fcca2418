/*
 * Tracks a four-digit PIN typed on a keypad, lights one indicator per entered digit, and checks
 * the result against the stored PIN. Wrong complete entries blink the indicators through a shake
 * animation, and every third failure locks the keypad for a while. The indicators' selected state
 * is shared by that blinking and by the lock, while their enabled state mirrors how many digits
 * have been typed. Callers route key presses to onKeyClick, then call isComplete and verify.
 */
package net.bratelor.lagoon2.utils.helpers;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import net.bratelor.lagoon2.R;
import net.bratelor.library.utils.helpers.LogHelper;

public final class PinHelper {
    private final TextView indicator1;
    private final TextView indicator2;
    private final TextView indicator3;
    private final TextView indicator4;
    private final StringBuilder enteredPin;
    private final String originalPin;
    private final Handler handler;
    /**
     * Runs from 0 to 5 over one second, and each update toggles the indicators' selected state.
     */
    private final ValueAnimator shakeAnimator;

    /**
     * Counts wrong complete PINs since the last unlock, and only unlockInput resets it.
     */
    private int failedAttempts = 0;
    /**
     * Never cleared, so every lock after the first one lasts the longer delay.
     */
    private boolean hasBeenLocked = false;

    private boolean inputEnabled = true;

    public PinHelper(String originalPin, TextView indicator1,
                     TextView indicator2, TextView indicator3, TextView indicator4) {
        this.indicator1 = indicator1;
        this.indicator2 = indicator2;
        this.indicator3 = indicator3;
        this.indicator4 = indicator4;
        this.originalPin = originalPin;
        enteredPin = new StringBuilder();
        // The Handler binds to the looper of the thread that builds this helper, so the delayed
        // unlock runs on that thread.
        handler = new Handler();
        
        shakeAnimator = ValueAnimator.ofInt(0, 5);
        shakeAnimator.setDuration(1000);
        // The listener hands the views to a static method and keeps no reference to this helper.
        shakeAnimator.addUpdateListener(animator -> PinHelper.applyShakeFrame(indicator1, indicator2, indicator3, indicator4, animator));
    }

    private String appendDigit(int box) {
        return appendInput(Integer.toString(box));
    }

    private String appendInput(String c) {
        // Only lengths 0 to 3 append, so a fifth digit is dropped and the PIN never exceeds four
        // characters. After n digits, indicators 1 to n are enabled.
        switch (enteredPin.length()) {
            case 0:
                enteredPin.append(c);
                indicator1.setEnabled(true);
                break;
            case 1:
                enteredPin.append(c);
                indicator2.setEnabled(true);
                break;
            case 2:
                enteredPin.append(c);
                indicator3.setEnabled(true);
                break;
            case 3:
                enteredPin.append(c);
                indicator4.setEnabled(true);
                break;
        }
        return getInput();
    }

    private void deleteDigit() {
        if (!TextUtils.isEmpty(enteredPin)) {
            // The indicator matching the current length is turned off before the character is
            // removed. For example, "123" turns off indicator3 and becomes "12".
            switch (enteredPin.length()) {
                case 1:
                    indicator1.setEnabled(false);
                    break;
                case 2:
                    indicator2.setEnabled(false);
                    break;
                case 3:
                    indicator3.setEnabled(false);
                    break;
                case 4:
                    indicator4.setEnabled(false);
                    break;
            }
            enteredPin.deleteCharAt(enteredPin.length() - 1);
        }
    }

    private void clearInput() {
        enteredPin.setLength(0);
        indicator1.setEnabled(false);
        indicator2.setEnabled(false);
        indicator3.setEnabled(false);
        indicator4.setEnabled(false);
    }

    private void lockInput() {
        inputEnabled = false;
        indicator1.setSelected(true);
        indicator2.setSelected(true);
        indicator3.setSelected(true);
        indicator4.setSelected(true);
        int delay;
        // The first lock lasts 300000 ms (five minutes), and each later lock lasts 600000 ms (ten
        // minutes).
        if (hasBeenLocked) {
            delay = 600000;
        } else {
            delay = 300000;
            hasBeenLocked = true;
        }
        // The pending unlock holds this helper only weakly, so a closed screen can be collected.
        final WeakReference<PinHelper> helperRef = new WeakReference<>(this);
        handler.postDelayed(() -> {
            PinHelper helper = helperRef.get();
            if (helper != null) {
                helper.unlockInput();
            }
        }, delay);
    }

    private void unlockInput() {
        inputEnabled = true;
        indicator1.setSelected(false);
        indicator2.setSelected(false);
        indicator3.setSelected(false);
        indicator4.setSelected(false);
        // Unlocking gives the user three fresh attempts.
        failedAttempts = 0;
    }

    private static void applyShakeFrame(TextView indicator1,
                                        TextView indicator2,
                                        TextView indicator3,
                                        TextView indicator4, ValueAnimator animation) {

        int animationFrame = (int) animation.getAnimatedValue();
        // Even values (0, 2, 4) select all indicators and odd values (1, 3, 5) deselect them, so
        // the animation ends on 5 with the indicators unselected.
        boolean attentionFrame = animationFrame % 2 == 0;

        // Only the first view is null-checked, so the other three are assumed non-null whenever it
        // is set.
        if (indicator1 != null) {
            indicator1.setSelected(attentionFrame);
            indicator2.setSelected(attentionFrame);
            indicator3.setSelected(attentionFrame);
            indicator4.setSelected(attentionFrame);
        }
    }


    public String getInput() {
        return enteredPin.toString();
    }

    public boolean isComplete() {
        int length = enteredPin.length();

        return length >= 4;
    }

    public void onKeyClick(View v) {
        // While locked, key presses are ignored, so the selected state set by lockInput is not
        // touched.
        if (!inputEnabled) {
            return;
        }

        // Finishing the blink first keeps it from changing the indicators while the new key is
        // applied.
        if (shakeAnimator.isRunning()) {
            shakeAnimator.end();
        }
        
        switch (v.getId()) {
            case R.id.btn_pin_button_0:
                appendDigit(0);
                break;
            case R.id.btn_pin_button_1:
                appendDigit(1);
                break;
            case R.id.btn_pin_button_2:
                appendDigit(2);
                break;
            case R.id.btn_pin_button_3:
                appendDigit(3);
                break;
            case R.id.btn_pin_button_4:
                appendDigit(4);
                break;
            case R.id.btn_pin_button_5:
                appendDigit(5);
                break;
            case R.id.btn_pin_button_6:
                appendDigit(6);
                break;
            case R.id.btn_pin_button_7:
                appendDigit(7);
                break;
            case R.id.btn_pin_button_8:
                appendDigit(8);
                break;
            case R.id.btn_pin_button_9:
                appendDigit(9);
                break;
            case R.id.btn_pin_button_clear:
                clearInput();
                break;
            case R.id.btn_pin_button_backspace:
                deleteDigit();
                break;
            default:
                break;
        }
    }

    public void reset() {
        clearInput();
    }

    public boolean verify() {
        boolean success = !TextUtils.isEmpty(enteredPin) && TextUtils.equals(enteredPin, originalPin);

        // Attempts are counted only while the keypad is unlocked and four digits are present, so
        // an early or locked check changes no state.
        if (inputEnabled && isComplete()) {
            if (success) {
                LogHelper.logWarning("PinHelper", "Successful try");
            } else {
                failedAttempts++;
                // For example, with failedAttempts at 2, a wrong PIN raises it to 3 and locks the
                // keypad, while the first and second failures only play the shake.
                if (failedAttempts >= 3) {
                    lockInput();
                } else {
                    shakeAnimator.start();
                }
                LogHelper.logWarning("PinHelper", "Failed try");
            }
        }
        
        return success;
    }
}
