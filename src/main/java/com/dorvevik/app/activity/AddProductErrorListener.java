/*
 * Volley error listener bound to an AddProduct activity through the owner reference given at
 * construction.
 */
package com.dorvevik.app.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class AddProductErrorListener implements Response.ErrorListener {
	final AddProduct owner;
	AddProductErrorListener(AddProduct o){
		owner = o;
	}
	@Override
	public void onErrorResponse(VolleyError error) {

	}
}
