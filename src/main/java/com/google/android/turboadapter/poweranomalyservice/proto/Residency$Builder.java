package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite$Builder;
import com.google.protobuf.MessageLiteOrBuilder;

public final class Residency$Builder extends GeneratedMessageLite$Builder implements MessageLiteOrBuilder {
    /**
     * A null name throws NullPointerException inside Residency.setStateName.
     */
    public final Residency$Builder setStateName(String stateName) {
        copyOnWrite();
        ((Residency) this.instance).setStateName(stateName);
        return this;
    }

    /**
     * Marks the duration present even when it is zero; setCount does the same with its own bit.
     */
    public final Residency$Builder setDuration(long duration) {
        copyOnWrite();
        ((Residency) this.instance).setDuration(duration);
        return this;
    }

    public final Residency$Builder setCount(long count) {
        copyOnWrite();
        ((Residency) this.instance).setCount(count);
        return this;
    }

    Residency$Builder() {
        super(Residency.DEFAULT_INSTANCE);
    }
}
