/*
 * Device-ID provider that binds to the vendor device-ID service by explicit component name and
 * reads the ID through its AIDL interface.
 */
package app.deviceid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import app.aidl.IdInterface;
import app.connector.ServiceConnector;

public final class SamsungDeviceIdProvider extends DeviceIdProvider<IdInterface> {

    public SamsungDeviceIdProvider() {
        super("com.samsung.android.deviceidservice");
    }

    @Override
    public Intent createIntent(Context context) {
        final Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");
        return intent;
    }

    @Override
    public ServiceConnector.Converter<IdInterface, String> getConnectionFactory() {
        // fromBinder wraps the raw binder with the AIDL stub, and extract calls getId on that
        // result, expecting the Proxy type that asInterface returns for a binder from another
        // process; a RemoteException from that call reaches the caller.
        return new ServiceConnector.Converter<IdInterface, String>() {
            @Override
            public IdInterface fromBinder(IBinder binder) {
                return IdInterface.Stub.asInterface(binder);
            }

            @Override
            public String extract(IdInterface idInterface) throws RemoteException {
                return ((IdInterface.Stub.Proxy) idInterface).getId();
            }
        };
    }

    @Override
    public String getName() {
        return "Samsung";
    }
}
