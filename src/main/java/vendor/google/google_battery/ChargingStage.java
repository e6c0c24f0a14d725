/*
 * Carries a charging stage name and a deadline in seconds across Binder as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must keep the same order, the int deadline first and
 * then the stage string, or the reading side misreads the fields.
 */
package vendor.google.google_battery;

import android.os.Parcel;
import android.os.Parcelable;

/** The Google Battery HAL's charging stage and the deadline it is charging towards. */
public class ChargingStage implements Parcelable {
    public int deadlineSecs;
    public String stage;

    public static final Parcelable.Creator<ChargingStage> CREATOR =
            new Parcelable.Creator<ChargingStage>() {
                @Override
                public ChargingStage createFromParcel(Parcel in) {
                    ChargingStage value = new ChargingStage();
                    value.deadlineSecs = in.readInt();
                    value.stage = in.readString();
                    return value;
                }

                @Override
                public ChargingStage[] newArray(int size) {
                    return new ChargingStage[size];
                }
            };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deadlineSecs);
        out.writeString(stage);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are set.
        return 0;
    }
}
