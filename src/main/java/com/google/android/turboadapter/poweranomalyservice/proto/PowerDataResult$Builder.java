package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PowerDataResult$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    /**
     * Marks the error count present even when it is zero.
     */
    public final PowerDataResult$Builder setErrorCount(int errorCount) {
        copyOnWrite();
        ((PowerDataResult) this.instance).setErrorCount(errorCount);
        return this;
    }

    /**
     * Appends one entry per call, built at call time; duplicate entries are kept.
     */
    public final PowerDataResult$Builder addPowerData(KeyedPowerData$Builder builder) {
        copyOnWrite();
        ((PowerDataResult) this.instance).addPowerData((KeyedPowerData) builder.build());
        return this;
    }

    PowerDataResult$Builder() {
        super(PowerDataResult.DEFAULT_INSTANCE);
    }
}
