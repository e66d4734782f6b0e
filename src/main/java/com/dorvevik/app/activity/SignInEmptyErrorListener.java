/*
 * Volley error listener for the sign-in screen that ignores every error: no message, no retry and
 * no change of state.
 */
package com.dorvevik.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignInEmptyErrorListener implements Response.ErrorListener {

    final SignInActivity activity;

    SignInEmptyErrorListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

}
