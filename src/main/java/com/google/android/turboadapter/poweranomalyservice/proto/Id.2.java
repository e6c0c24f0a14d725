package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Wraps the protobuf corresponding to the power abstractions identifier.
 */
public final class Id extends GeneratedMessageLite<Id, Id.Builder> implements MessageLiteOrBuilder {
    private static final Id DEFAULT_INSTANCE;
    private static volatile Parser<Id> PARSER;
    private int bitField0_;
    private int entityType_;
    private String entityName_ = "";
    private long timestamp_;

    private Id() {
    }

    /**
     * Represents the {@link EntityType} to which this id corresponds to.
     */
    public static final int ENTITY_TYPE_FIELD_NUMBER = 1;
    public static final int ENTITY_NAME_FIELD_NUMBER = 2;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;

    static {
        DEFAULT_INSTANCE = new Id();
        registerDefaultInstance(Id.class, DEFAULT_INSTANCE);
    }

    private void setEntityType(EntityType entityType) {
        this.entityType_ = entityType.getNumber();
        this.bitField0_ |= 1;
    }

    private void setEntityName(String entityName) {
        entityName.getClass();
        this.bitField0_ |= 2;
        this.entityName_ = entityName;
    }

    private void setTimestamp(long value) {
        this.bitField0_ |= 4;
        this.timestamp_ = value;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    protected final Object dynamicMethod(MethodToInvoke method, Object arg1, Object arg2) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Id();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{"bitField0_", "entityType_", EntityType.internalGetVerifier(), "entityName_", "timestamp_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1008\u0001\u0003\u1002\u0002", objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser parser = PARSER;
                if (parser == null) {
                    synchronized (Id.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }

                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Id, Id.Builder> implements MessageLiteOrBuilder {
        private Builder() {
            super(Id.DEFAULT_INSTANCE);
        }

        public Id.Builder setEntityType(EntityType value) {
            copyOnWrite();
            instance.setEntityType(value);
            return this;
        }

        public Id.Builder setEntityName(String value) {
            copyOnWrite();
            instance.setEntityName(value);
            return this;
        }

        public Id.Builder setTimestamp(long value) {
            copyOnWrite();
            instance.setTimestamp(value);
            return this;
        }
    }
}
