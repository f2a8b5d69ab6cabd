/*
 * Checks that HttpHelper.request returns the response body on success and null on a refused
 * connection or an error status. The server side is AdsServerStandIn, started as a proxy from its
 * default config, which also records the registration calls it accepts.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AdsServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    @Test
    public void answersNullWhenNothingListens() {
        // Nothing listens on port 1 of the loopback address, so the connection fails and request
        // answers null instead of throwing.
        assertNull(new HttpHelper().request("http://127.0.0.1:1/nothing", HttpHelper.GET));
    }

    @Test
    public void answersTheBodyOrNullOnAnErrorStatusThroughTheStandIn() throws Exception {
        AdsServerStandIn standIn = AdsServerStandIn.startAsProxy(new File(AdsServerStandIn.DEFAULT_CONFIG));
        try {
            String body = new HttpHelper().request("http://ads-config.example/Ads_id/1_ps_status_saver_v12.php", HttpHelper.GET);
            assertTrue(body, body.contains("\"Ads_id_status\""));
            // the registration server refuses a call without regID
            assertNull(new HttpHelper().request("http://push.example/GCM/gcm.php", HttpHelper.GET));
            // With regID and app_id present, the body comes back and exactly one registration is
            // recorded.
            assertEquals("registered", new HttpHelper().request("http://push.example/GCM/gcm.php?&regID=a&app_id=b", HttpHelper.GET));
            assertEquals(1, standIn.registrations.size());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the proxy running into
            // other tests.
            standIn.stop();
        }
    }
}
