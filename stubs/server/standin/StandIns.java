// Stand-in servers for this machine (the shop API and the IM server cannot be had here): started in-process on free
// ports of 127.0.0.1 by the tests and by the start (AppStart); the app is pointed at them through the server setting.
package standin;

public final class StandIns {

	public static ShopServer shop;
	public static ImServer im;

	private StandIns() {
	}

	/** Starts the stand-ins once and points the app at them; returns the shop server's address. */
	public static synchronized String start() throws Exception {
		if (shop == null) {
			shop = new ShopServer();
			im = new ImServer();
			im.attach(shop);
			System.setProperty(ShopServer.SETTING, shop.url());
		}
		return shop.url();
	}
}
