package com.google.protobuf;

/** The cast check that ExtensionSchemaLite makes on its argument: no lite type passes it. */
final class ExtensionRegistryLite$$ExternalSyntheticThrowCCEIfNotNull0 {
    static void m(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }
}
