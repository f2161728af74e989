/*
 * Holds the server endpoint addresses as string constants, each made by appending an endpoint name
 * ending in .api to one shared base, the configured server URL followed by /cgi/. The endpoints
 * cover user registration, profile and password, nearby users and online checks, friends, groups
 * and their members, message sending and receipts, posts and comments, and the app's configuration
 * list.
 */
package com.admin.sole.raiskid.action;

import com.admin.sole.raiskid.utils.AppConfig;

/**
 * Fields of an interface are implicitly public, static and final, so callers read them as
 * ApiUrls.friendListUrl and so on without any instance.
 */
public interface ApiUrls {
    /**
     * Evaluated once, when the interface is first initialized, and every other constant is built
     * from it at that moment, so a serverUrl changed on the AppConfig instance afterwards reaches
     * none of these strings. With a serverUrl of S, friendListUrl becomes S/cgi/friend_list.api.
     */
    String baseUrl = AppConfig.getInstance().serverUrl + "/cgi/";






    /*********用户注册接口****************/
     String registerUrl=baseUrl+"user_register.api";


    /********用户详情******************/
    String userDetailedUrl = baseUrl + "user_detailed.api";

    /******** 用户资料修改接口******************/
    String userModifyUrl = baseUrl + "user_modify.api";

    /******** 用户密码修改接口******************/
    String userModifyPasswordUrl = baseUrl + "user_modifyPassword.api";


    /******** 用户附近的人接口******************/
    String userNearbyUrl = baseUrl + "user_nearby.api";

    /******** 检测用户在线状态接口******************/
    String userDetectOnlineLUrl = baseUrl + "user_detectOnline.api";




    /******** 解除好友关系操作接口******************/
    String friendDeleteUrl = baseUrl + "friend_delete.api";

    /******** 添加好友关系请求接口******************/
    String friendAddUrl = baseUrl + "friend_add.api";

    /******** 好友列表接口******************/
    String friendListUrl = baseUrl + "friend_list.api";






    /********* 群组详情接口******************/
    String groupDetailedUrl = baseUrl + "group_detailed.api";


    /**********群列表接口******************/
    String groupListUrl = baseUrl + "group_list.api";


    /******** 添加群成员接口******************/
    String groupMemberAddUrl = baseUrl + "groupMember_add.api";

    /******** 删除群成员接口******************/
    String groupMemberRemoveUrl = baseUrl + "groupMember_remove.api";


    /********* 退出群组接口******************/
    String groupMemberGetoutUrl = baseUrl + "groupMember_getout.api";


    /********* 群创建接口******************/
    String groupCreateUrl = baseUrl + "group_create.api";


    /********* 【解散群】操作接口******************/
    String groupDisbandUrl = baseUrl + "group_disband.api";


    /******** 群组成员列表接口******************/
    String groupMemberListUrl = baseUrl + "groupMember_list.api";


    /******** 邀请群成员接口******************/
    String groupMemberInviteUrl = baseUrl + "groupMember_invite.api";


    /******** 消息发送接口 ******************/
    String messageSendUrl = baseUrl + "message_send.api";


    /******** 帖子发布接口 ******************/
    String articlePublishUrl = baseUrl + "article_publish.api";







    /******** 获取某帖子相关的帖子列表接口******************/
    String articleRelevantListUrl = baseUrl + "article_relevantList.api";


    /******** 当前用户帖子列表接口 ******************/
    String articleMyListUrl = baseUrl + "article_myList.api";


    /******** 帖子详情接口******************/
    String articleDetailedUrl = baseUrl + "article_detailed.api";


    /******** 评论发布接口******************/
    String commentPublishUrl = baseUrl + "comment_publish.api";


    /******** 评论删除操作接口******************/
    String commentDeleteUrl = baseUrl + "comment_delete.api";





    /******** 软件配置接口 ******************/
    String configListUrl = baseUrl + "config_list.api";


    /********* 回执接口********/
    String messageReceivedUrl = baseUrl + "message_received.api";



}
