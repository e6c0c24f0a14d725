package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PowerData extends GeneratedMessageLite<PowerData, PowerData.Builder>
    implements MessageLiteOrBuilder {
  private PowerData() {}

  private int bitField0_;
  public static final int SCALAR_FIELD_NUMBER = 1;
  private Scalar scalar_;

  private void setScalar(Scalar.Builder builderForValue) {
    scalar_ = builderForValue.build();
    bitField0_ |= 0x00000001;
  }

  public static final int RESIDENCY_FIELD_NUMBER = 2;
  private Internal.ProtobufList<Residency> residency_ = GeneratedMessageLite.emptyProtobufList();

  private void ensureResidencyIsMutable() {
    Internal.ProtobufList<Residency> tmp = residency_;
    if (!tmp.isModifiable()) {
      residency_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  private void addResidency(Residency.Builder value) {
    ensureResidencyIsMutable();
    residency_.add(value.build());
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
          return new PowerData();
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
                "scalar_",
                "residency_",
                Residency.class,
              };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000"
                  + "\u0001\t\u0000\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<PowerData> parser = PARSER;
          if (parser == null) {
            synchronized (PowerData.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<PowerData>(DEFAULT_INSTANCE);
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

  private static final PowerData DEFAULT_INSTANCE = new PowerData();

  static {
    GeneratedMessageLite.registerDefaultInstance(PowerData.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<PowerData, Builder>
      implements MessageLiteOrBuilder {
    public Builder setScalar(Scalar.Builder builderForValue) {
      copyOnWrite();
      ((PowerData) instance).setScalar(builderForValue);
      return this;
    }

    public Builder addResidency(Residency.Builder builderForValue) {
      copyOnWrite();
      ((PowerData) instance).addResidency(builderForValue);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<PowerData> PARSER;
}
