/*
 * Chained builder for y4_2: each setter stores one value and returns this, and a() passes the
 * current fields to a new y4_2. Fields that are never set keep the constructor's defaults.
 */
package s9;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

@pg.j_2
public final class z4_2 {
    public String i;
    public boolean c;
    public int h;
    public int k;
    public int d;
    public Bundle a = new Bundle();
    public List b = new ArrayList();
    public final Bundle e = new Bundle();
    public final Bundle f = new Bundle();
    public final List g = new ArrayList();
    public final List j = new ArrayList();

    public z4_2() {
        this.c = false;
        this.d = -1;
        this.h = -1;
        this.i = null;
        // Default of 60000 for k, which c(int) replaces.
        this.k = 60000;
    }

    public final y4_2 a() {
        // Only the builder's fields vary from call to call. The literals 8, -1L, -1, false and the
        // nulls are the same for every object built. Two calls to a() pass the same Bundle and
        // List references.
        return new y4_2(8, -1L, this.a, -1, this.b, this.c, this.d, false, null, null, null, null, this.e, this.f, this.g, null, null, false, null, this.h, this.i, this.j, this.k, null);
    }

    public final z4_2 b(Bundle bundle) {
        this.a = bundle;
        return this;
    }

    public final z4_2 c(int value) {
        this.k = value;
        return this;
    }

    public final z4_2 d(boolean enabled) {
        this.c = enabled;
        return this;
    }

    public final z4_2 e(List list) {
        this.b = list;
        return this;
    }

    public final z4_2 f(String value) {
        this.i = value;
        return this;
    }

    public final z4_2 g(int value) {
        this.d = value;
        return this;
    }

    public final z4_2 h(int value) {
        this.h = value;
        return this;
    }
}
