/*
 * Fetches the Google advertising id by binding to the Play services identifier service and calling
 * it through a raw Binder transaction, and also reads the device android_id. The blocking lookup
 * waits on an AdvertisingServiceConnection for the binder and wraps it in AdvertisingIdInterface
 * to run the transaction. It then unbinds, and AdvertisingIdTask runs the same lookup on a worker
 * thread.
 */
package app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.webkit.ValueCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {


    /**
     * 获取广告的id
     */
    public static String getAdvertisingId(Context context) throws Exception {
        // Service connection callbacks arrive on the main thread, so blocking for the binder there
        // would never return; callers get an error string instead of an id.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return "err,不能在主线程中调用";
        }
        // Throws PackageManager.NameNotFoundException when the Play Store package is absent, and
        // that propagates to the caller before any binding.
        context.getPackageManager().getPackageInfo("com.android.vending", 0);
        AdvertisingServiceConnection connect = new AdvertisingServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, connect, Context.BIND_AUTO_CREATE)) {
            try {
                // takeBinder blocks until onServiceConnected supplies the binder; the finally
                // unbinds whether the transaction succeeds or throws.
                AdvertisingIdInterface advertisingIdInterface = new AdvertisingIdInterface(connect.takeBinder());
                return advertisingIdInterface.getId();
            } finally {
                context.unbindService(connect);
            }
        }
        return "err,服务获取失败";
    }


    /**
     * 异步获取google广告id,线程回调返回
     */
    public static void getAdvertisingIdAsync(Context context, ValueCallback<String> callback) {
        // Each call creates its own single-thread executor; calling shutdown after execute still
        // lets the queued task run.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Runnable task = new AdvertisingIdTask(context, callback);
        executor.execute(task);
        // The thread ends once the task is done.
        executor.shutdown();
    }

    public static final class AdvertisingServiceConnection implements ServiceConnection {
        public boolean bound;
        /**
         * Capacity one: it holds the single binder handed from the main-thread callback to the
         * waiting caller.
         */
        public final LinkedBlockingQueue<IBinder> binderQueue;

        public AdvertisingServiceConnection() {
            this.bound = false;
            this.binderQueue = new LinkedBlockingQueue<>(1);
        }

        public IBinder takeBinder() throws InterruptedException {
            // A connection object serves one wait only; a second take throws
            // IllegalStateException, so each lookup needs a new connection.
            if (this.bound) {
                throw new IllegalStateException();
            } else {
                this.bound = true;
                return this.binderQueue.take();
            }
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException e) {
            }

        }

        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class AdvertisingIdInterface implements IInterface {
        public IBinder remote;

        public AdvertisingIdInterface(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            String result;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Uses transaction code 1 with the interface token above; readException rethrows
                // any exception the service wrote before the string result.
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }

        public boolean setLimitAdTracking(boolean isAdTrackingLimited) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();

            boolean result;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 or 0, and the reply int is read back with
                // nonzero meaning true.
                data.writeInt(isAdTrackingLimited ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                result = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }

            return result;
        }
    }

    /**
     * 获取设备android_id
     */
    public static String getAndroidId(Context context) {
        try {
            // Any exception is logged and turned into an empty string, so callers never see it
            // thrown.
            return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.e("Unity", "getAndroidID: ", e);
            return "";
        }
    }


}
