package com.admin.sole.raiskid.farsunset.cim.ichat.message.request;

import com.admin.sole.raiskid.action.CommonBaseActivity;
import com.admin.sole.raiskid.bean.Message;
import com.admin.sole.raiskid.bean.MessageItemSource;
import com.admin.sole.raiskid.bean.User;
import com.admin.sole.raiskid.database.UserManager;
import com.admin.sole.raiskid.network.HttpRequester;

import java.util.HashMap;

/**
 * Base of the handlers of request messages (friend request, group join request, group
 * invitation): the screen showing the request (context), the request message, the logged-in user
 * (self), the HTTP requester the subclass creates and the parameters of its next post. Subclasses
 * say how the request reads and what agreeing and refusing do.
 */
public abstract class RequestHandler {

    /**
     * The screen that shows a request and hosts its handler: a plain activity with the progress
     * dialog and toast of CommonBaseActivity under the names the handlers use.
     */
    public static abstract class RequestHost extends CommonBaseActivity {

        public void dismissLoading() {
            dismissProgressDialog();
        }

        public void hideProgressDialog() {
            dismissProgressDialog();
        }

        public void showHint(String hint) {
            showToast(hint);
        }

        public void showToastView(String text) {
            showToast(text);
        }
    }

    protected RequestHost context;
    protected Message message;
    protected User self = UserManager.getInstance().getUser();
    protected HttpRequester requester;
    protected HashMap<String, Object> apiParams = new HashMap<String, Object>();

    public abstract CharSequence getMessage();

    public abstract String getTitle();

    public abstract CharSequence getDescription();

    public abstract MessageItemSource decodeMessageSource();

    public abstract void handleRefuse();

    public abstract void handleAgree();
}
