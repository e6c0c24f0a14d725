package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Id extends GeneratedMessageLite<Id, Id.Builder> implements MessageLiteOrBuilder {
  private Id() {}

  private int bitField0_;
  public static final int ENTITY_TYPE_FIELD_NUMBER = 1;
  private int entityType_;

  private void setEntityType(EntityType value) {
    this.entityType_ = value.getNumber();
    this.bitField0_ |= 0x00000001;
  }

  public static final int ENTITY_NAME_FIELD_NUMBER = 2;
  private String entityName_ = "";

  private void setEntityName(String value) {
    value.getClass();
    this.bitField0_ |= 0x00000002;
    this.entityName_ = value;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 3;
  private long timestamp_;

  private void setTimestamp(long value) {
    this.bitField0_ |= 0x00000004;
    this.timestamp_ = value;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        {
          return new Id();
        }
      case NEW_BUILDER:
        {
          return new Builder();
        }
      case BUILD_MESSAGE_INFO:
        {
          Object[] objects =
              new Object[] {
                "bitField0_",
                "entityType_",
                EntityType.internalGetVerifier(),
                "entityName_",
                "timestamp_",
              };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000"
                  + "\u0001\f\u0000\u0002\b\u0001\u0003\u0002\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<Id> parser = PARSER;
          if (parser == null) {
            synchronized (Id.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Id>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case GET_MEMOIZED_IS_INITIALIZED:
        {
          return (byte) 1;
        }
      case SET_MEMOIZED_IS_INITIALIZED:
        {
          return null;
        }
    }
    throw new UnsupportedOperationException();
  }

  private static final Id DEFAULT_INSTANCE = new Id();

  static {
    GeneratedMessageLite.registerDefaultInstance(Id.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Id, Builder>
      implements MessageLiteOrBuilder {
    public Builder setEntityType(EntityType value) {
      copyOnWrite();
      ((Id) instance).setEntityType(value);
      return this;
    }

    public Builder setEntityName(String value) {
      copyOnWrite();
      ((Id) instance).setEntityName(value);
      return this;
    }

    public Builder setTimestamp(long value) {
      copyOnWrite();
      ((Id) instance).setTimestamp(value);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<Id> PARSER;
}
