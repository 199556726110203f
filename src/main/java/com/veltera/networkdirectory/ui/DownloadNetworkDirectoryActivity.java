/*
 * Shows a modal dialog that offers to download the network directory data, or starts the download
 * at once when the launching intent sets DOWNLOAD_IMMEDIATE. The dialog is built in onResume and
 * dismissed in onPause, and it gets its real button listeners in initGui once shown. One AsyncTask
 * fetches the current database number, downloads that database as XML, parses it and stores it,
 * mapping each point of failure to a status. Success finishes the activity; any other outcome
 * re-enables the buttons with a message so the user can retry. Back or cancel sends the user to
 * the home screen.
 */
package com.veltera.networkdirectory.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltera.networkdirectory.R;
import com.veltera.networkdirectory.dao.generated.DaoSession;
import com.veltera.networkdirectory.model.DataBaseSingelton;
import com.veltera.networkdirectory.model.NDContent;
import com.veltera.networkdirectory.service.database.NDItemDataBaseService;
import com.veltera.networkdirectory.service.webservice.NDWebService;
import com.veltera.networkdirectory.util.SharedPreferencesUtil;
import com.veltera.networkdirectory.util.XmlParserUtil;

public class DownloadNetworkDirectoryActivity extends FragmentActivity
{
	/**
	 * Intent extra; when true the download starts as soon as the dialog shows, and no decline
	 * button is added.
	 */
	public static final String DOWNLOAD_IMMEDIATE_KEY = "DOWNLOAD_IMMEDIATE";

	/**
	 * Result of doInBackground: SUCCESS finishes the activity, while the other two leave the
	 * dialog open with a message.
	 */
	private enum DownloadStatusValues
	{
		SUCCESS, NO_DATA, DOWNLOADING_FAILED
	};

	private boolean downloadImmediate;
	/**
	 * Non-null while a download runs; onPostExecute clears it so a later click can start a new
	 * one.
	 */
	private DownloadFilesTask downloadTask;

	private AlertDialog activeDialog;
	private Button buttonPositive;
	private Button buttonNegative;
	private ProgressBar progressbarDownloadingND;
	private TextView textViewStatus;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		Bundle extras = getIntent().getExtras();
		if ( extras != null )
		{
			downloadImmediate = extras.getBoolean( DOWNLOAD_IMMEDIATE_KEY );
		}
	}

	@Override
	protected void onResume()
	{
		// A fresh dialog is built on every resume; in immediate mode its initGui calls
		// downloadNetworkDirectoryData again.
		showDownloadDialog();
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		// Dismissing on pause pairs with rebuilding in onResume, so one dialog at a time is kept
		// in activeDialog.
		dismissDialog();
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Back goes to the home screen instead of closing this prompt.
		exitApplication();
	}

	private void exitApplication()
	{
		Intent intent = new Intent( Intent.ACTION_MAIN );
		intent.addCategory( Intent.CATEGORY_HOME );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity( intent );
	}

	private void dismissDialog()
	{
		if ( activeDialog != null )
		{
			activeDialog.dismiss();
			activeDialog = null;
		}
	}

	public void showDownloadDialog()
	{
		AlertDialog.Builder alert = new AlertDialog.Builder( this );
		final View downloadDialogView = getLayoutInflater().inflate(R.layout.layout_download_nd_dialog, null);

		alert.setView( downloadDialogView );
		activeDialog = alert.create();
		
		// Dummy listeners; the real click handling is attached in initGui so the dialog stays open
	    activeDialog.setButton( DialogInterface.BUTTON_POSITIVE, getString( R.string.nd_download ),
				new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int whichButton )
					{
					}
				} );
		
		// A decline button is added only when the user may postpone the download.
		if(!downloadImmediate)
		{
			activeDialog.setButton( DialogInterface.BUTTON_NEGATIVE, getString(R.string.no),
				new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int whichButton )
					{
						
					}
				} );
		}
		
		activeDialog.setOnCancelListener( new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel( DialogInterface dialog )
			{
				exitApplication();
			}
		} );

		// AlertDialog buttons exist only after show, so the views are looked up and the listeners
		// attached in this callback.
		activeDialog.setOnShowListener( new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow( DialogInterface dialog )
			{
				if ( activeDialog != null)
				{
					initGui( downloadDialogView, activeDialog );
				}
			}
		} );
		
		// Touches outside do not cancel the dialog; cancelling by back leads to exitApplication.
		activeDialog.setCanceledOnTouchOutside( false );
		activeDialog.show();
	}
	
	private void initGui(View downloadDialogView, AlertDialog activeDialog)
	{
		progressbarDownloadingND = ( ProgressBar ) downloadDialogView
				.findViewById( R.id.progressbarDownloadingND );
		textViewStatus = ( TextView ) downloadDialogView.findViewById(R.id.textViewStatus);
		buttonPositive = activeDialog.getButton( AlertDialog.BUTTON_POSITIVE );
		// The same button starts retries after a failed or empty download.
		buttonPositive.setOnClickListener( new View.OnClickListener()
		{

			@Override
			public void onClick( View v )
			{
				downloadNetworkDirectoryData();
			}
		} );
		
		if(downloadImmediate)
		{
			// Immediate mode skips the question and the decline button.
			downloadNetworkDirectoryData();
		}
		else
		{
			textViewStatus.setText( getString( R.string.nd_new_data_available ) );
			
			buttonNegative = activeDialog.getButton( AlertDialog.BUTTON_NEGATIVE );
			buttonPositive.setText( getString( R.string.yes ) );
			buttonNegative.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick( View v )
				{
					// Declining stores the decline date and closes only this activity.
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil( DownloadNetworkDirectoryActivity.this );
					sharedPreferencesUtil.storeUserDeclineUpdateDate();
					
					finish();
				}
			});
		}
	}

	private void downloadNetworkDirectoryData()
	{
		// The buttons stay disabled during the download, and a dialog rebuilt on resume joins the
		// running task, so a second task cannot start in parallel.
		buttonPositive.setEnabled( false );

		if ( buttonNegative != null )
		{
			buttonNegative.setEnabled( false );
		}
		
		textViewStatus.setText( getString( R.string.nd_downloading_msg ) );
		progressbarDownloadingND.setVisibility( View.VISIBLE );
		// Only the first call starts a task; later calls while it runs just refresh the status and
		// progress views.
		if ( downloadTask == null )
		{
			downloadTask = new DownloadFilesTask();
			downloadTask.execute();
		}
	}

	private class DownloadFilesTask extends AsyncTask< Void, Integer, DownloadStatusValues>
	{
		@Override
		protected DownloadStatusValues doInBackground( Void... urls )
		{
			NDWebService networkDirectoryWebService = new NDWebService();
			DownloadStatusValues dataBaseStatus;
			
			int currentDbNumber = networkDirectoryWebService.getCurrentDbNumber();

			// A value of -1 is treated as a failed lookup, and no download is tried.
			if ( currentDbNumber == -1 )
			{
				dataBaseStatus = DownloadStatusValues.DOWNLOADING_FAILED;
			}
			else
			{
				String xmlResponse = networkDirectoryWebService.getDataBaseAsXml( currentDbNumber );
				if ( xmlResponse == null )
				{
					dataBaseStatus = DownloadStatusValues.DOWNLOADING_FAILED;
				}
				else
				{
					XmlParserUtil xmlParserUtil = new XmlParserUtil();
					NDContent networkDirectoryContent = xmlParserUtil.convertXmlToObjects( xmlResponse );
					
					// A null parse result counts as failure. Parsed content without data counts as
					// NO_DATA, as does a save after which the database still holds nothing.
					if ( networkDirectoryContent == null )
					{
						dataBaseStatus = DownloadStatusValues.DOWNLOADING_FAILED;
					}
					else if ( !networkDirectoryContent.hasData() )
					{
						dataBaseStatus = DownloadStatusValues.NO_DATA;
					}
					else
					{
						// Runs on the worker thread; the session comes from the shared database
						// singleton.
						DaoSession session = DataBaseSingelton.getInstance(
								getApplicationContext() ).getDaoSession();

						NDItemDataBaseService networkDirectoryService = new NDItemDataBaseService(
								getApplicationContext(), session );

						networkDirectoryService.saveNetworkDirectoryContent( networkDirectoryContent );

						if ( !networkDirectoryService.hasStoredData() )
						{
							dataBaseStatus = DownloadStatusValues.NO_DATA;
						}
						else
						{
							dataBaseStatus = DownloadStatusValues.SUCCESS;
						}
					}
				}
			}

			return dataBaseStatus;
		}

		@Override
		protected void onProgressUpdate( Integer... progress )
		{
		}

		@Override
		protected void onPostExecute( DownloadStatusValues downloadStatus )
		{
			// Cleared first so a retry click can start a new task.
			downloadTask = null;
			// Views are left alone once the activity is finishing.
			if ( !isFinishing() )
			{
				progressbarDownloadingND.setVisibility( View.GONE );
				switch ( downloadStatus )
				{
					case SUCCESS:
						finish();
						break;

					// Empty and failed downloads re-enable the buttons so the user can retry or
					// decline, each with its own message.
					case NO_DATA:
						buttonPositive.setEnabled( true );
						if ( buttonNegative != null )
						{
							buttonNegative.setEnabled( true );
						}
						
						textViewStatus.setText( getString( R.string.nd_downloading_no_data ) );
						break;

					case DOWNLOADING_FAILED:
						buttonPositive.setEnabled( true );
						if ( buttonNegative != null )
						{
							buttonNegative.setEnabled( true );
						}
						
						textViewStatus.setText( getString( R.string.nd_downloading_failed ) );
						break;
				}
			}

		}
	}
}
