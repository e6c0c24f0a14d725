/*
 * Defines a binder interface for setting a charging deadline in seconds, reading the charging
 * stage with its deadline, and getting or setting integer and string properties addressed by an id
 * and a property number.
 */
package vendor.google.google_battery;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IGoogleBattery extends IInterface {
    public static final String DESCRIPTOR = "vendor.google.google_battery.IGoogleBattery";

    public void setChargingDeadline(int seconds) throws RemoteException;
    public ChargingStage getChargingStageAndDeadline() throws RemoteException;
    public int getProperty(int id, int prop) throws RemoteException;
    public void setProperty(int id, int prop, int value) throws RemoteException;
    public void setStringProperty(int id, int prop, String value) throws RemoteException;
    public String getStringProperty(int id, int prop) throws RemoteException;

    abstract class Stub extends Binder implements IGoogleBattery {
        /**
         * Returns null for a null binder, the local object when one is registered under
         * DESCRIPTOR, and otherwise wraps the binder in an IGoogleBatteryProxy.
         */
        public static IGoogleBattery asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
            if (iface instanceof IGoogleBattery) {
                return (IGoogleBattery) iface;
            }
            return new IGoogleBatteryProxy(obj);
        }
    }
}
