// Stand-in for com.meiqia.core.MQManager of the Meiqia customer-service SDK: the SDK's core manager; the
// stand-in keeps its debug switch and the client id that MQConfig.init made.
package com.meiqia.core;

public class MQManager {

    private static boolean debugMode;
    private static String currentClientId;

    private MQManager() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Stand-in only: the client id of this device, set by MQConfig.init. */
    public static synchronized String getCurrentClientId() {
        return currentClientId;
    }

    public static synchronized void setCurrentClientId(String clientId) {
        currentClientId = clientId;
    }
}
