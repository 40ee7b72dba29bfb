/*
 * Tests how DeviceManager fills DeviceInfo: from the device where the media's PtgCustomController
 * allows reading, and from the controller's own values where it forbids it. deviceInfo clears the
 * DeviceInfo cached in a static field, initialises the SDK again with the given controller, and
 * reads once more. That way each test sees its own controller, not the result cached by an earlier
 * test.
 */
package com.torvalia.adsdk.lib.utils.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.core.SdkConfig;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.PtgCustomController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceManagerTest {

    private DeviceInfo deviceInfo(PtgCustomController controller) throws Exception {
        // The cache is a private static field, so reflection is used to set it to null.
        Field cache = DeviceManager.class.getDeclaredField("deviceInfo");
        cache.setAccessible(true);
        cache.set(null, null);
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig("app", "key", controller));
        return DeviceManager.getDeviceInfo();
    }

    @Test
    public void theDeviceIsReadWhereTheMediaAllowsIt() throws Exception {
        // Sets the id the device will report.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        DeviceInfo info = deviceInfo(null);
        assertEquals("aid-1", info.getAndroid_id());
        assertEquals(Build.MODEL, info.getModel());
        assertTrue(info.getWidth() > 0);
        JSONObject json = DeviceManager.getDeviceJson(info);
        assertEquals("aid-1", json.getString("android_id"));
        // Without a location, the JSON still holds a gps object, with latitude 0.
        assertEquals(0.0, json.getJSONObject("gps").getDouble("lat"), 0);
    }

    @Test
    public void theMediasValuesStandInWhereItForbidsReading() throws Exception {
        final Location location = new Location("media");
        location.setLatitude(31.2);
        location.setLongitude(121.5);
        // Forbids reading both the id and the location and supplies the media's own values for
        // both, plus a boot mark.
        DeviceInfo info = deviceInfo(new PtgCustomController() {
            @Override
            public boolean isAllowSDKObtainAndroidId() {
                return false;
            }

            @Override
            public String getMediaAndroidId() {
                return "media-aid";
            }

            @Override
            public boolean isAllowSDKObtainLocation() {
                return false;
            }

            @Override
            public Location getMediaLocation() {
                return location;
            }

            @Override
            public String getAliBoot() {
                return "boot-1";
            }
        });
        assertEquals("media-aid", info.getAndroid_id());
        assertEquals(31.2, info.getGps().getLat(), 0);
        // The test expects an empty operator code with this controller.
        assertEquals("", info.getOperatorCode());
        assertEquals("boot-1", info.getBoot_mark());
    }

    @Test
    public void versionCodesComeFromInstalledPackagesOnly() {
        // Initialised with no app id, key or controller; only the package lookups are under test.
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), new SdkConfig(null, null, null));
        assertEquals(String.valueOf(AppUtil.getAppVersionCode()), PhoneUtils.getVersionCode(AppUtil.getPackageName()));
        // A package that is not installed yields null, not a number.
        assertNull(PhoneUtils.getVersionCode("com.example.absent"));
    }
}
