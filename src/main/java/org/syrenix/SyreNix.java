/*
 * Acts as the mod's common entry point: on startup it logs one line and hooks command
 * registration, so SyreNixCommand adds its commands whenever the server builds its command tree.
 */
package org.syrenix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.syrenix.command.SyreNixCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyreNix implements ModInitializer {
	public static final String MOD_ID = "syrenix";

    /**
     * Named after MOD_ID; the parser and other classes log through this one shared logger.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initialize" + MOD_ID);

		// 注册命令
		CommandRegistrationCallback.EVENT.register(SyreNixCommand::register);
	}
}
