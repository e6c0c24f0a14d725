package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Objects;

public final class Id extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public static final int ENTITY_NAME_FIELD_NUMBER = 2;
    public static final int ENTITY_TYPE_FIELD_NUMBER = 1;
    static final Id DEFAULT_INSTANCE;
    private static volatile Parser PARSER;
    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private int bitField0_;
    private int entityType_;
    private String entityName_;
    private long timestamp_;
    
    static {
        GeneratedMessageLite.registerDefaultInstance(Id.class, DEFAULT_INSTANCE = new Id());
    }
    
    private Id() {
        this.entityName_ = "";
    }
    
    public static Id$Builder newBuilder() {
        return (Id$Builder)Id.DEFAULT_INSTANCE.createBuilder();
    }
    
    final void setEntityName(final String s) {
        Objects.requireNonNull(s);
        this.bitField0_ |= 0x2;
        this.entityName_ = s;
    }
    
    final void setEntityType(final EntityType entityType) {
        this.entityType_ = entityType.getNumber();
        this.bitField0_ |= 0x1;
    }
    
    final void setTimestamp(final long timestamp) {
        this.bitField0_ |= 0x4;
        this.timestamp_ = timestamp;
    }
    
    @Override
    protected final Object dynamicMethod(final GeneratedMessageLite$MethodToInvoke generatedMessageLite$MethodToInvoke, final Object o, final Object o2) {
        switch (generatedMessageLite$MethodToInvoke) {
            default: {
                throw null;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case GET_DEFAULT_INSTANCE: {
                return Id.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if ((PARSER == null)) {
                    synchronized (Id.class) {
                        if (Id.PARSER == null) {
                            Id.PARSER = new GeneratedMessageLite$DefaultInstanceBasedParser(Id.DEFAULT_INSTANCE);
                        }
                        return Id.PARSER;
                    }
                }
                return PARSER;
            }
            case NEW_BUILDER: {
                return new Id$Builder();
            }
            case NEW_MUTABLE_INSTANCE: {
                return new Id();
            }
            case BUILD_MESSAGE_INFO: {
                return GeneratedMessageLite.newMessageInfo(Id.DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u180c\u0000\u0002\u1008\u0001\u0003\u1002\u0002", new Object[] { "bitField0_", "entityType_", EntityType.internalGetVerifier(), "entityName_", "timestamp_" });
            }
        }
    }
}
