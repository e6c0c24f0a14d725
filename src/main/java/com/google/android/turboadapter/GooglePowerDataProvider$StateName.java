package com.google.android.turboadapter;

/**
 * Each constant's string is what providers write as a state name, e.g. WAKELOCK_ACQUIRED is
 * written as "Acquired". Changing a string changes the reported data.
 */
enum GooglePowerDataProvider$StateName {
    WAKELOCK_ACQUIRED("Acquired"),
    SCAN_TIME_ALL("ScanTimeAll"),
    SCAN_TIME_UNFILTERED("ScanTimeUnfiltered"),
    SCAN_RESULT_COUNT("ScanResultCount"),
    RX_TIME("RxTime"),
    TX_TIME("TxTime"),
    RX_BYTES("RxBytes"),
    TX_BYTES("TxBytes"),
    RX_PACKETS("RxPackets"),
    TX_PACKETS("TxPackets"),
    BG_RX_BYTES("BgRxBytes"),
    BG_TX_BYTES("BgTxBytes"),
    BG_RX_PACKETS("BgRxPackets"),
    BG_TX_PACKETS("BgTxPackets"),
    WAKEUP_COUNT("WakeupCount"),
    WIFI_MULTICAST_LOCK("WifiMulticastLock"),
    USER_TIME("UserTime"),
    SYSTEM_TIME("SystemTime"),
    TOTAL_TIME("TotalTime");

    private final String name;

    @Override
    public String toString() {
        return name;
    }

    private GooglePowerDataProvider$StateName(String name) {
        this.name = name;
    }
}
