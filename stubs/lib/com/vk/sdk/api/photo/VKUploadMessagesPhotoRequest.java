// Stand-in for the VK Android SDK 1.x (sign-in/share service, not rebuilt): answers with the account set by a test or the start; no network.
package com.vk.sdk.api.photo;

import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;

/** Uploads an image for a message; answers like photos.saveMessagesPhoto (response: [{id, owner_id}]). */
public class VKUploadMessagesPhotoRequest extends VKRequest {
    public VKUploadMessagesPhotoRequest(VKUploadImage image) {
        super("photos.saveMessagesPhoto", new VKParameters());
    }
}
