/*
 * Abstract contract for a collection of extension fields: merging another set, measuring its
 * encoded size plainly or in message-set form, checking initialization, iterating its entries and
 * freezing it.
 */
package com.google.protobuf;

import java.util.Iterator;

abstract class FieldSet {
    FieldSet() {
    }

    public abstract boolean equals(Object obj);

    public abstract int getMessageSetSerializedSize();

    public abstract int getSerializedSize();

    public abstract int hashCode();

    abstract boolean isEmpty();

    public abstract boolean isInitialized();

    public abstract Iterator iterator();

    public abstract void makeImmutable();

    public abstract void mergeFrom(FieldSet fieldSet);
}
