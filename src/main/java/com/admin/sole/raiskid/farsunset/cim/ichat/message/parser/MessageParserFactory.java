/*
 * Maps message types to MessageParser instances and builds the short preview text shown for a
 * message in lists. The single lazily created factory loads a type-to-class-name table from
 * /assets/parsers.properties into static state. getMessageParser instantiates the named class by
 * reflection once per type and caches it in a static map. getPreviewText is static and independent
 * of that table: it picks a label from the application's resources by fileType.
 */
package com.admin.sole.raiskid.farsunset.cim.ichat.message.parser;

import android.content.Context;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.utils.ApiUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class MessageParserFactory {
    static MessageParserFactory factory;
    /**
     * Parser instances keyed by type; being static, the cache is shared by every caller of the
     * factory.
     */
    static HashMap<String, MessageParser> parsers = new HashMap<>();

    static Properties properties;

    private MessageParserFactory(Context context) {
        properties = new Properties();

        InputStream in = MessageParserFactory.class.getResourceAsStream("/assets/parsers.properties");
        try {
            // An IOException while reading is printed and leaves properties partly or wholly
            // empty, so later lookups for missing keys return null.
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

    public static MessageParserFactory getFactory(Context context) {
        // Later calls return the existing instance whatever context they pass.
        if (factory == null) {
            factory = new MessageParserFactory(context);
        }
        return factory;
    }

    public MessageParser getMessageParser(String type) {
        // An unmapped type, or a class that can't be loaded, cast or created with a no-arg
        // constructor, is caught and leaves no entry. null is then returned, and the lookup is
        // retried on later calls.
        if (parsers.get(type) == null) {
            try {
                parsers.put(type, (MessageParser) Class.forName(properties.getProperty(type)).newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return parsers.get(type);
    }

    /**
     * Compares fileType with each known code in turn and returns on the first match. Labels come
     * from MChatApplication.instance, so the application instance must already exist.
     */
    public static String getPreviewText(Message message) {
        // text starts empty, so a non-empty fileType matching no branch, such as "7", "8", "12" or
        // "28", yields an empty preview.
        String text = "";
        // Codes 1 to 6 give bracketed media labels, the same set GroupMessageParser checks before
        // adding its name prefix.
        if ("1".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.picture) + "】";
            return text;
        }
        if ("3".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.file) + "】";
            return text;
        }
        if ("2".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.video) + "】";
            return text;
        }
        if ("4".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.card) + "】";
            return text;
        }
        if ("6".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.micro_station) + "】";
            return text;
        }
        if ("5".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.map) + "】";
            return text;
        }
        // Codes 9 and 10 share the essay label.
        if ("9".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.essay) + "】";
            return text;
        }
        if ("10".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.essay) + "】";
            return text;
        }
        if ("11".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.dynamic) + "】";
            return text;
        }
        // Codes 14 to 17 are also bracketed; they are tested in the order 15, 16, 17, 14, which
        // doesn't change the result because each code matches only one branch.
        if ("15".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.news) + "】";
            return text;
        }
        if ("16".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.poster) + "】";
            return text;
        }
        if ("17".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.announcement) + "】";
            return text;
        }
        if ("14".equals(message.fileType)) {
            text = "【" + MChatApplication.instance.getResources().getString(R.string.merchandise) + "】";
            return text;
        }
        // From 18 onward the labels are plain notification texts without brackets.
        if ("18".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_new_purchase_opportunity);
            return text;
        }
        if ("19".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_new_purchase_quotation);
            return text;
        }
        if ("20".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_products_were_booked);
            return text;
        }
        if ("21".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_the_offer_was_asscepted);
            return text;
        }
        if ("22".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_the_order_has_been_canceled);
            return text;
        }
        if ("23".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_the_order_was_completed);
            return text;
        }
        if ("24".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_the_order_was_rejected);
            return text;
        }
        if ("25".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_the_order_is_accepted);
            return text;
        }
        // Code 26 has no return of its own. It continues through the later checks, none of which
        // compares against "26", before reaching the final return.
        if ("26".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_new_logistics_information);
        }
        if ("27".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.type_accecpted_logistics_quotation);
            return text;
        }
        // Code 30 shows the message content itself rather than a label.
        if ("30".equals(message.fileType)) {
            return message.content;
        }
        if ("31".equals(message.fileType)) {//新订单
            return MChatApplication.instance.getResources().getString(R.string.new_order);
        }
        // Codes 32 to 41 map one-to-one onto shipping, transaction and refund notification texts.
        if ("32".equals(message.fileType)) {//商品已发货
            text = MChatApplication.instance.getResources().getString(R.string.goods_have_been_shipped);
            return text;
        }
        if ("33".equals(message.fileType)) {//交易成功
            text = MChatApplication.instance.getResources().getString(R.string.order_transaction_success);
            return text;
        }
        if ("34".equals(message.fileType)) {//订单退款申请
            text = MChatApplication.instance.getResources().getString(R.string.order_refund_request);
            return text;
        }
        if ("35".equals(message.fileType)) {//商家同意申请退款
            text = MChatApplication.instance.getResources().getString(R.string.seller_agree_to_apply_for_a_refund);
            return text;
        }
        if ("36".equals(message.fileType)) {//商家拒绝退款申请
            text = MChatApplication.instance.getResources().getString(R.string.the_seller_refused_to_refund_the_application);
            return text;
        }
        if ("37".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.suremax_agree_apply_for_a_refund);
            return text;
        }
        if ("38".equals(message.fileType)) {
            text = MChatApplication.instance.getResources().getString(R.string.suremax_refused_apply_for_a_refund);
            return text;
        }
        if ("39".equals(message.fileType)) {//买家修改退款申请
            text = MChatApplication.instance.getResources().getString(R.string.buyers_to_modify_the_refund_application);
            return text;
        }
        if ("40".equals(message.fileType)) {//买家已退货
            text = MChatApplication.instance.getResources().getString(R.string.buyers_have_returned);
            return text;
        }
        if ("41".equals(message.fileType)) {//退款已完成
            text = MChatApplication.instance.getResources().getString(R.string.a_refund_has_been_completed);
            return text;
        }
        // An empty fileType, as judged by ApiUtils.isEmpty, returns content unchanged.
        // message.sender and UserManager's current user are dereferenced first, so either being
        // null throws.
        if (ApiUtils.isEmpty(message.fileType)) {
            if (message.sender.equals(UserManager.getInstance().getUser().account)) {
                text = message.content;
            } else {
                text = message.content;
            }
            return text;
        }
        return text;
    }
}
