package c.d.b.c.f.a;

import android.os.RemoteException;

/**
 * Stand-in for the ads SDK's inner interstitial under its shrunk name: e is the loaded ad, null
 * until one is loaded. served counts the ads that a test's own call makes available; none by
 * default.
 */
public class q42 {

    public static int served;

    public Ad e;

    public static class Ad {
        public boolean k0() throws RemoteException {
            return true;
        }
    }
}
