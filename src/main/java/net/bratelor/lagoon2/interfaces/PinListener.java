package net.bratelor.lagoon2.interfaces;

/**
 * Implemented by the host of the lock screen fragments (LockFragment, PinFragment, WaitFragment).
 */
public interface PinListener {

    /**
     * The lock screen is closed without unlocking: the close button of any lock fragment.
     */
    void onPinCleared();

    /**
     * The parent PIN was entered and verified.
     */
    void onPinCancelled();

    /**
     * The parent account was loaded while the PIN screen was shown.
     */
    void onPinSubmitted();

    /**
     * "Forgot password" was chosen in the sign-in dialog of the PIN screen.
     */
    void onPinEntered();
}
