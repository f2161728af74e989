/*
 * Builds, once when the class initializes, the full request addresses the app calls. Three hosts
 * come from AppConfig.serverAddress, and every other field joins one of those hosts with a path
 * and, for most fields, the shared commonQuery suffix. Callers read the fields directly. Many
 * fields end in a bare parameter name such as "&Method=" or "&receiver=", so the caller completes
 * the URL by appending a value. The fields are plain strings built by concatenation, so
 * reassigning baseUrl, cdnUrl or legacyHost after the class has loaded leaves every field already
 * derived from them unchanged.
 */
package com.admin.sole.raiskid.network;

import com.admin.sole.raiskid.action.MChatApplication;
import com.admin.sole.raiskid.utils.AppConfig;

public class ApiUrls {

    /**
     * Host for most service and H5 page URLs below. It is declared before every field that reads
     * it because static fields initialize top to bottom. A qualified ApiUrls.baseUrl read from an
     * earlier line would still compile but would yield null, giving URLs that start with "null/".
     */
    public static String baseUrl = AppConfig.serverAddress("https://api.mall.example");

    /**
     * Host used only by homeUrl and tourDetailsUrl.
     */
    public static String cdnUrl = AppConfig.serverAddress("http://i.mall.example");

    /**
     * Suffix shared by most URLs. It starts with '&', so after "source=1" it gives
     * "source=1&ostype=0&appver=V", and after a bare '?' it gives "?&ostype=0&appver=V". The
     * version name is read once, at class initialization; a null name would be concatenated as the
     * text "null".
     */
    public static String commonQuery = "&ostype=0&appver=" + MChatApplication.getVersionName();

    /**
     * Host for the .action and .do paths, used by sessionHostUrl, offlineMessagesUrl,
     * installUserUrl and noLoginRecordUrl.
     */
    public static String legacyHost = AppConfig.serverAddress("http://im.mall.example");


    /**
     * Carries no commonQuery. The caller appends the user name after "username=" as-is, since
     * nothing in this class encodes appended text.
     */
    public static String homeUrl = ApiUrls.cdnUrl + "/home/index?username=";
    /**
     * Worked value: with baseUrl B and version V, this is
     * "B/H5/V2/productdetail.aspx?source=1&ostype=0&appver=V".
     */
    public static String productDetailUrl=ApiUrls.baseUrl+"/H5/V2/productdetail.aspx?source=1"+ApiUrls.commonQuery;
    public static String saleProductDetailUrl=ApiUrls.baseUrl+"/H5/V2/saleproductdetail.aspx?source=1"+ApiUrls.commonQuery;
    /**
     * The literal "?&source=1" plus commonQuery yields
     * "B/H5/V2/exchangeproductdetail.aspx?&source=1&ostype=0&appver=V".
     */
    public static String exchangeProductDetailUrl=ApiUrls.baseUrl+"/H5/V2/exchangeproductdetail.aspx?&source=1"+ApiUrls.commonQuery;
    /**
     * Ends at '?' with no shared suffix, so callers supply the whole query string.
     */
    public static String tourDetailsUrl = ApiUrls.cdnUrl + "/tour/details?";
    public static String addCollectionUrl=ApiUrls.baseUrl+"/V1/0/6/collect/AddShouCang.ashx?"+ApiUrls.commonQuery;
    public static String registerUrl=ApiUrls.baseUrl+"/Users/UserRegister.ashx?"+ApiUrls.commonQuery;
    public static String updateUserCustomerUrl=ApiUrls.baseUrl+"/V1/0/6/User/UpdateUserCustomerByParam.ashx?"+ApiUrls.commonQuery;
    public static String updateUserHeadImgUrl=ApiUrls.baseUrl+"/Users/UpdateUserHeadImg.aspx?"+ApiUrls.commonQuery;
    public static String updateUserBgImgUrl=ApiUrls.baseUrl+"/Users/UpdateUserCustomerBgImgUrl.aspx?"+ApiUrls.commonQuery;

    /**
     * This field and areaListUrl below add no commonQuery, so their requests carry no ostype or
     * appver parameters unless the caller adds them.
     */
    public static String sessionHostUrl = ApiUrls.legacyHost + "/mall/cgi/session_gethost.action";
    public static String areaListUrl = ApiUrls.baseUrl + "/BasicData/GetArea.ashx";


    /**
     * From here on, commonQuery is referenced unqualified. That compiles only because its
     * declaration sits above; moving it below would be a forward-reference error.
     */
    public static String getAreaUrl = ApiUrls.baseUrl + "/Ver1.0/GetArea.ashx?" + commonQuery;
    /**
     * Fields that end in commonQuery finish with "appver=V", so callers add further parameters
     * starting with '&'.
     */
    public static String registerSmsUrl = ApiUrls.baseUrl + "/Ver1.0/2/GetSmsCode.ashx?method=RegisterNew" + commonQuery;
    public static String loginSmsUrl = ApiUrls.baseUrl + "/Ver1.0/2/GetSmsCode.ashx?method=AppLoginNew" + commonQuery;
    /**
     * This shows the pattern for every field ending in "&Method=": the caller appends a method
     * name. For example, receiptManagerUrl + "X" gives
     * "B/Ver1.0/ManagerReceipt.ashx?&ostype=0&appver=V&Method=X".
     */
    public static String receiptManagerUrl = ApiUrls.baseUrl + "/Ver1.0/ManagerReceipt.ashx?" + commonQuery + "&Method=";
    public static String resetPassUrl = ApiUrls.baseUrl + "/Ver1.0/SendResetPass.ashx?" + commonQuery;
    public static String collectionListUrl = ApiUrls.baseUrl + "/Ver2.0/Collection.ashx?Method=CollectionList" + commonQuery;
    public static String shopCartUrl = ApiUrls.baseUrl + "/Ver1.0/1/ShopCart.ashx?" + commonQuery + "&Method=";
    public static String shopCartV2Url = ApiUrls.baseUrl + "/Ver1.0/2/ShopCart.ashx?" + commonQuery + "&Method=";
    public static String productManagerUrl = ApiUrls.baseUrl + "/Ver2.0/ProductManager.ashx?" + commonQuery + "&Method=";
    public static String orderListUrl = ApiUrls.baseUrl + "/Ver1.0/1/OrderList.ashx?" + commonQuery + "&Method=";
    /**
     * When the method is fixed in the URL, it comes first and commonQuery after, as in
     * "B/Ver1.0/1/OrderList.ashx?Method=GetOrder&ostype=0&appver=V". The "/Ver1.0/1/" and
     * "/Ver1.0/" paths differ, so getOrderUrl and orderDetailUrl go to different paths.
     */
    public static String getOrderUrl = ApiUrls.baseUrl + "/Ver1.0/1/OrderList.ashx?Method=GetOrder" + commonQuery;
    public static String orderDetailUrl = ApiUrls.baseUrl + "/Ver1.0/OrderList.ashx?Method=GetOrderDetail" + commonQuery;
    public static String updateOrderUrl = ApiUrls.baseUrl + "/Ver1.0/1/OrderList.ashx?Method=UpdateOrder" + commonQuery;
    public static String delOrderUrl = ApiUrls.baseUrl + "/Ver1.0/OrderList.ashx?Method=DelOrder" + commonQuery;
    public static String refundManagerUrl = ApiUrls.baseUrl + "/Ver1.0/RefundManager.ashx?" + commonQuery;
    public static String closeRefundUrl = ApiUrls.baseUrl + "/Ver2.0/RefundManager.ashx?Method=CloseRefund" + commonQuery;
    public static String refundListUrl = ApiUrls.baseUrl + "/Ver2.0/RefundManager.ashx?Method=RefundList" + commonQuery;
    public static String refundDetailUrl = ApiUrls.baseUrl + "/Ver2.0/RefundManager.ashx?Method=RefundDetail" + commonQuery;
    public static String refundUpdateUrl = ApiUrls.baseUrl + "/Ver2.0/RefundManager.ashx?Method=UpdateInfo" + commonQuery;
    public static String remindUrl = ApiUrls.baseUrl + "/Ver2.0/Remind.ashx?Method=Remind" + commonQuery;
    public static String evaluateUrl = ApiUrls.baseUrl + "/Ver2.0/Evaluate.ashx?" + commonQuery;
    public static String updateInfoUrl = ApiUrls.baseUrl + "/Ver1.0/UpdateInfo.ashx?" + commonQuery;
    public static String expressListUrl = ApiUrls.baseUrl + "/Ver1.0/Express.ashx?Method=GetExpressList" + commonQuery;
    public static String bankListUrl = ApiUrls.baseUrl + "/Ver1.0/BankList.ashx?Method=GetBankList" + commonQuery;
    public static String feedbackUrl = ApiUrls.baseUrl + "/Ver1.0/Feedback.ashx?" + commonQuery;
    public static String orderCountUrl = ApiUrls.baseUrl + "/Ver1.0/OrderList.ashx?Method=GetOrderCount" + commonQuery;
    public static String logisticsEvaluateUrl = ApiUrls.baseUrl + "/Ver2.0/Evaluate.ashx?Method=LogisticsEvaluate" + commonQuery;
    public static String sytkUrl = ApiUrls.baseUrl + "/H5/sytk.aspx?" + commonQuery;
    public static String userAgreementUrl = ApiUrls.baseUrl + "/H5/yhxy.aspx?" + commonQuery;
    public static String questionUrl = ApiUrls.baseUrl + "/H5/question.aspx?" + commonQuery;

    /**
     * Built on legacyHost. The caller appends the receiver value after "&receiver=".
     */
    public static String offlineMessagesUrl = ApiUrls.legacyHost + "/mall/cgi/message_getAllOffLineMessages.action?" + commonQuery + "&receiver=";

    /**
     * The caller appends a value after "&InfoID=".
     */
    public static String gleepayUrl = ApiUrls.baseUrl + "/Ver1.0/2/Gleepay.ashx?" + commonQuery + "&InfoID=";
    public static String addBillUrl = ApiUrls.baseUrl + "/Ver1.0/AddBill.ashx?" + commonQuery + "&Method=";

    public static String collectionUrl = ApiUrls.baseUrl + "/Ver2.0/Collection.ashx?" + commonQuery + "&Method=";


    public static String logisticsUrl = ApiUrls.baseUrl + "/H5/2.0/logistics.aspx?"+commonQuery;

    public static String checkLoginKeyUrl = ApiUrls.baseUrl + "/Ver1.0/CheckLoginKey.ashx?" + commonQuery;
    public static String cacheVersionUrl=ApiUrls.baseUrl+"/Ver1.0/InterfaceVersion.ashx?method=GetCacheVersion"+commonQuery;

    public static String thirdPartyUrl=ApiUrls.baseUrl+"/Ver1.0/1/ThirdParty.ashx?"+commonQuery+"&Method=";
    public static String thirdPartyAltUrl=ApiUrls.baseUrl+"/Ver1.0/1/ThirdParty.ashx?"+commonQuery+"&Method=";
    public static String addIntegralUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=AddIntegral"+commonQuery;
    public static String integralListUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=IntegralList"+commonQuery;
    public static String signDateUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=GetSignDate"+commonQuery;
    public static String isSignUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=GetIsSign"+commonQuery;
    public static String jgpushUrl=ApiUrls.baseUrl+"/Ver1.0/jgpush.ashx?"+commonQuery+"&Method=";
    public static String productManagerV2Url=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?"+commonQuery+"&Method=";
    public static String interruleUrl=ApiUrls.baseUrl+"/h5/interule.aspx?"+commonQuery;
    public static String shareUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=Share"+commonQuery;
    /**
     * Sends its own "OsType=0" instead of commonQuery, so no appver parameter goes out. The caller
     * appends the value of r.
     */
    public static String shareRegUrl=ApiUrls.baseUrl+"/h5/sharereg.aspx?OsType=0&r=";
    public static String bonusUrl=ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?Method=Bonus"+commonQuery;
    public static String saveBankUrl=ApiUrls.baseUrl+"/Ver1.0/WithDrawal.ashx?Method=SaveBank"+commonQuery;
    public static String getUserBankUrl=ApiUrls.baseUrl+"/Ver1.0/WithDrawal.ashx?Method=GetUserBank"+commonQuery;
    public static String addWithdrawalUrl=ApiUrls.baseUrl+"/Ver1.0/WithDrawal.ashx?Method=Addwithdrawal"+commonQuery;
    public static String withdrawalListUrl=ApiUrls.baseUrl+"/Ver1.0/WithDrawal.ashx?Method=GetList"+commonQuery;
    public static String userBonusUrl=ApiUrls.baseUrl+"/Ver1.0/WithDrawal.ashx?Method=GetUserBonus"+commonQuery;
    /**
     * This field and getPassCodeUrl end in phone keys that differ in case, "phone" here and
     * "Phone" there. Callers append the number directly after either key.
     */
    public static String getCodeUrl=ApiUrls.baseUrl+"/Ver1.0/2/GetSmsCode.ashx?method=GetCodeNew"+commonQuery+"&phone=";
    public static String getPassCodeUrl=ApiUrls.baseUrl+"/Ver1.0/2/GetSmsCode.ashx?method=GetPassCodeNew"+commonQuery+"&Phone=";
    public static String modifyPassUrl=ApiUrls.baseUrl+"/Ver1.0/2/GetSmsCode.ashx?method=modifyPass"+commonQuery;
    public static String thirdPartyMethodUrl=ApiUrls.baseUrl+"/Ver1.0/1/ThirdParty.ashx?"+commonQuery+"&Method=";
    public static String jgpushMethodUrl=ApiUrls.baseUrl+"/Ver1.0/jgpush.ashx?"+commonQuery+"&Method=";
    public static String getAllPushUrl=ApiUrls.baseUrl+"/Ver1.0/jgpush.ashx?Method=GetAllPush"+commonQuery;
    public static String payInfoUrl=ApiUrls.baseUrl+"/Ver1.0/1/GetPayInfo.ashx?"+commonQuery+"&Method=";
    public static String addNoLoginJgAppIdUrl=ApiUrls.baseUrl+"/Ver1.0/jgpush.ashx?Method=AddNoLoginJGAppId"+commonQuery;
    public static String categoryUrl=ApiUrls.baseUrl+"/Ver1.0/ProductManager.ashx?Method=GetCategory"+commonQuery;
    public static String productByCategoryUrl =ApiUrls.baseUrl+"/Ver1.0/ProductManager.ashx?Method=GetProductByCategoryID"+commonQuery;
    public static String productByPriceUrl=ApiUrls.baseUrl+"/Ver1.0/ProductManager.ashx?Method=GetProdctByPriceRange"+commonQuery;
    public static String installUserUrl=ApiUrls.legacyHost+"/mall/cgi/version_saveOrUpdateInstallUser.action?"+commonQuery;
    public static String bonusPageUrl=ApiUrls.baseUrl+"/h5/Bonus.aspx?"+commonQuery;
    public static String countPushUrl=ApiUrls.baseUrl+"/Ver1.0/jgpush.ashx?Method=CountPush"+commonQuery;
    public static String bonusRuleUrl=ApiUrls.baseUrl+"/h5/BonueRule.aspx?"+commonQuery;

    /**
     * CategoryID is fixed to 1 here, ahead of commonQuery.
     */
    public static String adUrl=ApiUrls.baseUrl+"/Ver1.0/3/Order.ashx?Method=GetAD&CategoryID=1"+commonQuery;
    public static String couponUrl=ApiUrls.baseUrl+"/Ver1.0/2/Coupon.ashx?"+commonQuery;
    public static String shortUrl=ApiUrls.baseUrl+"/Ver1.0/1/GetShortUrl.ashx?"+commonQuery;
    public static String updateAppVerUrl=ApiUrls.baseUrl+"/Ver1.0/1/Coupon.ashx?Method=UpdateAppVer"+commonQuery;
    public static String noProductUrl=ApiUrls.baseUrl+"/H5/NoProduct.aspx?"+commonQuery;
    public static String noLoginRecordUrl=ApiUrls.legacyHost+"/mall/cgi/session_noLoginUseRecord.do?"+commonQuery;
    public static String appUpdateUrl=ApiUrls.baseUrl+"/Ver1.0/2/GetSmsCode.ashx?method=GetAppUpdate"+commonQuery;
    public static String paymentRecordUrl=ApiUrls.baseUrl+"/Ver1.0/1/GetPayInfo.ashx?Method=PaymentRecord"+commonQuery;
    public static String autoReplyUrl=ApiUrls.baseUrl+"/Ver1.0/2/Search.ashx?Method=GetAutoReply"+commonQuery;
    public static String searchUrl=ApiUrls.baseUrl+"/Ver1.0/2/Search.ashx?"+commonQuery+"&Method=";
    public static String pinTuanUrl=ApiUrls.baseUrl+"/Ver1.0/3/Order.ashx?Method=GetPinTuanProductList"+commonQuery;
    public static String newProductUrl=ApiUrls.baseUrl+"/Ver1.0/3/Order.ashx?Method=GetNewProductList"+commonQuery;
    public static String addOrderUrl=ApiUrls.baseUrl+"/Ver1.0/3/Order.ashx?Method=AddOrder"+commonQuery;
    public static String verifyPayUrl=ApiUrls.baseUrl+"/Ver1.0/3/Order.ashx?Method=VerifyPay"+commonQuery;
    public static String categoryV2Url=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?Method=GetCategory"+commonQuery;
    public static String fenLeiUrl=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?Method=GetFenLei"+commonQuery;
    /**
     * The caller appends a value after "&SmallCategoryID=".
     */
    public static String pinPaiByCategoryUrl=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?Method=GetPinPaiByCategory"+commonQuery+"&SmallCategoryID=";
    /**
     * The caller appends the keyword as-is. Nothing here URL-encodes it, so text containing spaces
     * or '&' has to be encoded before it is appended.
     */
    public static String pinPayByKeywordUrl=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?Method=GetPinPayByKeyword"+commonQuery+"&keyword=";
    /**
     * orderV3Url ends at commonQuery, while orderV3MethodUrl below uses the same path and adds
     * "&Method=". Callers choose between them depending on whether they append a method.
     */
    public static String orderV3Url=ApiUrls.baseUrl+"/Ver3.0/Order.ashx?"+commonQuery;
    public static String shopCartV3Url=ApiUrls.baseUrl+"/Ver3.0/ShopCart.ashx?"+commonQuery+"&Method=";
    public static String orderV3MethodUrl=ApiUrls.baseUrl+"/Ver3.0/Order.ashx?"+commonQuery+"&Method=";
    public static String bannerUrl=ApiUrls.baseUrl+"/Ver3.0/Home.ashx?Method=getBanar"+commonQuery;
    public static String refundV3Url=ApiUrls.baseUrl+"/Ver3.0/Refund.ashx?"+commonQuery;
    public static String activityCardUrl=ApiUrls.baseUrl+"/Ver3.0/Home.ashx?Method=getActivityCard"+commonQuery;

    public static String integralExchangeUrl=ApiUrls.baseUrl+"/H5/530/jifenduihuan.aspx?"+commonQuery;

    /**
     * Has no commonQuery and ends at "&TypeID=" for the caller's value.
     */
    public static String integralByShareUrl=ApiUrls.baseUrl+"/Ver2.0/ProductManager.ashx?Method=GetIntegralByShare&TypeID=";
    /**
     * Same Integral.ashx path as shareUrl, but with a lowercase "method" key.
     */
    public static String shareV1Url = ApiUrls.baseUrl+"/Ver1.0/Integral.ashx?method=Share"+commonQuery;

}
