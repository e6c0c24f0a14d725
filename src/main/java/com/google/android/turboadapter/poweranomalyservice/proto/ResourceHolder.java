package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ResourceHolder
    extends GeneratedMessageLite<ResourceHolder, ResourceHolder.Builder>
    implements MessageLiteOrBuilder {
  private ResourceHolder() {}

  private int bitField0_;
  public static final int ID_FIELD_NUMBER = 1;
  private int id_;

  private void setId(int value) {
    bitField0_ |= 0x00000001;
    id_ = value;
  }

  public static final int NAME_FIELD_NUMBER = 2;
  private String name_ = "";

  private void setName(String value) {
    value.getClass();
    bitField0_ |= 0x00000002;
    this.name_ = value;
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
          return new ResourceHolder();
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
                "name_",
              };
          String info =
              "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000"
                  + "\u0001\u0004\u0000\u0002\b\u0001";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
      case GET_DEFAULT_INSTANCE:
        {
          return DEFAULT_INSTANCE;
        }
      case GET_PARSER:
        {
          Parser<ResourceHolder> parser = PARSER;
          if (parser == null) {
            synchronized (ResourceHolder.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new DefaultInstanceBasedParser<ResourceHolder>(DEFAULT_INSTANCE);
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

  private static final ResourceHolder DEFAULT_INSTANCE = new ResourceHolder();

  static {
    GeneratedMessageLite.registerDefaultInstance(ResourceHolder.class, DEFAULT_INSTANCE);
  }

  public static final class Builder
      extends GeneratedMessageLite.Builder<ResourceHolder, Builder>
      implements MessageLiteOrBuilder {
    public Builder setId(int value) {
      copyOnWrite();
      ((ResourceHolder) instance).setId(value);
      return this;
    }

    public Builder setName(String value) {
      copyOnWrite();
      ((ResourceHolder) instance).setName(value);
      return this;
    }

    private Builder() {
      super(DEFAULT_INSTANCE);
    }
  }

  private static volatile Parser<ResourceHolder> PARSER;
}
