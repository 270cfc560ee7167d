// Stand-in for play-services-measurement's BaseProxy (binder proxy base; not served).
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.Parcel;

public class a_2 {
    private final IBinder remote;
    private final String descriptor;

    public a_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public final Parcel Z() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public final Parcel p0(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (Exception e) {
            reply.recycle();
            throw a_2.<RuntimeException>rethrow(e);
        } finally {
            data.recycle();
        }
        return reply;
    }

    public final void t0(Parcel data, int code) {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (Exception e) {
            throw a_2.<RuntimeException>rethrow(e);
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    // The shrunk callers lost their "throws RemoteException"; pass it on unchanged.
    private static <E extends Exception> RuntimeException rethrow(Exception e) throws E {
        throw (E) e;
    }
}
