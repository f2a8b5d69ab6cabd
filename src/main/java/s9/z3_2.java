/*
 * A service object whose only state is the listener L, set by j2 and read back through the static
 * c6. Both d and d6 return a new y3_2 tied to this instance, so code holding the y3_2 can reach
 * the listener registered most recently. The other overrides ignore their arguments.
 */
package s9;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.bw;
import com.google.android.gms.internal.ads.j10;
import com.google.android.gms.internal.ads.kv;
import com.google.android.gms.internal.ads.nv;
import com.google.android.gms.internal.ads.rv;
import com.google.android.gms.internal.ads.uv;
import com.google.android.gms.internal.ads.yv;
import com.google.android.gms.internal.ads.z00;
import com.google.android.gms.internal.ads.zt;

import o9.g_2;

public final class z3_2 extends r0_2 {

    /**
     * Null until j2 is called. Each later call replaces it.
     */
    public j0_2 L;

    @Override
    public final p0_2 d() throws RemoteException {
        // Builds a fresh y3_2 on every call. It does the same thing as d6, without the override.
        return new y3_2(this, null);
    }

    @Override
    public final void A1(kv value) throws RemoteException {
    }

    @Override
    public final void H1(o9.a_2 value) throws RemoteException {
    }

    @Override
    public final void L5(zt value) throws RemoteException {
    }

    @Override
    public final void P0(bw value) throws RemoteException {
    }

    @Override
    public final void Q4(j10 value) throws RemoteException {
    }

    @Override
    public final void R4(yv first, d5_2 second) throws RemoteException {
    }

    @Override
    public final void S3(nv value) throws RemoteException {
    }

    @Override
    public final void X2(String id, uv first, @f.q0_2 rv second) throws RemoteException {
    }

    @Override
    public final void A4(z00 value) throws RemoteException {
    }

    @Override
    public final void g4(g_2 value) throws RemoteException {
    }

    @Override
    public final void j2(j0_2 listener) throws RemoteException {
        // Overwrites any earlier listener without a null check, so passing null clears it.
        this.L = listener;
    }

    @Override
    public final void r2(i1_2 value) throws RemoteException {
    }

    public static j0_2 c6(z3_2 service) {
        // Static access to the field, returning whatever j2 stored last, or null if j2 was never
        // called.
        return service.L;
    }

    public final p0_2 d6() {
        return new y3_2(this, null);
    }
}
