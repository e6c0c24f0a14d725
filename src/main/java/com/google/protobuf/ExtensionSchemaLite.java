/*
 * Lite implementation of the extension operations, in which hasExtensions answers false for every
 * prototype and makeImmutable reaches the field set only through getExtensions.
 */
package com.google.protobuf;

import java.util.Map;

final class ExtensionSchemaLite extends ExtensionSchema {
    ExtensionSchemaLite() {
    }

    @Override // com.google.protobuf.ExtensionSchema
    FieldSet getExtensions(Object message) {
        ExtensionRegistryLite$$ExternalSyntheticThrowCCEIfNotNull0.m(message);
        throw null;
    }

    @Override // com.google.protobuf.ExtensionSchema
    FieldSet getMutableExtensions(Object message) {
        ExtensionRegistryLite$$ExternalSyntheticThrowCCEIfNotNull0.m(message);
        throw null;
    }

    @Override // com.google.protobuf.ExtensionSchema
    void makeImmutable(Object message) {
        // Freezes the set returned by getExtensions in place, so any exception raised by that
        // lookup reaches the caller before anything is frozen.
        getExtensions(message).makeImmutable();
    }

    @Override // com.google.protobuf.ExtensionSchema
    boolean hasExtensions(MessageLite prototype) {
        // The prototype is not inspected, so every message, whatever its type, is reported as
        // having no extensions.
        return false;
    }

    @Override // com.google.protobuf.ExtensionSchema
    int extensionNumber(Map.Entry entry) {
        ExtensionRegistryLite$$ExternalSyntheticThrowCCEIfNotNull0.m(entry.getKey());
        throw null;
    }

    @Override // com.google.protobuf.ExtensionSchema
    void serializeExtension(CodedOutputStreamWriter writer, Map.Entry extension) {
        ExtensionRegistryLite$$ExternalSyntheticThrowCCEIfNotNull0.m(extension.getKey());
        throw null;
    }
}
