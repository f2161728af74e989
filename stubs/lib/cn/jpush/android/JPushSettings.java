// Stand-in for the JPush SDK (push service, not rebuilt): the broadcast category the tag/alias results use.
package cn.jpush.android;

public class JPushSettings {
    /** Category of the SDK's own broadcasts; JPushInterface.init sets it to the app's package name. */
    public static String category = "cn.jpush.android";
}
