package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class KeyedPowerData
    extends GeneratedMessageLite<KeyedPowerData, KeyedPowerData.Builder>
    implements MessageLiteOrBuilder {
  private KeyedPowerData() {}

  private int bitField0_;
  public static final int ID_FIELD_NUMBER = 1;
  private Id id_;

  private void setId(Id.Builder builderForValue) {
    id_ = builderForValue.build();
    bitField0_ |= 0x00000001;
  }

  public static final int DATA_FIELD_NUMBER = 2;
  private PowerData data_;

  private void setData(PowerData.Builder builderForValue) {
    data_ = builderForValue.build();
    bitField0_ |= 0x00000002;
  }

  public static final int RESOURCE_HOLDER_FIELD_NUMBER = 3;
  private ResourceHolder resourceHolder_;

  private void setResourceHolder(ResourceHolder.Builder builderForValue) {
    resourceHolder_ = builderForValue.build();
    bitField0_ |= 0x00000004;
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
          return new KeyedPowerData();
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
                "id_",
                "data_",
                "resourceHolder_",
              };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000"
                  + "\u0001\t\u0000\u0002\t\u0001\u0003\t\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<KeyedPowerData> parser = PARSER;
          if (parser == null) {
            synchronized (KeyedPowerData.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<KeyedPowerData>(DEFAULT_INSTANCE);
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

  private static final KeyedPowerData DEFAULT_INSTANCE = new KeyedPowerData();

  static {
    GeneratedMessageLite.registerDefaultInstance(KeyedPowerData.class, DEFAULT_INSTANCE);
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<KeyedPowerData, Builder>
      implements MessageLiteOrBuilder {
    public Builder setId(Id.Builder builderForValue) {
      copyOnWrite();
      ((KeyedPowerData) instance).setId(builderForValue);
      return this;
    }

    public Builder setData(PowerData.Builder builderForValue) {
      copyOnWrite();
      ((KeyedPowerData) instance).setData(builderForValue);
      return this;
    }

    public Builder setResourceHolder(ResourceHolder.Builder builderForValue) {
      copyOnWrite();
      ((KeyedPowerData) instance).setResourceHolder(builderForValue);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<KeyedPowerData> PARSER;
}
