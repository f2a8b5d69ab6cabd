/*
 * Declares a contract with no code: strings arrive directly, possibly null from d, through an m_2,
 * or via a registered a_3 callback.
 */
package se;

import f.o0_2;
import f.q0_2;

import java.io.IOException;

import xb.m_2;

@ma.a_2
public interface a_2 {

    @ma.a_2
    public interface a_3 {
        @ma.a_2
        void a(String value);
    }

    @o0_2
    @ma.a_2
    m_2<String> b();

    @q0_2
    @ma.a_2
    String d();

    @ma.a_2
    void c(a_3 listener);

    @ma.a_2
    String getId();

    @ma.a_2
    void a(@o0_2 String key, @o0_2 String value) throws IOException;
}
