package com.admin.sole.raiskid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.admin.sole.raiskid.farsunset.cim.client.android.CIMConnectorService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** What Android itself does for the app and Robolectric leaves to the test: creating the bound service. */
public final class Host {

	private Host() {
	}

	/** Creates the app's IM service and hands its binder to whoever binds it, as Android does for BIND_AUTO_CREATE. */
	public static void services() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, CIMConnectorService.class);
		IBinder binder = Robolectric.buildService(CIMConnectorService.class, intent).create().get().onBind(intent);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app, CIMConnectorService.class), binder);
	}
}
