/*
 * Maps protobuf-lite enum constants to and from their wire numbers 0 through 14. Each constant
 * keeps its number in a private field set by the constructor. forNumber turns a number back into a
 * constant, and both the value map and the verifier delegate to it, so a new constant needs a
 * matching case there.
 */
package com.google.android.turboadapter.poweranomalyservice.proto;

import com.google.protobuf.Internal;

public enum EntityType
    implements Internal.EnumLite {
  /**
   * Each number given here must match its case in forNumber, or lookups by number will miss it.
   */
  PWR_ENT_UNDEFINED(0),
  PWR_ENT_POWER_RAIL(1),
  PWR_ENT_SUBSYSTEM_RESIDENCY(2),
  PWR_ENT_KERNEL_SUSPEND(3),
  PWR_ENT_KERNEL_WAKE_REASON(4),
  PWR_ENT_CPU_TIME(5),
  PWR_ENT_KERNEL_WAKESOURCE(6),
  PWR_ENT_NATIVE_WAKELOCK(7),
  PWR_ENT_FRAMEWORK_WAKELOCK(8),
  PWR_ENT_COULOMB_COUNTER(9),
  PWR_ENT_NOTIFICATIONS(10),
  PWR_ENT_USAGE_SCALAR(11),
  PWR_ENT_USAGE_RESIDENCY(12),
  PWR_ENT_BLUETOOTH(13),
  PWR_ENT_WIFI(14);

  public final int getNumber() {
    return this.value;
  }

  public static EntityType forNumber(int value) {
    switch (value) {
      case 0:
        return PWR_ENT_UNDEFINED;
      case 1:
        return PWR_ENT_POWER_RAIL;
      case 2:
        return PWR_ENT_SUBSYSTEM_RESIDENCY;
      case 3:
        return PWR_ENT_KERNEL_SUSPEND;
      case 4:
        return PWR_ENT_KERNEL_WAKE_REASON;
      case 5:
        return PWR_ENT_CPU_TIME;
      case 6:
        return PWR_ENT_KERNEL_WAKESOURCE;
      case 7:
        return PWR_ENT_NATIVE_WAKELOCK;
      case 8:
        return PWR_ENT_FRAMEWORK_WAKELOCK;
      case 9:
        return PWR_ENT_COULOMB_COUNTER;
      case 10:
        return PWR_ENT_NOTIFICATIONS;
      case 11:
        return PWR_ENT_USAGE_SCALAR;
      case 12:
        return PWR_ENT_USAGE_RESIDENCY;
      case 13:
        return PWR_ENT_BLUETOOTH;
      case 14:
        return PWR_ENT_WIFI;
    }
    // Unknown numbers, including negatives and anything above 14, return null rather than
    // throwing; the verifier below treats null as out of range.
    return null;
  }

  static {
    // Built once at class load, and resolves numbers through forNumber.
    internalValueMap =
        new Internal.EnumLiteMap<EntityType>() {
          public EntityType findValueByNumber(int number) {
            return EntityType.forNumber(number);
          }
        };
  }

  public static Internal.EnumVerifier internalGetVerifier() {
    return EntityTypeVerifier.INSTANCE;
  }

  private final int value;

  /**
   * Stateless singleton; the private constructor keeps INSTANCE the only instance.
   */
  private static final class EntityTypeVerifier implements Internal.EnumVerifier {
    static final Internal.EnumVerifier INSTANCE = new EntityTypeVerifier();

    private EntityTypeVerifier() {}

    /**
     * True for exactly 0 through 14: 7 finds PWR_ENT_NATIVE_WAKELOCK and gives true, while 15 or
     * -1 gives false.
     */
    public boolean isInRange(int number) {
      return EntityType.forNumber(number) != null;
    }
  }

  private static final Internal.EnumLiteMap<EntityType> internalValueMap;

  private EntityType(int value) {
    this.value = value;
  }
}
