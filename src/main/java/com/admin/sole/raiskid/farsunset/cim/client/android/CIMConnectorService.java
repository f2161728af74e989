/*
 * A sticky Android service that keeps a CIMConnectorManager connection running. Each start
 * command, unless the static isLoginOut flag is set, destroys the current manager, gets one again
 * and connects to the host and port taken from the intent extras. Bound clients get the service
 * through LocalBinder and can call connect directly.
 */
package com.admin.sole.raiskid.farsunset.cim.client.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class CIMConnectorService extends Service {
    CIMConnectorManager manager;
    /**
     * Static and shared by all instances; while it is true, start commands leave the connection
     * alone.
     */
    public static  boolean isLoginOut;	
    private IBinder binder=new LocalBinder();

    public CIMConnectorService(){

    }
    @Override
    public void onCreate() {
        manager=CIMConnectorManager.getManager(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent!=null && !isLoginOut) {
        	
            String servier_host=intent.getStringExtra(CIMConnectorManager.CIM_SERVIER_HOST);
            // The port defaults to 30000 when the extra is absent; without a host, no connection
            // is made.
            int servier_port=intent.getIntExtra(CIMConnectorManager.CIM_SERVIER_PORT,30000);
            if(manager != null) {
                manager.destroy();
            }

            manager=CIMConnectorManager.getManager(getApplicationContext());

            if(servier_host!=null) {
                manager.connect(servier_host, servier_port);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which the check above skips.
        return START_STICKY;
    }

    public void connect(String host, int port) {
        manager.connect(host, port);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    public class LocalBinder extends Binder{
    	public CIMConnectorService getService() {
    		return CIMConnectorService.this;
    	}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
