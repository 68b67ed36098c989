/*
 * Builds a fresh ShinyLeafCertificateScreen from the server's payload on each call and passes it
 * to the client's method_1507, holding no state.
 */
package com.example.companionbonds.client;

import com.example.companionbonds.network.OpenShinyLeafCertificatePayload;

import net.minecraft.class_310;

public final class ShinyLeafCertificateScreenOpener {
    private ShinyLeafCertificateScreenOpener() {}

    public static void open(OpenShinyLeafCertificatePayload payload) {
        class_310.method_1551().method_1507(new ShinyLeafCertificateScreen(payload));
    }
}
