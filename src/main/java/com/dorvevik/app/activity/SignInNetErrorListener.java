/*
 * Volley error listener for the sign-in screen that turns any request failure into a short toast.
 */
package com.dorvevik.app.activity;

import android.widget.Toast;

import com.dorvevik.app.R;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class SignInNetErrorListener implements Response.ErrorListener {

    final SignInActivity activity;

    /**
     * The activity is both the toast context and the source of the string resource.
     */
    SignInNetErrorListener(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Every Volley failure gets the same net_error toast.
        Toast.makeText(activity, activity.getResources().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
    }

}
