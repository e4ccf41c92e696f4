// Stand-in for Volley's Response under its generated name: its listener (b) and error listener (a).
package com.a.a;

public class m {

    public interface b<T> {
        void a(T response);
    }

    public interface a {
        void a(r error);
    }
}
