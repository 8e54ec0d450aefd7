// Stands in for the projector system SDK's factory configuration (com.pelraren.clients.GimiConfigManager): a device.
package com.pelraren.clients;

/**
 * The stand-in projector's global configuration, as JSON. Each signal's "source" is the name of an
 * EnumInputSource constant and its "sw" that constant's index, the number the TV service switches by.
 */
public class GimiConfigManager {

    private static final String GLOBAL_CONFIG = """
            {"model": "qqx",
             "systemMemoryInfo": {"memory": "2GB", "system_storage": "8GB", "builtin_storage": "16GB"},
             "isBattery": false,
             "signal": [
              {"name": "HDMI 1", "source": "HDMI1", "sw": "16"},
              {"name": "HDMI 2", "source": "HDMI2", "sw": "17"},
              {"name": "AV", "source": "AV1", "sw": "5"},
              {"name": "USB", "source": "USB1", "sw": "24"},
              {"name": "Home", "source": "ANDROID", "sw": "34"}],
             "videoCustomerDefault": [
              {"source": "HDMI1", "brightness": 50, "contrast": 50, "saturation": 50, "sharpness": 50, "colorTemp": 1},
              {"source": "AV1", "brightness": 55, "contrast": 45, "saturation": 50, "sharpness": 40, "colorTemp": 1}],
             "Bluetooth": [{"bt_name": "Projector Speaker", "sounder_Mode_light": "breathing", "ble_pair_rssi": -60}]}
            """;
    private static GimiConfigManager sInstance;

    public static synchronized GimiConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new GimiConfigManager();
        }
        return sInstance;
    }

    public String getGlobalConfig() {
        return GLOBAL_CONFIG;
    }
}
