package com.AB.ABWifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

@BA.Author("Alex Marlow")
@BA.Version(2.03f)
@BA.ShortName("ABWifi")
public class ABWifi {

	private WifiManager _wifi=null;
	private BA _ba=null;
	private String _eventName="";
	private List WIFIreadings=new List();
	/**
	 * True means no Wi-Fi session is active; both receivers check it so events stop once StopWifi
	 * runs.
	 */
	private boolean _Stop=true;
	/**
	 * Guards against starting a second scan while one is pending; the result receiver and StopWifi
	 * clear it.
	 */
	private boolean IsReading=false;
	private WifiInfo CurrConn=null;
	
	@BA.ShortName("ABWifiReading")
	public static class ABWifiReading
	{
		public String BSSID="";
		public int Level=0;
		public int Frequency=0;
		public String SSID="";
		public String Capabilities="";
		public boolean IsConnected=false;
		public String FullString="";
		public Boolean IsBestSignal=false;
	}
	
	public void Initialize(BA ba, String eventName) {
		
		_ba = ba;
		// Event names are lowercased because the event sub is looked up by its lowercase name.
		_eventName = eventName.toLowerCase();
		WIFIreadings.Initialize();
	}
	//return value only valid if called prior reading activation
	public boolean StartWifi()
	{
		boolean WasEnabled=false;
		
		// Initialize must run first, since this line dereferences _ba.
		_wifi=(WifiManager)_ba.context.getSystemService(Context.WIFI_SERVICE);
		if(_wifi !=null){
			
			//activate reception  
			_ba.context.registerReceiver(mResultReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
						
			_ba.context.registerReceiver(mStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			if(_wifi.isWifiEnabled()==false)
			{
				// A radio already in ENABLING counts as success without calling setWifiEnabled
				// again; mStateReceiver later raises the true event.
				if(_wifi.getWifiState()==WifiManager.WIFI_STATE_ENABLING || _wifi.setWifiEnabled(true))
				{      
					_Stop=false;
				}
				else{
					BA.Log("Error enabling");
					_ba.raiseEventFromDifferentThread(this, null, 0, _eventName + "_wifienabled", false, new Object[]{false});
				}	
			
			}
			else{
				_Stop=false;
				WasEnabled=true;
				
			}
			
		}
		// True only if Wi-Fi was already on; when enabling is still in progress this returns false
		// even on success.
		return WasEnabled;
		
		
		
	}
	/**
	 * StartWifi registers both receivers whenever it gets a manager, so they are unregistered here
	 * even when enabling the radio failed; with no manager both are unregistered anyway and a "not
	 * registered" error is ignored.
	 */
	public void StopWifi()
	{
		if(_wifi !=null)
		{
			//deactivate reception           
				_Stop= true;
				try {  
		            _ba.context.unregisterReceiver(mStateReceiver);  
		          } catch (IllegalArgumentException e) {  
		              String msg=e.getMessage();    
		              // Only the "not registered" case is swallowed, matched on the exception
		              // message text; any other IllegalArgumentException is rethrown.
		              if(msg.contains("Receiver not registered")) {   
		                 // receiver was already unregistered
		              }  
		              else{   //  unexpected, re-throw  
		                  throw e;    
		  	            }   
		        } 
				_ba.context.unregisterReceiver(mResultReceiver);
			
			// Clearing _wifi makes both receivers ignore any broadcast that arrives late; the
			// pending scan is dropped with them, so the next session can start a new one.
			_wifi=null;
			IsReading=false;
		}
		else {
			//unregister in case...
			try {  
	            _ba.context.unregisterReceiver(mStateReceiver);  
	          } catch (IllegalArgumentException e) {  
	              String msg=e.getMessage();    
	              if(msg.contains("Receiver not registered")) {   
	                 // receiver was already unregistered
	              }  
	              else{   //  unexpected, re-throw  
	                  throw e;    
	  	          	}   
	        	}
			
			try {  
	            _ba.context.unregisterReceiver(mResultReceiver);  
	          } catch (IllegalArgumentException e) {  
	              String msg=e.getMessage();    
	              if(msg.contains("Receiver not registered")) { 
	            	  
	              }  
	              else{   //  unexpected, re-throw  
	                  throw e;    
	  	          	}   
	        }
		}
	}
	
	/**
	 * Requires StartWifi to have run, since _wifi is used without a null check.
	 */
	public void EnableWifi()
	{
		if(_wifi.isWifiEnabled()==false)
		{
			_ba.context.registerReceiver(mStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			if(_wifi.getWifiState()==WifiManager.WIFI_STATE_ENABLING || _wifi.setWifiEnabled(true))
			{      
				            
				_Stop=false;
			}
			else{
				BA.Log("Error enabling");
				_ba.raiseEventFromDifferentThread(this, null, 0, _eventName + "_wifienabled", false, new Object[]{false});
			}	
		}
	}
	
	public void DisableWifi()
	{
		// Skips the call if Wi-Fi is already off or already turning off.
		if(_wifi !=null && _wifi.isWifiEnabled()==true && _wifi.getWifiState()!= WifiManager.WIFI_STATE_DISABLING)
		{
			_wifi.setWifiEnabled(false);
		}
	}
	
	public void GetNewReadingWifi()
	{
		if(IsReading==false){
			// Clears the previous results before a scan starts, so callers keep only a reference
			// to this same list object.
			WIFIreadings.Initialize();
			if(_wifi !=null)
			{
				BA.Log("Get new reading");
				// A refused or throttled scan sends no result, so it leaves no reading pending.
				IsReading=_wifi.startScan();
				
				
			}
		}		
		
	}
	
	private final BroadcastReceiver mStateReceiver = new BroadcastReceiver()  {
		    @Override
		    public void onReceive(Context context, Intent intent) {
		    	
		    	// A state broadcast with no manager reports Wi-Fi as not enabled.
		    	if(_wifi == null)
		    		_ba.raiseEventFromDifferentThread(ABWifi.this, null, 0, _eventName + "_wifienabled", false, new Object[]{false});
		    	else {
			    	// Only the enabled state raises an event; disabling produces no event here.
			    	if(_wifi.isWifiEnabled() == true && _Stop==false)
			    		_ba.raiseEventFromDifferentThread(ABWifi.this, null, 0, _eventName + "_wifienabled", false, new Object[]{true});
			    	
		    	}
		    }
		    
	};  
	
	private final BroadcastReceiver mResultReceiver = new BroadcastReceiver() {		    	
	    public void onReceive(Context c, Intent intent) {
	    	//request was canceled
	    	if(_wifi==null)
	    		return;
	    	if(_Stop==true) //was requested to stop wifi we do not want further event fired
	    	{
	    		BA.Log("Received not requested scan result");
	    		return;
	    	}
	    	
	    	java.util.List<ScanResult> NWlist=_wifi.getScanResults();
	    	ScanResult DefaultScan=null;    	
	    	String CurrBSSID;
	    	boolean isbest=false;
	    	int besti=-1;
	    	int i=0;
	    	ABWifiReading WifiRd;
	    	CurrConn=_wifi.getConnectionInfo();
	    	
	    	// The connected BSSID is read once and compared with each scan entry; if it is null,
	    	// no entry gets IsConnected.
	    	CurrBSSID = CurrConn.getBSSID();
	    	for (ScanResult result : NWlist) {  
                 
            // Each scan result becomes one reading, in the order of getScanResults, so index i
            // matches the list position.
            WifiRd=new ABWifiReading();
            WifiRd.BSSID=result.BSSID;
            WifiRd.Level=result.level;
            WifiRd.Frequency=result.frequency;
            WifiRd.SSID=result.SSID;
            WifiRd.Capabilities=result.capabilities;
            WifiRd.IsConnected=false;
            WifiRd.FullString=result.toString();
            WifiRd.IsBestSignal=false;
            isbest=false;

            if(CurrConn != null)
            {
	            if (result.BSSID != null && CurrBSSID != null) 
	            {
	            	if(result.BSSID.compareTo(CurrBSSID)==0) {
	            		WifiRd.IsConnected=true;
	            		
	            		
	            	}
	            	
	            }
            }
            //toujours la meilleure
            if( DefaultScan==null )
            	isbest=true;
            else 
            	if(WifiManager.compareSignalLevel(DefaultScan.level, result.level) <0)
            		isbest=true;

               
            // The first entry is the best so far; a later entry replaces it only with a strictly
            // stronger level, so ties keep the earlier one. Example: levels -70, -60, -60 give
            // besti = 1.
            if(isbest)
            {
            	DefaultScan=result;
            	besti=i;         	
            }
            
            WIFIreadings.Add(WifiRd);
            i++;
		        	
	        }
        
            // besti stays -1 only for an empty scan, and then no reading is flagged.
            if(besti!=-1) {
            	((ABWifiReading)WIFIreadings.Get(besti)).IsBestSignal=true;
            }
	
            
            
	            
            // Cleared before the event is raised so the handler can start the next scan.
            IsReading=false;
	        _ba.raiseEventFromDifferentThread(ABWifi.this, null, 0, _eventName + "_foundreadings", false, new Object[]{WIFIreadings});
	    }
    };   //result BR
    
   
    
    
}
