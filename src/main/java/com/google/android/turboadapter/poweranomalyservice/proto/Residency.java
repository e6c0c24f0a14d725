package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Residency extends GeneratedMessageLite<Residency, Residency.Builder>
    implements MessageLiteOrBuilder {
  private Residency() {}

  private int bitField0_;
  public static final int STATE_NAME_FIELD_NUMBER = 1;
  private String stateName_ = "";

  private void setStateName(String value) {
    value.getClass();
    bitField0_ |= 0x00000001;
    this.stateName_ = value;
  }

  public static final int DURATION_FIELD_NUMBER = 2;
  private long duration_;

  private void setDuration(long value) {
    bitField0_ |= 0x00000002;
    this.duration_ = value;
  }

  public static final int COUNT_FIELD_NUMBER = 3;
  private long count_;

  private void setCount(long value) {
    bitField0_ |= 0x00000004;
    this.count_ = value;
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
          return new Residency();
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
                "stateName_",
                "duration_",
                "count_",
              };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000"
                  + "\u0001\b\u0000\u0002\u0002\u0001\u0003\u0002\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<Residency> parser = PARSER;
          if (parser == null) {
            synchronized (Residency.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<Residency>(DEFAULT_INSTANCE);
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

  private static final Residency DEFAULT_INSTANCE = new Residency();

  static {
    GeneratedMessageLite.registerDefaultInstance(Residency.class, DEFAULT_INSTANCE);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<Residency, Builder>
      implements MessageLiteOrBuilder {
    public Builder setStateName(String value) {
      copyOnWrite();
      ((Residency) instance).setStateName(value);
      return this;
    }

    public Builder setDuration(long value) {
      copyOnWrite();
      ((Residency) instance).setDuration(value);
      return this;
    }

    public Builder setCount(long value) {
      copyOnWrite();
      ((Residency) instance).setCount(value);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<Residency> PARSER;
}
