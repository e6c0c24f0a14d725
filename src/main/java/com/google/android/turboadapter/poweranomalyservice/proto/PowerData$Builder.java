package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PowerData$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    /**
     * The scalar builder is built here, so later edits to that builder do not reach this message.
     */
    public final PowerData$Builder setScalar(Scalar$Builder builder) {
        // Copy first so messages already built from this builder stay unchanged.
        copyOnWrite();
        ((PowerData) this.instance).setScalar((Scalar) builder.build());
        return this;
    }

    public final PowerData$Builder addResidency(Residency$Builder builder) {
        copyOnWrite();
        ((PowerData) this.instance).addResidency((Residency) builder.build());
        return this;
    }

    PowerData$Builder() {
        super(PowerData.DEFAULT_INSTANCE);
    }
}
