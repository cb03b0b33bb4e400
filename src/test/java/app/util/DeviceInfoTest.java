/*
 * Checks how device information is gathered: the advertising id read over a bound service, the map
 * that CommonUtility.GetDeviceInfo hands its callback, and DeviceInfo's fields, device id format
 * and MD5 hex. installAdvertisingIdService has to run before GetDeviceInfo so that the bind
 * reaches the local Binder. await then pumps the main looper so that the worker waiting on that
 * connection can finish. The second test installs nothing and expects an empty id.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Looper;
import android.os.Parcel;

import com.quasalin.base.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's Play store and its advertising-id service, which answers ad-id-123. */
    private void installAdvertisingIdService() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // The second test skips this install and expects an empty id from the async lookup.
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface throws unless the caller wrote this interface token
                        // first, so a reply is only written for a request on the advertising-id
                        // interface.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // The reply is laid out as a no-exception header followed by the id
                        // string, and the reader takes them in that order.
                        reply.writeNoException();
                        reply.writeString("ad-id-123");
                        return true;
                    }
                });
    }

    /** Lets the main thread deliver the service connection while a worker waits for it. */
    private static <T> T await(CompletableFuture<T> result) throws Exception {
        // Runs at most 1000 rounds of 10 ms, about ten seconds, idling the main looper each round;
        // the final get waits one more second and throws TimeoutException if the future is still
        // open.
        for (int i = 0; i < 1000 && !result.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void deviceInfoComesBackOnceWithTheAdvertisingId() throws Exception {
        installAdvertisingIdService();
        // Counts deliveries so that a second callback for the same request is caught below.
        AtomicInteger calls = new AtomicInteger();
        CompletableFuture<Object> info = new CompletableFuture<>();
        CommonUtility.GetDeviceInfo(app, v -> {
            calls.incrementAndGet();
            info.complete(v);
        });
        Map<?, ?> map = (Map<?, ?>) await(info);
        assertEquals("ad-id-123", map.get("google_ad_id"));
        assertEquals(Build.MANUFACTURER, map.get("制造商"));
        assertEquals(Build.VERSION.SDK_INT, map.get("安卓版本"));
        assertTrue(map.containsKey("android_id"));
        // Gives any late second callback 100 ms to arrive before the count is checked.
        Thread.sleep(100);
        assertEquals(1, calls.get());
    }

    @Test
    public void advertisingIdIsRefusedOnTheMainThreadAndEmptyWithoutTheStore() throws Exception {
        // Called on the test's main thread, the blocking getter returns this error string instead
        // of waiting.
        assertEquals("err,不能在主线程中调用", AdvertisingIdHelper.getAdvertisingId(app));
        CompletableFuture<String> id = new CompletableFuture<>();
        AdvertisingIdHelper.getAdvertisingIdAsync(app, id::complete);
        assertEquals("", await(id));
    }

    @Test
    public void deviceFieldsIdAndHashes() throws Exception {
        Map<?, ?> info = DeviceInfo.collectDeviceInfo(app);
        assertEquals(Build.MODEL, info.get("型号"));
        // getRawOffset is in milliseconds, and integer division gives whole hours truncated toward
        // zero: an offset of -12600000 (minus 3.5 h) gives -3.
        assertEquals(TimeZone.getDefault().getRawOffset() / 3600000, info.get("时区偏移"));
        // The map has exactly 13 entries, so adding or dropping a field breaks this line.
        assertEquals(13, info.size());
        // 32 uppercase hex digits is the length of a 128-bit digest written as hex.
        assertTrue(DeviceInfo.getDeviceId(app).matches("[0-9A-F]{32}"));
        // This is the MD5 test vector for "abc", written in uppercase.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceInfo.md5Hex("abc"));
    }
}
