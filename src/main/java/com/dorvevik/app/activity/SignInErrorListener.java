/*
 * Reports any failed Volley request from the sign-in screen as a short network-error toast,
 * whatever the error says.
 */
package com.dorvevik.app.activity;

import android.widget.Toast;

import com.dorvevik.app.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignInErrorListener implements Response.ErrorListener {
    /**
     * Supplies both the toast context and the message string.
     */
    final SignInActivity activity;

    SignInErrorListener(SignInActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }
}
