// Stand-in for Volley's VolleyError under its generated name.
package com.a.a;

import com.android.volley.VolleyError;

public class r extends VolleyError {

    public r(Throwable cause) {
        super(cause);
    }
}
