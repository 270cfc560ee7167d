package app.lanvomex.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import callback.LocationCallback;

import com.google.android.gms.internal.ads.b9_2;
import com.google.android.gms.location.LocationRequest;

import f5.a0;
import f5.b0_2;
import f5.c0;
import f5.d0_2;
import f5.j0_2;
import f5.l0_2;
import f5.o0_2;
import f5.z_2;

/**
 * Hands one location to the given callback: the last known fix if there is one, otherwise a
 * location from a new update request. A failed lookup hands over null, so callers must accept
 * null.
 */
public final class LastLocationProvider implements LocationCallback {
    /**
     * The caller must already hold a location permission; this annotation only silences the lint
     * check.
     */
    @SuppressLint({"MissingPermission"})
    public final void fetchLocation(final Activity activity, final LocationCallback callback) {
        // Ask the fused location client for the last known location
        e5.a_2<e5.a_2.c_2.c_3> locationApi = y5.c_2.a;
        e5.c_2 client = new y5.a_2(activity);
        f5.n_2.a_2 callBuilder = new f5.n_2.a_2<>();
        callBuilder.a = new b9_2(client);
        j0_2 apiCall = new j0_2(callBuilder);
        f6.j_2 taskSource = new f6.j_2<>();
        f5.d_2 apiManager = client.j;
        o0_2 apiCallRunner = new o0_2<>(apiCall, taskSource, client.i);
        Handler handler = apiManager.o;
        // The lookup runs asynchronously through the client's handler, and its result arrives on
        // the task taken from taskSource below.
        handler.sendMessage(handler.obtainMessage(4, new z_2(apiCallRunner, apiManager.j.get(), client)));
        f6.f_2 onSuccess = new f6.f_2() {
            @Override
            public final void b(Object result) {
                Location location = (Location) result;
                if (location == null) {
                    // No last known location: request a fresh update instead
                    SingleLocationCallback updateCallback = new SingleLocationCallback(callback);
                    LocationRequest request = new LocationRequest();
                    request.e = 100;
                    request.f = 0L;
                    // Both paths leave g at 0: 0L / 6.0 casts back to 0, and the next lines set 0
                    // again.
                    if (!request.h) {
                        request.g = (long) (0L / 6.0);
                    }
                    request.h = true;
                    request.g = 0L;
                    request.j = 1;
                    e5.a_2<e5.a_2.c_2.c_3> updatesApi = y5.c_2.a;
                    y5.a_2 updatesClient = new y5.a_2(activity);
                    // The update listener is tied to the looper of the thread running this success
                    // handler.
                    Looper looper = Looper.myLooper();
                    v5.r internalRequest = new v5.r(request, v5.r.p, null, false, false, false, null, false, false,
                            null, Long.MAX_VALUE);
                    if (looper == null) {
                        h5.l_2.j("Can't create handler inside thread that has not called Looper.prepare()",
                                Looper.myLooper() != null);
                        looper = Looper.myLooper();
                    }
                    String simpleName = y5.b_2.class.getSimpleName();
                    h5.l_2.i(looper, "Looper must not be null");
                    f5.h_2 listenerHolder = new f5.h_2<>(looper, updateCallback, simpleName);
                    y5.f_2 unregisterFunction = new y5.f_2(updatesClient, listenerHolder);
                    y5.d_2 registerFunction = new y5.d_2(updatesClient, unregisterFunction, updateCallback,
                            internalRequest, listenerHolder);
                    f5.k_2 registrationBuilder = new f5.k_2<>();
                    registrationBuilder.a = registerFunction;
                    registrationBuilder.b = unregisterFunction;
                    registrationBuilder.c = listenerHolder;
                    f5.h_2.a_2 listenerKey = listenerHolder.c;
                    h5.l_2.i(listenerKey, "Key must not be null");
                    f5.h_2 holder;
                    d0_2 registerCall = new d0_2(registrationBuilder, holder = registrationBuilder.c, true);
                    c0 unregisterCall = new c0(registrationBuilder, listenerKey);
                    b0_2 instance = b0_2.e;
                    h5.l_2.i(holder.c, "Listener has already been released.");
                    f5.d_2 updatesManager = updatesClient.j;
                    f6.j_2<Void> registerSource = new f6.j_2<>();
                    l0_2 registerTask = new l0_2(new a0(registerCall, unregisterCall, instance), registerSource);
                    Handler updatesHandler = updatesManager.o;
                    // The registration is also posted through the client's handler, so
                    // updateCallback fires later, never inside this method.
                    updatesHandler.sendMessage(updatesHandler.obtainMessage(8,
                            new z_2(registerTask, updatesManager.j.get(), updatesClient)));
                } else {
                    // A cached fix is passed on directly and no update request is made.
                    callback.onLocation(location);
                }
            }
        };
        f6.d0_2 task = taskSource.a;
        task.i(f6.k_2.a, onSuccess);
        task.f(new f6.e_2() {
            @Override
            public final void e(Exception exception) {
                // Any failure of the last-location lookup reports null rather than retrying.
                callback.onLocation(null);
            }
        });
    }

    /**
     * Unused as a sink: results always go to the callback passed to fetchLocation, not to this
     * method.
     */
    @Override
    public final void onLocation(Location location) {
    }
}
