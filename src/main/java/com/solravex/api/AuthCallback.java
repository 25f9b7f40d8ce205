package com.solravex.api;

/** Outcome of {@link SolraVex#authenticate}, delivered on the main thread. */
public interface AuthCallback {
    void onAuthenticated(boolean dataLoaded);

    void onAuthenticationFailed();
}
