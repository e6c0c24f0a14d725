/*
 * Declares the operations a schema needs for a message's extension fields: reading or mutating
 * them as a FieldSet, freezing them, and writing each map entry.
 */
package com.google.protobuf;

import java.util.Map;

abstract class ExtensionSchema {
    abstract int extensionNumber(Map.Entry entry);

    abstract FieldSet getExtensions(Object obj);

    abstract FieldSet getMutableExtensions(Object obj);

    abstract boolean hasExtensions(MessageLite messageLite);

    abstract void makeImmutable(Object obj);

    abstract void serializeExtension(CodedOutputStreamWriter codedOutputStreamWriter, Map.Entry entry);

    ExtensionSchema() {
    }
}
