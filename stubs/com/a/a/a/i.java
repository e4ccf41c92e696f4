// Stand-in for Volley's StringRequest under its generated name: hands on to com.android.volley.toolbox.StringRequest.
package com.a.a.a;

import com.a.a.m;
import com.a.a.r;
import com.android.volley.toolbox.StringRequest;

public class i extends StringRequest {

    public i(int method, String url, final m.b<String> listener, final m.a errorListener) {
        super(method, url, response -> listener.a(response), error -> errorListener.a(new r(error)));
    }
}
