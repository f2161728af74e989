// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.dialogs;

import android.app.FragmentManager;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.photo.VKUploadImage;

import org.json.JSONObject;

/** Posts to the signed-in account's wall without showing a dialog; an error when nobody is signed in. */
public class VKShareDialogBuilder {
    CharSequence attachmentText;
    VKUploadImage[] attachmentImages;
    String linkTitle;
    String linkUrl;
    VKShareDialogListener listener;

    public VKShareDialogBuilder setText(CharSequence textToPost) {
        this.attachmentText = textToPost;
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        this.attachmentImages = images;
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        this.linkTitle = linkTitle;
        this.linkUrl = linkUrl;
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        VKParameters params = new VKParameters();
        params.put("message", attachmentText != null ? attachmentText.toString() : "");
        if (linkUrl != null) {
            params.put("attachments", linkUrl);
        }
        // Only the number of images is sent, and the link title is dropped; the images are not
        // uploaded or attached, unlike the SDK's share dialog, which uploads them as photos for
        // the post.
        params.put("images", attachmentImages != null ? attachmentImages.length : 0);
        new VKRequest("wall.post", params).executeWithListener(new VKRequest.VKRequestListener() {
            @Override
            public void onComplete(VKResponse response) {
                // onVkShareCancel is never called here, since no dialog is shown that the user
                // could cancel, unlike the SDK's dialog.
                if (listener != null) {
                    JSONObject r = response.json.optJSONObject("response");
                    listener.onVkShareComplete(r != null ? r.optInt("post_id") : 0);
                }
            }

            @Override
            public void onError(VKError error) {
                if (listener != null) {
                    listener.onVkShareError(error);
                }
            }
        });
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
