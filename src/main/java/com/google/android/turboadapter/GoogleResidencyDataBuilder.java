/*
 * Builds a keyed power-data entry that holds residency states: the base class takes the entity
 * type, name and timestamp source, and this subclass supplies the data part through
 * createPowerData.
 */
package com.google.android.turboadapter;

import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.Residency;

import java.util.function.LongSupplier;

/**
 * Builder which builds {@link com.google.android.turboadapter.poweranomalyservice.proto.PowerData}
 * proto containing a residency entry.
 */
final class GoogleResidencyDataBuilder extends GoogleKeyedDataBuilder {
    private PowerData.Builder powerDataBuilder = PowerData.newBuilder();

    private GoogleResidencyDataBuilder(
            EntityType type, String name, LongSupplier timestampSupplier) {
        super(type, name, timestampSupplier);
    }

    static GoogleResidencyDataBuilder newBuilder(
            EntityType type, String name, LongSupplier timestampSupplier) {
        return new GoogleResidencyDataBuilder(type, name, timestampSupplier);
    }

    @Override
    PowerData.Builder createPowerData() {
        // Returns the same builder every time, so each state added through addResidencyData,
        // before or after this call, lands in it.
        return powerDataBuilder;
    }

    /**
     * Appends a new state; repeated state names are not merged.
     */
    GoogleResidencyDataBuilder addResidencyData(String name, Long duration, Long count) {
        powerDataBuilder.addResidency(
                Residency.newBuilder().setStateName(name).setDuration(duration).setCount(count));
        return this;
    }
}
