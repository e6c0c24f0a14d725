package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PowerDataResult
    extends GeneratedMessageLite<PowerDataResult, PowerDataResult.Builder>
    implements MessageLiteOrBuilder {
  private PowerDataResult() {}

  private int bitField0_;
  public static final int ERROR_COUNT_FIELD_NUMBER = 1;
  private int errorCount_;

  private void setErrorCount(int value) {
    bitField0_ |= 0x00000001;
    errorCount_ = value;
  }

  public static final int POWER_DATA_FIELD_NUMBER = 2;
  private Internal.ProtobufList<KeyedPowerData> powerData_ =
      GeneratedMessageLite.emptyProtobufList();

  public int getPowerDataCount() {
    return powerData_.size();
  }

  private void ensurePowerDataIsMutable() {
    Internal.ProtobufList<KeyedPowerData> tmp = powerData_;
    if (!tmp.isModifiable()) {
      powerData_ = GeneratedMessageLite.mutableCopy(tmp);
    }
  }

  private void addPowerData(KeyedPowerData.Builder value) {
    ensurePowerDataIsMutable();
    powerData_.add(value.build());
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
          return new PowerDataResult();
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
                "errorCount_",
                "powerData_",
                KeyedPowerData.class,
              };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000"
                  + "\u0001\u0004\u0000\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<PowerDataResult> parser = PARSER;
          if (parser == null) {
            synchronized (PowerDataResult.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<PowerDataResult>(DEFAULT_INSTANCE);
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

  private static final PowerDataResult DEFAULT_INSTANCE = new PowerDataResult();

  static {
    GeneratedMessageLite.registerDefaultInstance(PowerDataResult.class, DEFAULT_INSTANCE);
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<PowerDataResult, Builder>
      implements MessageLiteOrBuilder {
    public Builder setErrorCount(int value) {
      copyOnWrite();
      ((PowerDataResult) instance).setErrorCount(value);
      return this;
    }

    public Builder addPowerData(KeyedPowerData.Builder builderForValue) {
      copyOnWrite();
      ((PowerDataResult) instance).addPowerData(builderForValue);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<PowerDataResult> PARSER;
}
