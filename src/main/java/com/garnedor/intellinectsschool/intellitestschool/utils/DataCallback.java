package com.garnedor.intellinectsschool.intellitestschool.utils;

/** Outcome of a Network request: the response body, or a text that names the failure. */
public interface DataCallback {
    void onSuccess(String response);
}
