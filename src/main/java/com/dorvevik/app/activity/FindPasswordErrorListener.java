/*
 * Volley error listener for FindPassword that answers any request failure with a short toast
 * asking the user to check the connection. It does not inspect or log the error's details.
 */
package com.dorvevik.app.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class FindPasswordErrorListener implements Response.ErrorListener {
	final FindPassword findPassword;
	
	FindPasswordErrorListener(FindPassword findPassword){
		this.findPassword = findPassword;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		Toast.makeText(findPassword,
				"请您检查联网！", Toast.LENGTH_SHORT).show();
	}
}
