package com.google.android.turboadapter;

import com.google.android.turboadapter.poweranomalyservice.proto.EntityType;
import com.google.android.turboadapter.poweranomalyservice.proto.Id;
import com.google.android.turboadapter.poweranomalyservice.proto.KeyedPowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.PowerData;
import com.google.android.turboadapter.poweranomalyservice.proto.ResourceHolder;

import java.util.function.LongSupplier;

/**
 * A base data builder class for power data elements ({@link KeyedPowerData}).
 *
 * <p>Provides the data elements common to all {@link KeyedPowerData} instances and provides a
 * {@link build} implementation. Subclasses must implement the <code>createPowerData()</code>
 * method to create a subclass-specific data format for the {@link KeyedPowerData} instance.
 */
abstract class GoogleKeyedDataBuilder {
  private final EntityType entityType;
  private final String entityName;
  private final LongSupplier elapsedTimeMillis;
  /**
   * A negative id means "no resource holder"; build leaves the field out while it stays below
   * zero.
   */
  private int resourceHolderId = -1;
  private String resourceHolderName = null;

  GoogleKeyedDataBuilder(
      EntityType entityType, String entityName, LongSupplier elapsedTimeMillis) {
    this.entityType = entityType;
    this.entityName = entityName;
    this.elapsedTimeMillis = elapsedTimeMillis;
  }

  /**
   * Implements the subclass-specific {@link PowerData} data.
   *
   * <p>This is called during {@link build} to retrieve the <code>PowerData</code> instance for
   * the {@link KeyedPowerData} element.
   */
  abstract PowerData.Builder createPowerData();

  /**
   * Builds the power data element ({@link KeyedPowerData}).
   *
   * <p>Uses everything from this class for the {@link KeyedPowerData} instance except for the
   * <code>PowerData</code> attribute. For that, it relies on the <code>createPowerData</code>
   * implementation provided by the subclass.
   */
  final KeyedPowerData.Builder build() {
    // The timestamp supplier and createPowerData both run on every build call, so building twice
    // can give two different timestamps.
    KeyedPowerData.Builder keyedPowerDataBuilder =
        KeyedPowerData.newBuilder()
            .setId(
                Id.newBuilder()
                    .setEntityType(entityType)
                    .setEntityName(entityName)
                    .setTimestamp(elapsedTimeMillis.getAsLong()))
            .setData(createPowerData());
    // Zero is a valid holder id; only negative values suppress the resource holder.
    if (resourceHolderId >= 0) {
      keyedPowerDataBuilder.setResourceHolder(
          ResourceHolder.newBuilder().setId(resourceHolderId).setName(resourceHolderName));
    }
    return keyedPowerDataBuilder;
  }
}
