package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

// Identifies a power entity by its type, name and timestamp.
public final class Id extends
    GeneratedMessageLite<
        Id, Id.Builder> implements
    MessageLiteOrBuilder {
  private int bitField0_;
  public static final int ENTITY_TYPE_FIELD_NUMBER = 1;
  private int entityType_;

  private Id() {}

  final void setEntityType(EntityType value) {
    entityType_ = value.getNumber();
    bitField0_ |= 0x00000001;
  }

  public static final int ENTITY_NAME_FIELD_NUMBER = 2;
  private java.lang.String entityName_ = "";

  final void setEntityName(
      java.lang.String value) {
    value.getClass();
    bitField0_ |= 0x00000002;
    entityName_ = value;
  }

  public static final int TIMESTAMP_FIELD_NUMBER = 3;
  private long timestamp_;

  final void setTimestamp(long value) {
    bitField0_ |= 0x00000004;
    timestamp_ = value;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Id, Id.Builder>
      implements
        MessageLiteOrBuilder {
    // Construct using com.google.android.turboadapter.poweranomalyservice.proto.Id.newBuilder()
    Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder setEntityType(EntityType value) {
      copyOnWrite();
      instance.setEntityType(value);
      return this;
    }

    public Builder setEntityName(
        String value) {
      copyOnWrite();
      instance.setEntityName(value);
      return this;
    }

    public Builder setTimestamp(long value) {
      copyOnWrite();
      instance.setTimestamp(value);
      return this;
    }
  }

  @Override
  protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Id();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "bitField0_",
            "entityType_",
            EntityType.internalGetVerifier(),
            "entityName_",
            "timestamp_",
          };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u180c\u0000\u0002"
              + "\u1008\u0001\u0003\u1002\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Id> parser = PARSER;
        if (parser == null) {
          synchronized (Id.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<
                      Id>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    }
    throw new NullPointerException();
  }


  static final Id DEFAULT_INSTANCE;
  static {
    Id defaultInstance = new Id();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Id.class, defaultInstance);
  }

  private static volatile com.google.protobuf.Parser<Id> PARSER;
}
