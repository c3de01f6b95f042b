/*
 * Dispatches each message that arrives on a Flutter basic message channel to one of three static
 * handlers on Messages.ShareHandlerApi. The handler is chosen by the route fixed at construction,
 * and the api, message and reply are passed to it unchanged.
 */
package com.jalreria.share_handler;

import io.flutter.plugin.common.BasicMessageChannel;

// Routes an incoming channel message to the ShareHandlerApi handler selected by the route index.
public final class ShareHandlerChannelHandler
		implements BasicMessageChannel.MessageHandler {
	public final int route;
	public final Messages.ShareHandlerApi api;

	public ShareHandlerChannelHandler(Messages.ShareHandlerApi api, int route) {
		this.route = route;
		this.api = api;
	}

	@Override
	public final void onMessage(
			Object message,
			BasicMessageChannel.Reply reply) {
		switch (route) {
			case 0: {
				Messages.ShareHandlerApi.handleRouteZero(api, message, reply);
				return;
			}

			case 1: {
				Messages.ShareHandlerApi.handleRouteOne(api, message, reply);
				return;
			}
			// Any route other than 0 or 1, including negative values, goes to the default handler.
			default: {
				Messages.ShareHandlerApi.handleDefaultRoute(api, message, reply);
				return;
			}
		}
	}
}
