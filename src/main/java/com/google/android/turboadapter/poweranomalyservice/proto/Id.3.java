package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.GeneratedMessageLite$DefaultInstanceBasedParser;
import com.google.protobuf.GeneratedMessageLite$MethodToInvoke;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class Id extends GeneratedMessageLite implements MessageLiteOrBuilder {
   public static final int ENTITY_NAME_FIELD_NUMBER = 2;
   public static final int ENTITY_TYPE_FIELD_NUMBER = 1;
   static final Id DEFAULT_INSTANCE = new Id();
   public static final int TIMESTAMP_FIELD_NUMBER = 3;
   private static volatile Parser PARSER;
   private int bitField0_;
   private int entityType_;
   private String entityName_ = "";
   private long timestamp_;

   static {
      GeneratedMessageLite.registerDefaultInstance(Id.class, DEFAULT_INSTANCE);
   }

   private Id() {
   }

   final void setEntityType(EntityType type) {
      this.entityType_ = type.getNumber();
      this.bitField0_ |= 1;
   }

   final void setEntityName(String entityName) {
      entityName.getClass();
      this.bitField0_ |= 2;
      this.entityName_ = entityName;
   }

   final void setTimestamp(long timestamp) {
      this.bitField0_ |= 4;
      this.timestamp_ = timestamp;
   }

   public static Id$Builder newBuilder() {
      return (Id$Builder)DEFAULT_INSTANCE.createBuilder();
   }

   @Override
   protected final Object dynamicMethod(
      GeneratedMessageLite$MethodToInvoke method, Object arg0, Object arg1
   ) {
      switch (method) {
         case NEW_MUTABLE_INSTANCE:
            return new Id();
         case NEW_BUILDER:
            return new Id$Builder();
         case BUILD_MESSAGE_INFO:
            Object[] objects = new Object[]{"bitField0_", "entityType_", EntityType.internalGetVerifier(), "entityName_", "timestamp_"};
            return GeneratedMessageLite.newMessageInfo(
               DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u100c\u0000\u0002\u1008\u0001\u0003\u1002\u0002", objects
            );
         case GET_DEFAULT_INSTANCE:
            return DEFAULT_INSTANCE;
         case GET_PARSER:
            // Lazily create the parser with double-checked locking
            Parser current = PARSER;
            Parser parser = current;
            if (current == null) {
               synchronized (Id.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new GeneratedMessageLite$DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }

                  return parser;
               }
            }

            return parser;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
      }
   }
}
