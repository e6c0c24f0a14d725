package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.Internal$EnumVerifier;

/**
 * Protobuf parsing uses this to accept only entity type numbers that EntityType.forNumber maps.
 */
final class EntityType$EntityTypeVerifier implements Internal$EnumVerifier {
   static final Internal$EnumVerifier INSTANCE = new EntityType$EntityTypeVerifier();

   public boolean isInRange(int number) {
      return EntityType.forNumber(number) != null;
   }

   private EntityType$EntityTypeVerifier() {
   }
}
