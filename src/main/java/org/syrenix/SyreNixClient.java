/*
 * Client-side entry point whose initializer does no setup when the client starts.
 */
package org.syrenix;

import net.fabricmc.api.ClientModInitializer;

public class SyreNixClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
