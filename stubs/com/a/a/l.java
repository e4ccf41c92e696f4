// Stand-in for Volley's RequestQueue under its generated name: hands on to com.android.volley.RequestQueue.
package com.a.a;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public class l {
    private final RequestQueue queue;

    public l(RequestQueue queue) {
        this.queue = queue;
    }

    /** Starts the queue. */
    public void a() {
        queue.start();
    }

    /** Stops the queue. */
    public void b() {
        queue.stop();
    }

    /** Adds a request. */
    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
