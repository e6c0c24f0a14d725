package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/** Wraps the protobuf used for representing power usage quantity magnitude. **/
public final class Scalar extends GeneratedMessageLite<Scalar, Scalar.Builder> implements MessageLiteOrBuilder {
    private static final Scalar DEFAULT_INSTANCE;
    private static volatile Parser<Scalar> PARSER;
    private int bitField0_;
    private long value_;

    private Scalar() {
    }

    /**
     * The numeric value of the collected data.
     */
    public static final int VALUE_FIELD_NUMBER = 1;

    static {
        DEFAULT_INSTANCE = new Scalar();
        registerDefaultInstance(Scalar.class, DEFAULT_INSTANCE);
    }

    private void setValue(long value) {
        this.bitField0_ |= 1;
        this.value_ = value;
    }

    public static Scalar.Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Scalar();
            case NEW_BUILDER:
                return new Scalar.Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"bitField0_", "value_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1002\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized(Scalar.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte)1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Scalar, Scalar.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Scalar.DEFAULT_INSTANCE);
        }

        public Scalar.Builder setValue(long value) {
            this.copyOnWrite();
            ((Scalar)this.instance).setValue(value);
            return this;
        }
    }
}
