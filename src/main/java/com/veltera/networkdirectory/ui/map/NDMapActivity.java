/*
 * Shows a map of customer-service and office locations loaded from the local database, with each
 * kind in its own marker overlay that a checkbox adds or removes. Without a network connection,
 * onCreate only shows a dialog that closes the activity and builds no map state. With one, the
 * launching intent's action picks the mode, and any mode other than ALL also gives a centre and a
 * closer zoom. initGui, the two marker overlays, the location overlay and two background tasks
 * then set up and fill the map. Tapping a marker opens a details dialog whose go-to button hands
 * the item id and type back to the caller as the activity result.
 */
package com.veltera.networkdirectory.ui.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.generated.CustomerService;
import com.veltera.networkdirectory.model.generated.Office;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.util.IntentUtil;
import com.veltera.networkdirectory.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class NDMapActivity extends MapActivity {

	/**
	 * Intent extra keys, read as doubles in degrees, for the initial map centre when the mode is
	 * not ALL.
	 */
	public final static String MAP_LATITUDE = "mapLatitude";
	public final static String MAP_LONGITUDE = "mapLongitude";

	/**
	 * The ordinal of this enum is sent back in the result intent, so reordering the constants
	 * changes what the caller receives.
	 */
	public enum MapType {
		CUSTOMER_SERVICES, OFFICES;
	}

	/**
	 * Constant names must match the intent action string exactly, because onCreate parses the
	 * action with valueOf.
	 */
	public enum MapMode {
		SINGLE_POINT, PORTS, OFFICES, CUSTOMER_SERVICES, ALL
	}

	private Context context;
	private MapView mapView;
	private MapMode mapMode;
	private CheckBox checkBoxCustomerService;
	private CheckBox checkBoxOffices;
	private MapController controller;
	/**
	 * Latitude and longitude are kept in microdegrees (degrees times 1E6), the integer unit
	 * GeoPoint takes.
	 */
	private int latitude;
	private int longitude;
	private int zoomLevel;

	/**
	 * Both lists are set on the main thread by the tasks' onPostExecute, and markers are added in
	 * list order, so a tap index is a position in the matching list.
	 */
	private List<CustomerService> customerServiceList;
	private List<Office> officeList;
	private MyLocationOverlay myLocationOverlay;
	private MarkerOverlay markerOverlayCs;
	private MarkerOverlay markerOverlayOffice;
	/**
	 * Set only when onCreate finds no network; the map fields, including myLocationOverlay, then
	 * stay null, so onResume and onPause check this flag first.
	 */
	private boolean isMissingNetworkConnection;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.my_map_activity);
		context = this;
		
		// checks if there is a active network connection and if
		// not so inform the user that the map is disabled.
		if(!NetworkUtil.isNetworkAvailable(context)) {
			showMissingNetworkDialog();
			isMissingNetworkConnection = true;
		} else {
			// default value
			mapMode = MapMode.ALL;
			// Zoom 3 centred on 0,0 gives the wide world view used for ALL.
			zoomLevel = 3;
			latitude = 0;
			longitude = 0;

			// check for intent data
			if (getIntent() != null) {
				// check for action data
				String action = getIntent().getAction();
				
				if (action != null) {
					// The action must be the exact name of a MapMode constant, since valueOf
					// throws IllegalArgumentException for any other string.
					mapMode = MapMode.valueOf(action);
				}

				if (mapMode != MapMode.ALL) {
					// For example, 59.3293 degrees times 1E6 gives 59329300 microdegrees, and the
					// cast drops any fraction; a missing extra falls back to 0.
					latitude = (int) (getIntent().getDoubleExtra(MAP_LATITUDE,
							0) * 1E6);
					longitude = (int) (getIntent()
							.getDoubleExtra(MAP_LONGITUDE, 0) * 1E6);
					// Modes other than ALL focus on one area, so they open much closer in.
					zoomLevel = 14;
				}
			}

			// Must run before the overlays are added, because it assigns mapView, which
			// manageOverlay uses.
			initGui();

			markerOverlayCs = new MarkerOverlay(getResources().getDrawable(R.drawable.image_marker_cs),
					new MarkerTapCallback() {

						@Override
						public void onTap(int index) {
							// Before the task finishes the overlay has no items, so no tap can
							// reach here while customerServiceList is still null.
							showCustomerServiceDialog(customerServiceList.get(index));
						}
					});
			
			markerOverlayOffice = new MarkerOverlay(getResources().getDrawable(R.drawable.image_marker_office),
					new MarkerTapCallback() {

						@Override
						public void onTap(int index) {
							showOfficeDialog(officeList.get(index));
						}
					});

			// Overlays draw in list order, so offices go under customer services and the location
			// overlay, added last, draws on top.
			manageOverlay(markerOverlayOffice, true, 0);
			manageOverlay(markerOverlayCs, true, 1);

			myLocationOverlay = new MyLocationOverlay(context, mapView);
			mapView.getOverlays().add(myLocationOverlay);

			// Each task loads its rows off the main thread and fills its overlay in onPostExecute;
			// the two may finish in either order.
			new GetCSMapCoordinatesTask().execute();
			new GetOfficesMapCoordinatesTask().execute();
		}
	}

	/**
	 * Informs the user that the network connection is unavailable.
	 * 
	 */
	private void showMissingNetworkDialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(getString(R.string.error)).setMessage(getString(R.string.missing_network))
			   .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Closing is the only way out here, because no map state was set up
						// without a network.
						finish();
					}
				});
		
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void initGui() {
		mapView = (MapView) findViewById(R.id.mapView);
		checkBoxCustomerService = (CheckBox) findViewById(R.id.checkBoxCustomerService);
		checkBoxOffices = (CheckBox) findViewById(R.id.checkBoxOffices);

		mapView.setBuiltInZoomControls(true);
		controller = mapView.getController();

		controller.setZoom(zoomLevel);
		// Uses the zoom and centre computed in onCreate, so initGui has to run after they are set.
		controller.setCenter(new GeoPoint(latitude, longitude));

		checkBoxCustomerService.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						manageOverlay(markerOverlayCs, isChecked, 1);
					}
				});

		checkBoxOffices.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						manageOverlay(markerOverlayOffice, isChecked, 0);
					}
				});
	}

	private void manageOverlay(MarkerOverlay overlay, boolean visible, int position) {
		if (visible) mapView.getOverlays().add(overlay);
		else mapView.getOverlays().remove(overlay);
		
		// Forces a redraw so adding or removing the overlay shows at once.
		mapView.invalidate();
	}

	private void showCustomerServiceDialog(CustomerService customerService) {
        
		String details = customerService.getPhone() + "\n" + customerService.getEmail();
		showDialog(customerService.getId(), MapType.CUSTOMER_SERVICES, getString(R.string.customer_service) + ": " + customerService.getName(), details);
    }

    private void showOfficeDialog(Office office) {
    	
    	String details = office.getPhone() + "\n" + 
    					 office.getEmail() + "\n\n" + 
    					 office.getVisitingAddress();
    	
    	showDialog(office.getId(), MapType.OFFICES, getString(R.string.office) + ": " + office.getName(), details);
    }
    
	/**
	 * itemId and mapType are final because the anonymous click listener captures them.
	 */
	private void showDialog(final Long itemId, final MapType mapType, String title, String body) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title).setMessage(body).setPositiveButton(R.string.go_to,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Go-to returns the chosen item to the caller and closes the map.
						setResultAndFinish(itemId, mapType);
					}
				}).setNegativeButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The other button only closes the dialog and keeps the map open.
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    /**
     * Sets a result value to a intent and finishes the activity
     * by passing the intent back to the calling activity.
     */
    private void setResultAndFinish(Long itemId, MapType mapType) {
    	
    	Intent data = new Intent();
    	// The caller gets the item id and the MapType ordinal, with RESULT_CODE_MAP as the result
    	// code.
    	data.putExtra(IntentUtil.INTENT_DATA_ID, itemId);
		data.putExtra(IntentUtil.INTENT_DATA_TYPE, mapType.ordinal());
    	setResult(IntentUtil.RESULT_CODE_MAP, data);
    	finish();
    }

	private void populateCustomerServices() {
		for (CustomerService cs : customerServiceList) {
			// Items are added in the same order as the list, so the overlay index passed to the
			// tap callback matches the list position.
			if(cs != null && cs.getLatitude() != null && cs.getLongitude() != null) {
				markerOverlayCs.addItem(new GeoPoint(
							(int) (cs.getLatitude() * 1E6), (int) (cs.getLongitude() * 1E6)));
			}
		}
		
		// populate rebuilds the overlay from size and createItem; without it, newly added markers
		// are neither drawn nor tappable.
		markerOverlayCs.populateItems();
		mapView.invalidate();
	}

	private void populateOffices() {
		for (Office ofc : officeList) {
			markerOverlayOffice.addItem(new GeoPoint(
						(int) (ofc.getLatitude() * 1E6), (int) (ofc.getLongitude() * 1E6)));
		}
		
		markerOverlayOffice.populateItems();
		mapView.invalidate();
	}

	private class GetCSMapCoordinatesTask extends
			AsyncTask<Void, Void, List<CustomerService>> {

		@Override
		protected List<CustomerService> doInBackground(Void... params) {
			
			// Each task builds its own service on the background thread so the database query
			// stays off the main thread.
			NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(context, DataBaseSingelton.getInstance(context).getDaoSession());

			List<CustomerService> result = networkDirectoryService.getCustomerServiceList();
			List<CustomerService> customerServices = new ArrayList<CustomerService>();

			// Entries without coordinates are dropped here, so every list entry gets a marker and
			// list indices line up with marker indices.
			for (CustomerService customerService : result) {
				if (customerService != null && 
					customerService.getLatitude() != null && 
					customerService.getLongitude() != null) customerServices.add(customerService);
			}

			return customerServices;
		}

		@Override
		protected void onPostExecute(List<CustomerService> result) {
			// The list is assigned before populating, so any tap on a new marker can index into
			// it.
			customerServiceList = result;
			populateCustomerServices();
		}
	}

	private class GetOfficesMapCoordinatesTask extends AsyncTask<Void, Void, List<Office>> {

		@Override
		protected List<Office> doInBackground(Void... params) {
			
			NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(context, DataBaseSingelton.getInstance(context).getDaoSession());

			List<Office> result = networkDirectoryService.getOfficeList();
			List<Office> offices = new ArrayList<Office>();

			for (Office office : result) {
				if (office != null && 
					office.getLatitude() != null && 
					office.getLongitude() != null) offices.add(office);
			}

			return offices;
		}

		@Override
		protected void onPostExecute(List<Office> result) {
			// Same order as for customer services: set the list first, then add the markers.
			officeList = result;
			populateOffices();
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		// No route is drawn on this map.
		return false;
	}

	@Override
	protected void onResume() {
		// if there is a active network connection, enable location detection
		if(!isMissingNetworkConnection) {
			// Location updates run only while the activity is in the foreground and are turned off
			// again in onPause.
			myLocationOverlay.enableMyLocation();
			myLocationOverlay.runOnFirstFix(new Runnable() {
				@Override
				public void run() {}
			});
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		// if there is a active network connection, disable location detection
		if(!isMissingNetworkConnection) myLocationOverlay.disableMyLocation();
		// Location updates stop before the activity leaves the foreground.
		super.onPause();
	}
}
