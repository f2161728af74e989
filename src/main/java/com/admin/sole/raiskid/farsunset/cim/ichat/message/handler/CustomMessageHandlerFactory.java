/*
 * Routes incoming CIM messages to handlers chosen by message type. One lazily created instance
 * loads a type-to-class-name table from /assets/handler.properties. getMessageHandler instantiates
 * the named class by reflection on first use and caches it per type. handle converts the network
 * message to the app's Message bean before passing it on.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.handler;

import android.content.Context;

import com.admin.sole.raiskid.utils.MessageMapper;
import com.farsunset.cim.nio.mutual.Message;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class CustomMessageHandlerFactory {
    static CustomMessageHandlerFactory factory;
    HashMap<String, CustomMessageHandler> parsers = new HashMap<>();

    Properties properties;

    private CustomMessageHandlerFactory() {
        properties = new Properties();
        InputStream in = CustomMessageHandlerFactory.class.getResourceAsStream("/assets/handler.properties");

        try {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static CustomMessageHandlerFactory getFactory() {
        if (factory == null) {
            factory = new CustomMessageHandlerFactory();
        }
        return factory;
    }

    public void handle(Context context, Message message) {
        CustomMessageHandler handler = getMessageHandler(message.getType());
        if (handler == null) {
            return;
        }
        handler.handle(context, MessageMapper.toEntity(message));
    }

    public CustomMessageHandler getMessageHandler(String type) {
        // An unmapped type, or a class that can't be loaded or built with a no-arg constructor, is
        // caught and caches nothing, so null is returned. handle then skips the message, and the
        // lookup is retried on the next call.
        if (parsers != null && parsers.get(type) == null) {
            try {
                parsers.put(type, (CustomMessageHandler) Class.forName(properties.getProperty(type)).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return parsers.get(type);
    }

}
