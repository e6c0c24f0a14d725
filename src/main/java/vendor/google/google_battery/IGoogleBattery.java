package vendor.google.google_battery;

import android.os.IInterface;

import java.util.List;

public interface IGoogleBattery extends IInterface {
    public static final String DESCRIPTOR = "vendor.google.google_battery.IGoogleBattery".replace('$', '.');

    /**
     * Each method's transaction code is fixed in IGoogleBatteryProxy, so reordering these
     * declarations changes nothing on the wire.
     */
    public void setChargingDeadline(int hr);
    public ChargingStage getChargingStageAndDeadline();
    public int getProperty(int id, int prop);
    public void setProperty(int id, int prop, int value);
    public void setStringProperty(int id, int prop, String value);
    public String getStringProperty(int id, int prop);
    public List getRelaxationData(long start_time);
}
