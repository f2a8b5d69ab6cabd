/*
 * Builds one shared instance when the class initializes, creating an ads manager, an x_2 assembled
 * from seven component objects, a version string, a client config and a Random. Each static getter
 * reads the matching final field of that single instance, so the values never change after
 * startup.
 */
package s9;

import com.google.android.gms.internal.ads.h80;
import com.google.android.gms.internal.ads.jg0;
import com.google.android.gms.internal.ads.mw;
import com.google.android.gms.internal.ads.nw;
import com.google.android.gms.internal.ads.vc0;
import com.google.android.gms.internal.ads.xg0;

import java.util.Random;

/**
 * Provides various global singletons, data, config, etc.
 */
public final class z_2 {
    /**
     * Created during class initialization, before any static getter can run.
     */
    public static final z_2 f = new z_2();

    public final jg0 a;
    public final x_2 b;
    public final String c;
    public final xg0 d;
    public final Random e;

    public z_2() {
        jg0 adsManager = new jg0();
        x_2 adRegistry = new x_2(
                new x4_2(),
                new v4_2(),
                new v3_2(),
                new mw(),
                new vc0(),
                new h80(),
                new nw()
        );
        // Called once here. Later reads through d() return this cached string.
        String sdkVersion = jg0.i();
        xg0 clientConfig = new xg0(0, 230500000, true, false, false);
        Random random = new Random();

        this.a = adsManager;
        this.b = adRegistry;
        this.c = sdkVersion;
        this.d = clientConfig;
        this.e = random;
    }

    public static x_2 a() {
        return f.b;
    }

    public static jg0 b() {
        return f.a;
    }

    public static xg0 c() {
        return f.d;
    }

    public static String d() {
        return f.c;
    }

    public static Random e() {
        return f.e;
    }
}
