/*
 * Callback with three outcomes: authentication passed, failed, or invalid user.
 */
package com.solravex.vtlib;

public interface AuthenticationListener {
    void onAuthenticationPassed();
    void onFailedToAuthenticate();
    void onInvalidUser();
}
