/*
 * Runs VK login, logout, group joining and sharing to friends or to the wall, chosen by the
 * "initSDK" intent extra that initViews reads. When a login is needed, VKSdk.login hands control
 * to the VK login screen, and onActivityResult picks the chosen action back up once a token
 * exists. Share, join and login outcomes are reported to VKResultManager, usually followed by
 * finish. For sharing, friends.get fills allFriends and the adapter's backing list
 * displayedFriends, and the search box swaps that list for friends.search results. Tapping a
 * friend opens ShareToVKDialog, which leads to messages.send, with an uploaded photo attached when
 * shareUrl is non-empty.
 */
package com.admin.sole.raiskid.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.admin.sole.raiskid.R;
import com.admin.sole.raiskid.action.ImageHelper;
import com.admin.sole.raiskid.base.BaseActivity;
import com.admin.sole.raiskid.bean.ResonseBean;
import com.admin.sole.raiskid.bean.VKResponseBean;
import com.admin.sole.raiskid.bean.VkFriendsBean;
import com.admin.sole.raiskid.bean.VkUserBean;
import com.admin.sole.raiskid.dialog.LoadingDialog;
import com.admin.sole.raiskid.dialog.ShareToVKDialog;
import com.admin.sole.raiskid.utils.AppUtils;
import com.admin.sole.raiskid.utils.LogUtils;
import com.admin.sole.raiskid.view.MyItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.api.VKApiConst;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.photo.VKImageParameters;
import com.vk.sdk.api.photo.VKUploadImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VK第三方登录
 */
public class VKManagerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping this row opens the VK wall share dialog through onClick; it is the only view given
     * this activity as its click listener.
     */
    @BindView(R.id.share_vk_dy_layout)
    RelativeLayout mShare_to_dy_rl;
    /**
     * Shows no rows until friends.get returns, because its adapter is created in that request's
     * callback.
     */
    @BindView(R.id.cf_share_to_vk_friends_rv)
    RecyclerView mShare_to_friends_rv;
    /**
     * Share panel. It is hidden for login, join and while a login is pending, and made visible
     * again in onActivityResult after any successful login.
     */
    @BindView(R.id.cf_share_vk_topview)
    RelativeLayout mShare_view;
    /**
     * Value of the "initSDK" extra: "login", "share", "logout" or "join". onActivityResult reads
     * it again to decide what follows a login, and any value other than "share" or "join" is
     * handled there as a plain login.
     */
    private String initAction;
    @BindView(R.id.cf_search_ed)
    EditText mShare_search_ed;
    /**
     * Built anew each time friends.get completes and backed by displayedFriends. It is null before
     * that, so searchFriends checks it before use.
     */
    private BaseQuickAdapter<VkFriendsBean, BaseViewHolder> friendsAdapter;
    private String shareTitle;
    private String shareDescription;
    /**
     * Set only when the "mBitmap" extra is present. While null, the wall dialog has no image
     * attachment and confirming a friend image share does nothing.
     */
    private Bitmap shareBitmap;
    private String shareUrl;
    /**
     * Shown while the join requests run and dismissed when a join step finishes or fails to parse.
     */
    LoadingDialog loadingDialog;
    /**
     * Scopes requested by each VKSdk.login call in initViews.
     */
    String[] vkPermissions = new String[]{VKScope.FRIENDS,
            VKScope.WALL, VKScope.PHOTOS, VKScope.NOHTTPS,
            VKScope.MESSAGES, VKScope.DOCS, VKScope.GROUPS};
    /**
     * Passed to AppUtils.reportShareSuccess after messages.send completes.
     */
    private String productId = ""; //商品id
    /**
     * Sent as group_id to groups.isMember and groups.join.
     */
    private String groupId = ""; //群组id
    /**
     * Filled from the id of the first users.get entry just before joinGroup runs.
     */
    private String userId = ""; //用户id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_vk;
    }

    @Override
    protected int getTitleResId() {
        return R.string.share_to_vk;
    }
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged shows the change, and item clicks index into the rows on
     * screen.
     */
    private List<VkFriendsBean> displayedFriends = new ArrayList<>();
    /**
     * Items from the latest accepted friends.search reply.
     */
    List<VkFriendsBean> searchResults = new ArrayList<>();
    /**
     * Full friends.get result, copied back into displayedFriends when the search text becomes
     * empty.
     */
    List<VkFriendsBean> allFriends = new ArrayList<>();
    /**
     * Sets up the list, then branches on initAction. The search watcher at the end is attached
     * whatever the action is.
     */
    @Override
    protected void initViews() {
        mShare_to_dy_rl.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        mShare_to_friends_rv.setLayoutManager(new LinearLayoutManager(this));
        mShare_to_friends_rv.addItemDecoration(new MyItemDecoration());
        initAction = intent.getStringExtra("initSDK");
        // Login only: hides the panel and starts VK login, and the outcome is handled in
        // onActivityResult.
        if (initAction.equals("login")) { //仅仅让用户进行登陆
            mShare_view.setVisibility(View.GONE);
            VKSdk.login(this, vkPermissions);
        } else if (initAction.equals("share")) { //分享
            // Emptied before the asynchronous addAll in the friends.get callback fills it.
            displayedFriends.clear();
            mShare_view.setVisibility(View.VISIBLE);
            shareTitle = intent.getStringExtra("title");
            shareDescription = intent.getStringExtra("description");
            // Reads the extra twice: once as a null check and once to keep it.
            if (intent.getParcelableExtra("mBitmap") != null) {
                shareBitmap = intent.getParcelableExtra("mBitmap");
            }
            shareUrl = intent.getStringExtra("url");
            productId = intent.getStringExtra("productid");
            // Without a true VKSdk.isLoggedIn(), the share panel is hidden and login starts. The friend
            // list then loads in onActivityResult.
            if (VKSdk.isLoggedIn()) {
                System.out.println("!!!!!!yes");
                // Asks for the name and photo_medium fields that bindFriend reads for each row.
                new VKRequest("friends.get", VKParameters.from(VKApiConst.FIELDS, "uid,first_name,last_name,photo_medium,domain"))
                        .executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                // Drops the reply if the activity is already closing, so no
                                // adapter is built for a screen that is going away.
                                if (isFinishing()) {
                                    return;
                                }
                                Log.i("Kestrel", "VK返回==============" + response.responseString);
                                // Gson maps the JSON into VKResponseBean, and the friend items sit
                                // under its response object.
                                VKResponseBean vkResponseBean = parseResponse(response.responseString, VKResponseBean.class);
                                ResonseBean resonseBean = vkResponseBean.getResponse();
                                Log.i("Kestrel", "解析VK返回===========" + resonseBean.getItems().size());
                                allFriends = resonseBean.getItems();
                                Log.i("Kestrel", "列表==========" + displayedFriends.size());
                                // allFriends keeps the parsed list for restoring an empty search,
                                // while displayedFriends receives its elements as the adapter's
                                // own list.
                                displayedFriends.addAll(allFriends);

                                // convert runs for each visible row. bindFriend loads the avatar
                                // and joins the names with a space, so first_name "A" and
                                // last_name "B" display as "A B".
                                friendsAdapter = new BaseQuickAdapter<VkFriendsBean, BaseViewHolder>(R.layout.vk_friends_list_item_layout, displayedFriends) {
                                    @Override
                                    protected void convert(BaseViewHolder baseViewHolder, VkFriendsBean o) {
                                        bindFriend(baseViewHolder, o);
                                    }

                                    protected void bindFriend(BaseViewHolder holder, VkFriendsBean vkFriendsBean) {
                                        ImageView imageView = (ImageView) holder.getView(R.id.vk_friends_item_head_iv);
                                        ImageHelper.displayUserAvatar(((VkFriendsBean) vkFriendsBean).photo_medium, imageView);
                                        holder.setText(R.id.vk_friends_item_name_tv, ((VkFriendsBean) vkFriendsBean).first_name + " " + ((VkFriendsBean) vkFriendsBean).last_name);
                                    }
                                };
                                mShare_to_friends_rv.setAdapter(friendsAdapter);

                                friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // An empty shareUrl sends a plain text message, and any
                                        // other value uploads the bitmap first. The listeners set
                                        // after login and after a search check shareUrl the same way.
                                        if (TextUtils.isEmpty(shareUrl)) {
                                            shareTextToFriend(displayedFriends.get(position));
                                        } else {
                                            shareImageToFriend(displayedFriends.get(position));
                                        }
                                    }
                                });
                                super.onComplete(response);
                            }
                        });
            } else {
                mShare_view.setVisibility(View.GONE);
                VKSdk.login(this, vkPermissions);
            }

        } else if (initAction.equals("logout")) { //退出用户登陆状态
            // Clears the VK session and closes without reporting anything to VKResultManager.
            VKSdk.logout();
            finish();
        } else if (initAction.equals("join")) { //加入群组
            // 先判断是否已经登录

            mShare_view.setVisibility(View.GONE);
            // Join needs the user's numeric id. When logged in, it is fetched now; otherwise it is
            // fetched after login in onActivityResult.
            if (VKSdk.isLoggedIn()) {
                loadingDialog.show();
                // users.get without a user id describes the logged-in account, and the empty field
                // list keeps the reply to the basic fields.
                new VKRequest("users.get", VKParameters.from(VKApiConst.FIELDS, "")).executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);
                        Log.i("Kestrel", "VK返回==============" + response.responseString);
                        VkUserBean vkUserBean = parseUserBean(response.responseString, VkUserBean.class);
                        // Only a non-empty response list leads to joinGroup, using the first
                        // entry's id.
                        if (vkUserBean != null) {
                            if (vkUserBean.getResponse() != null && vkUserBean.getResponse().size() > 0) {
                                VkUserBean.ResponseBean responseBean = vkUserBean.getResponse().get(0);
                                userId = String.valueOf(responseBean.getId());
                                joinGroup(userId, groupId);
                            }
                        }
                    }
                });
            } else {
                mShare_view.setVisibility(View.GONE);
                // Join continues in the "join" branch of onActivityResult once login succeeds.
                VKSdk.login(this, vkPermissions);
            }
        }
        // 监听编辑框内容改变事件
        mShare_search_ed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入框内容改变时触发搜索
                searchFriends(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 加入群组
     *
     * @param userId
     * @param groupId
     */
    private void joinGroup(String userId, String groupId) {
        // Checks membership with groups.isMember and calls groups.join only when the answer is 0.
        // The same parameters, group_id and user_id, are reused for the join request.
        VKParameters parameters = new VKParameters();
        parameters.put("group_id", groupId);
        parameters.put("user_id", userId);
        LogUtils.log("msg", ">?>>>>>>>>params====" + parameters.toString());
        VKRequest request = com.vk.sdk.api.VKApi.groups().isMember(parameters);

// 检查用户是否在群内
        request.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                super.onComplete(response);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseString);
                    // The reply's response value is read as an integer. 0 means not a member, and
                    // any other value is handled as already a member.
                    int responseData = jsonObject.getInt("response");
                    if (responseData == 0) {
                        // 用户不在群内，发送加入请求
                        VKRequest addRequest = com.vk.sdk.api.VKApi.groups().join(parameters);
                        addRequest.executeWithListener(new VKRequest.VKRequestListener() {
                            @Override
                            public void onComplete(VKResponse response) {
                                super.onComplete(response);
                                LogUtils.log("msg", ">>>>>>>>>>request=2==" + response.responseString);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(response.responseString);
                                    int responseData = jsonObject.getInt("response");
                                    // Only a join response of 1 reports success and closes the
                                    // screen. Any other value leaves the activity open with the
                                    // dialog already dismissed.
                                    if (responseData == 1) {
                                        VKResultManager.getInstance().notifyJoinResult(1);
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(VKError error) {
                                super.onError(error);
                                if (loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                                LogUtils.log("msg", ">>>>>>>>>>request=3==" + error.toString());

                            }
                        });
                    } else {
                        // 用户已在群内
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Membership that already exists is reported with the same result code, 1,
                        // as a successful join.
                        VKResultManager.getInstance().notifyJoinResult(1);
                        finish();
                    }
                } catch (JSONException e) {
                    // On an unparsable isMember reply, the dialog is dismissed, the screen stays
                    // open and no result is reported.
                    e.printStackTrace();
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * VKSdk.onActivityResult returns false when the result does not belong to the VK login flow,
     * and only then is it passed to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!VKSdk.onActivityResult(requestCode, resultCode, data, new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken res) {
                // After any successful login the share panel is shown again, before the
                // action-specific step runs.
                mShare_view.setVisibility(View.VISIBLE);
                // Fetches the current user. Its response is passed as is to notifyLoginResult for
                // a plain login and parsed for the id in the join branch.
                new VKRequest("users.get", VKParameters.from(VKApiConst.FIELDS, "sex,bdate,city,photo")).executeWithListener(new VKRequest.VKRequestListener() {
                    @Override
                    public void onComplete(VKResponse response) {
                        super.onComplete(response);

                        if (isFinishing()) {
                            return;
                        }
                        // Resumes the action that triggered the login: share loads friends, join
                        // looks up the id, and anything else reports the login.
                        if (initAction.equals("share")) {
                            new VKRequest("friends.get", VKParameters.from(VKApiConst.FIELDS, "uid,first_name,last_name,photo_medium,domain"))
                                    .executeWithListener(new VKRequest.VKRequestListener() {
                                        @Override
                                        public void onComplete(VKResponse response) {

                                            Log.i("Kestrel", "VK返回==============" + response.responseString);
                                            VKResponseBean vkResponseBean = parseResponse(response.responseString, VKResponseBean.class);
                                            ResonseBean resonseBean = vkResponseBean.getResponse();
                                            Log.i("Kestrel", "解析VK返回===========" + resonseBean.getItems().size());
                                            allFriends = resonseBean.getItems();
                                            Log.i("Kestrel", "列表==========" + displayedFriends.size());
                                            displayedFriends.addAll(allFriends);

                                            friendsAdapter = new BaseQuickAdapter<VkFriendsBean, BaseViewHolder>(R.layout.vk_friends_list_item_layout, displayedFriends) {
                                                @Override
                                                protected void convert(BaseViewHolder baseViewHolder, VkFriendsBean o) {
                                                    bindFriend(baseViewHolder, o);
                                                }

                                                protected void bindFriend(BaseViewHolder holder, VkFriendsBean vkFriendsBean) {
                                                    ImageView imageView = (ImageView) holder.getView(R.id.vk_friends_item_head_iv);
                                                    ImageHelper.displayUserAvatar(((VkFriendsBean) vkFriendsBean).photo_medium, imageView);
                                                    holder.setText(R.id.vk_friends_item_name_tv, ((VkFriendsBean) vkFriendsBean).first_name + " " + ((VkFriendsBean) vkFriendsBean).last_name);
                                                }
                                            };
                                            // The adapter is attached only while the view exists
                                            // and the activity is not finishing.
                                            if (mShare_to_friends_rv != null && !isFinishing()) {
                                                mShare_to_friends_rv.setAdapter(friendsAdapter);
                                            }

                                            friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    if (TextUtils.isEmpty(shareUrl)) {
                                                        shareTextToFriend(displayedFriends.get(position));
                                                    } else {
                                                        shareImageToFriend(displayedFriends.get(position));
                                                    }
                                                }
                                            });
                                            super.onComplete(response);
                                        }
                                    });
                        } else if (initAction.equals("join")) {
                            VkUserBean vkUserBean = parseUserBean(response.responseString, VkUserBean.class);
                            if (vkUserBean != null) {
                                if (vkUserBean.getResponse() != null && vkUserBean.getResponse().size() > 0) {
                                    VkUserBean.ResponseBean responseBean = vkUserBean.getResponse().get(0);
                                    userId = String.valueOf(responseBean.getId());
                                    joinGroup(userId, groupId);
                                }
                            }
                        } else {
                            // Hands both the new token and the users.get response to
                            // VKResultManager, then closes.
                            VKResultManager.getInstance().notifyLoginResult(res, response);
                            finish();
                        }

                    }
                });


            }

            @Override
            public void onError(VKError error) {

                // A failed or cancelled login closes the activity without notifying
                // VKResultManager.
                finish();
            }
        })) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // 通过VK分享对话框分享到动态
    private void showShareDialog(String title, String shareText, Bitmap img, String url) {
        // Both builders set the title as post text and shareText as the title of the url link.
        // They differ only in whether the bitmap is attached as a PNG upload.
        if (img != null) {
            com.vk.sdk.dialogs.VKShareDialogBuilder vkShareDialog = new com.vk.sdk.dialogs.VKShareDialogBuilder();
            vkShareDialog.setText(title)
                    .setAttachmentImages(new VKUploadImage[]{new VKUploadImage(img, VKImageParameters.pngImage())})
                    .setAttachmentLink(shareText, url)
                    .setShareDialogListener(new com.vk.sdk.dialogs.VKShareDialogBuilder.VKShareDialogListener() {
                        @Override
                        public void onVkShareComplete(int postId) {
                            // Results are 0 for posted, -1 for cancelled and -2 for error. Only a
                            // completed post closes the activity.
                            VKResultManager.getInstance().notifyShareResult(0);
                            finish();

                        }

                        @Override
                        public void onVkShareCancel() {
                            VKResultManager.getInstance().notifyShareResult(-1);

                        }

                        @Override
                        public void onVkShareError(VKError VKError) {
                            VKResultManager.getInstance().notifyShareResult(-2);

                        }
                    })
                    .show(this.getFragmentManager(), "VK_SHARE_DIALOG");
        } else {
            com.vk.sdk.dialogs.VKShareDialogBuilder vkShareDialog = new com.vk.sdk.dialogs.VKShareDialogBuilder();
            vkShareDialog.setText(title)
                    .setAttachmentLink(shareText, url)
                    .setShareDialogListener(new com.vk.sdk.dialogs.VKShareDialogBuilder.VKShareDialogListener() {
                        @Override
                        public void onVkShareComplete(int postId) {
                            VKResultManager.getInstance().notifyShareResult(0);
                            finish();

                        }

                        @Override
                        public void onVkShareCancel() {
                            VKResultManager.getInstance().notifyShareResult(-1);

                        }

                        @Override
                        public void onVkShareError(VKError error) {
                            VKResultManager.getInstance().notifyShareResult(-2);

                        }
                    })
                    .show(this.getFragmentManager(), "VK_SHARE_DIALOG");
        }

    }

    @Override
    public void onClick(View v) {
        // Only the wall share row is handled, passing the fields filled from the intent.
        switch (v.getId()) {
            case R.id.share_vk_dy_layout://分享到动态
                showShareDialog(shareTitle, shareDescription, shareBitmap, shareUrl);
                break;
            default:
                break;
        }
    }

    /**
     * Gson.fromJson returns null for a null string. Only the search path checks that before using
     * the result.
     */
    public VKResponseBean parseResponse(String json, Class<VKResponseBean> bean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(json, bean);
    }
    private VkUserBean parseUserBean(String json, Class<VkUserBean> bean) {
        Gson gson = new GsonBuilder().serializeNulls().create();
        return gson.fromJson(json, bean);
    }

    /**
     * Mode 1 of ShareToVKDialog edits text prefilled with shareTitle. On confirm the edited text
     * becomes shareTitle, and an empty pid makes sendMessage send text alone.
     */
    private void shareTextToFriend(VkFriendsBean vkFriendsBean) {

        Log.i("Kestrel", "发送到=============" + vkFriendsBean.id);
        final String friendId = vkFriendsBean.id;

        final ShareToVKDialog dialog = new ShareToVKDialog(mActivity, 1);
        dialog.initEditView(shareTitle);
        dialog.setDialogOperationListener(new ShareToVKDialog.OnDialogOperationListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(String title) {
                // Must precede sendMessage, which reads shareTitle from the field rather than from
                // a parameter.
                shareTitle = title;
                sendMessage("",friendId);
                dialog.dismiss();
                showLoading();

            }
        });
        dialog.show();
    }

    /**
     * Mode 0 shows shareBitmap with shareTitle. The text returned on confirm is not used, and with
     * no bitmap, confirming leaves the dialog open and sends nothing.
     */
    public void shareImageToFriend(VkFriendsBean vkFriendsBean) {
        Log.i("Kestrel", "发送到=============" + vkFriendsBean.id);
        final String friendId = vkFriendsBean.id;

        final ShareToVKDialog dialog = new ShareToVKDialog(mActivity, 0);
        dialog.initInfo(shareBitmap,shareTitle);
        dialog.setDialogOperationListener(new ShareToVKDialog.OnDialogOperationListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(String title) {
                if (shareBitmap != null) {
                    uploadPhotoAndShare(friendId);
                    dialog.dismiss();
                    showLoading();
                }
            }
        });
        dialog.show();
    }

    private void uploadPhotoAndShare(final String friendId) {
        Log.i("Kestrel", "发送内容");
        // Uploads shareBitmap as a JPEG with quality 100 / 100f = 1.0 to VK's message photo
        // storage. The first element of the response array holds the saved photo's id and
        // owner_id.
        VKRequest request1 = new com.vk.sdk.api.photo.VKUploadMessagesPhotoRequest(new VKUploadImage(shareBitmap, VKImageParameters.jpgImage(100 / 100f)));
        request1.executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                Log.i("Kestrel", "图片上传返回===========" + response.responseString);
                try {
                    JSONObject jsonObject = new JSONObject(response.responseString);
                    String responseArr = jsonObject.getString("response");
                    JSONArray jsonArray = new JSONArray(responseArr);
                    JSONObject response1 = jsonArray.getJSONObject(0);
                    String id = response1.getString("id");
                    String owner_id = response1.getString("owner_id");
                    // VK attachment form "photo<owner>_<id>", for example owner_id "5" and id "7"
                    // give "photo5_7".
                    String pid = "photo" + owner_id + "_" + id;
                    sendMessage(pid,friendId);
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
                super.onComplete(response);

            }
        });

    }

    /**
     * With a pid, the message is shareTitle followed directly by shareUrl plus the photo
     * attachment, so "T" and "U" give "TU". With an empty pid only shareTitle is sent.
     */
    private void sendMessage(String pid,String userId) {
        Log.i("Kestrel", "调用保存图片===========");
            Map<String, Object> params1 = new HashMap<>();
            params1.put("user_id", userId);
            if (!TextUtils.isEmpty(pid)) {
                params1.put("message", shareTitle + shareUrl);
                params1.put("attachment", pid);
            } else {
                params1.put("message", shareTitle);
            }
            VKRequest sendRequest = new VKRequest("messages.send", new VKParameters(params1));
            sendRequest.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    Log.i("Kestrel", "保存图片返回==========" + response.responseString);
                    // Success reports the product share, hides the loading view and closes.
                    // onError below only hides the loading view, so the user stays on the list.
                    AppUtils.reportShareSuccess(productId);
                    hideLoading();
                    // 处理返回结果
                    finish();
                }

                @Override
                public void onError(VKError error) {
                    super.onError(error);
                    hideLoading();
                }
            });
    }

    /**
     * Empties the shown list at once. A non-empty query starts an asynchronous friends.search for
     * the current token's user, and an empty query restores allFriends right away.
     */
    private void searchFriends(final String query) {
        Log.i("Kestrel", "当前输入=========" + query);
        displayedFriends.clear();
        if (query.length() > 0) {
            searchResults.clear();
            Map<String, Object> params = new HashMap<>();
            Log.i("Kestrel", "当前用户===========" + VKAccessToken.currentToken().userId);
            params.put("user_id", VKAccessToken.currentToken().userId);
            params.put("fields", "uid,first_name,last_name,photo_medium,domain");
            params.put("q", query);

            VKRequest searchRequest = new VKRequest("friends.search", new VKParameters(params));
            searchRequest.executeWithListener(new VKRequest.VKRequestListener() {
                @Override
                public void onComplete(VKResponse response) {
                    // Keeps only the reply whose query still matches the box. After typing "an"
                    // then "ann", a late reply for "an" is dropped so it cannot overwrite the
                    // newer results.
                    if (isFinishing() || !query.equals(mShare_search_ed.getText().toString())) {
                        return;
                    }
                    Log.i("Kestrel", "搜索VK返回==============" + response.responseString);
                    VKResponseBean vkResponseBean = parseResponse(response.responseString, VKResponseBean.class);
                    if (vkResponseBean != null) {
                        ResonseBean resonseBean = vkResponseBean.getResponse();
                        if (resonseBean == null) {
                            return;
                        }
                        if (resonseBean.getItems() != null) {
                            Log.i("Kestrel", "搜索解析VK返回===========" + resonseBean.getItems().size());
                            // Replaces displayedFriends' contents in place so the adapter, which
                            // holds that list, sees the results.
                            searchResults = resonseBean.getItems();
                            displayedFriends.clear();
                            displayedFriends.addAll(searchResults);
                            Log.i("Kestrel", "搜索列表==========" + displayedFriends.size());
                            if (friendsAdapter != null) {
                                friendsAdapter.notifyDataSetChanged();
                            }
                        }

                    }
                }
            });


        } else {
            // An empty query shows the whole friends.get list again.
            displayedFriends.addAll(allFriends);
            if (friendsAdapter != null) {
                friendsAdapter.notifyDataSetChanged();
            }
        }
        // Before friends.get has built the adapter there is nothing to attach, so the method stops
        // here.
        if (friendsAdapter == null) {
            return;
        }
        // The adapter and its click listener are reattached on every text change. This listener
        // picks text or image sharing by shareUrl.
        mShare_to_friends_rv.setAdapter(friendsAdapter);
        friendsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (TextUtils.isEmpty(shareUrl)) {
                    shareTextToFriend(displayedFriends.get(position));
                } else {
                    shareImageToFriend(displayedFriends.get(position));
                }
            }
        });
    }

}
