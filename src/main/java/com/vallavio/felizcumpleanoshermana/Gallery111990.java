/*
 * Shows bundled photo assets as a thumbnail grid and lets the user open any of them, set it as
 * wallpaper or share it. onCreate sizes square cells from the display and wires up
 * ThumbnailAdapter, which fetches thumbnails through ImageCache and opens the detail activity with
 * the tapped index. Long-press menus carry the position as the item id and the action as the group
 * id. onContextItemSelected gates wallpaper behind the storage permission, keeping the position in
 * pendingItemId for onRequestPermissionsResult. setPhotoAs either writes the asset to
 * WallpaperManager or exports it for a "set as" chooser, and wallpaperPending limits
 * WallpaperReceiver's toast to changes started here.
 */
package com.vallavio.felizcumpleanoshermana;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery111990 extends AndromoActivity
{
	/**
	 * Custom RecyclerView.Adapter implementation for the index view.
	 */
	public final class ThumbnailAdapter extends RecyclerView.Adapter
	{
	    private ImageCache imageCache = null;
		/**
		 * Resolved when the adapter is constructed, through the enclosing activity's resources.
		 * Its length is the item count, and each entry is appended to THUMBNAIL_DIR to form a
		 * thumbnail's asset path.
		 */
		String[] photoFiles = getResources().getStringArray(R.array.Gallery111990_photo_index_files);
		
		/**
		 * The holder is itself the click and context-menu listener, so it reads the item's adapter
		 * position when the event fires rather than keeping the position it had when bound.
		 */
		public final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
		    ImageView thumbnail = null; 
		    
		    public ThumbnailHolder(View view)
		    {
		        super(view);
		       
		        view.setOnClickListener(this);
		        // The menu listener is attached only when at least one of the two menu actions is
		        // on; otherwise a long press shows no menu.
		        if (wallpaperEnabled || shareEnabled) {
		        	view.setOnCreateContextMenuListener(this);
		        }
		        thumbnail = view.findViewById(R.id.thumbnail);
		        if(thumbnail != null) {
		            // Forces each cell to a square of thumbSize pixels. onCreate computes
		            // thumbSize before the adapter exists, so every holder sees the final value.
		            thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
		        }
		    }
		    
		    @Override
		    public final void onClick(View view) {
		    	// getAdapterPosition() may be RecyclerView.NO_POSITION (-1) while the item is
		    	// being removed; the value is passed on unchanged.
		    	int position = getAdapterPosition();
		    	final String className = "com.vallavio.felizcumpleanoshermana.Gallery111990_Content";
		        // The detail activity is resolved by name at run time; if that class cannot be
		        // loaded, the tap does nothing.
		        try {
					Intent nextActivity = new Intent(Gallery111990.this, Class.forName(className));
					// With FLAG_ACTIVITY_CLEAR_TOP, an already running detail activity in this
					// task is brought forward and the activities above it are cleared, instead of
					// a second copy being stacked.
					nextActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					nextActivity.putExtra("index_position", position);
					ActivityLauncher.launch(Gallery111990.this, nextActivity);
		        }
		        catch (ClassNotFoundException exception) {
		        }
		    }
			
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// Encodes the adapter position as the menu item id and the action as the group id
				// (1 wallpaper, 3 share). onContextItemSelected decodes both and treats an id of
				// -1 as no position.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}		
			}
		}

		private Context context;
		private final LayoutInflater inflater;
		
		public ThumbnailAdapter(Context context) {
		    this.context = context;
		    this.inflater = LayoutInflater.from(context);
		    this.imageCache = ImageCache.getInstance(context);
		}

		@Override
		public final int getItemCount() {
		    return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		    ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
		    
		    if (thumbHolder != null && thumbHolder.thumbnail != null) {
		        // For an entry "a.jpg", the key is THUMBNAIL_DIR + "a.jpg". That same string is
		        // the cache key, the request path and the view's tag.
		        final String filename = THUMBNAIL_DIR + photoFiles[position];
		        ImageRequest imageRequest = new ImageRequest(thumbHolder.thumbnail, filename);
		        // The tag records which file this view is waiting for, and a recycled holder gets
		        // a new tag. On a cache hit the bitmap is shown at once and the tag is cleared. On
		        // a miss the tag stays set and the ImageRequest holding this view and filename is
		        // left with the cache.
		        thumbHolder.thumbnail.setTag(filename);
		        BitmapDrawable bitmap = imageCache.getBitmap(filename, imageRequest);
		        if (bitmap != null) {
		            thumbHolder.thumbnail.setImageDrawable(bitmap);
		            thumbHolder.thumbnail.setTag(null);
		        }
		    }
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		    // attachToRoot is false because the RecyclerView adds the cell view itself.
		    final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
		    return new ThumbnailHolder(view);
		}
	}
	
	/**
	 * Reacts only while wallpaperPending is set, so wallpaper changes made outside this activity
	 * show no toast. Clearing the flag means one request gives at most one toast.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	private static final int LAYOUT_LINEAR = 0;
	
	private static final int LAYOUT_GRID = 1;
	
	/**
	 * Marks layoutSetting as not yet loaded, so onCreate loads it only once per instance.
	 */
	private static final int NULL_SETTING = -1;
	
	/**
	 * Asset-relative folder of the full-size photos; getPhotoPath prefixes it to entries of the
	 * photo_files array.
	 */
	final static String PHOTO_DIR = "Gallery111990/gallery_696605_571259_111990/";
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	ThumbnailAdapter adapter;
	
	// load image thumbnail icons from this directory
	private final static String THUMBNAIL_DIR = "Gallery111990/gallery_696605_571259_111990/";
	
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ThemeChecker parentHelper = new ThemeChecker();
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * The loaded value is only stored here; the choice of layout manager in onCreate is driven by
	 * layoutType.
	 */
	int layoutSetting = NULL_SETTING;
	private int thumbSize = 0;
	private int spanCount = 0;
	
	/**
	 * The request code and the photo position are saved before asking for storage permission, so
	 * onRequestPermissionsResult can resume the same action once the system dialog returns.
	 */
	int permissionRequestCode;
	private int pendingItemId;
	
	/**
	 * Read once when the activity object is created; both the context menu and setPhotoAs check
	 * it.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	
	private boolean shareEnabled = true;
	
	/**
	 * Set just before a wallpaper write and cleared either on failure or by WallpaperReceiver
	 * after its toast.
	 */
	private boolean wallpaperPending = false;
	
	private int layoutType = LAYOUT_GRID;
	
	private int lastPosition = -1;
	
    private Uri exportPhoto(int position, boolean makeWallpaper)
    {
    	String inFile;
        Uri inUri = null;
        Uri outUri = null;
        File outFile = null;
        
        // full path to asset file
        inFile = getPhotoPath(position);
        
        // getPhotoPath returns this literal for an empty entry.
        if (inFile != "" && (inUri = Uri.parse(inFile)) != null) {
	        // use asset file name as base file name
	        String fileName = inUri.getLastPathSegment();
	        // The extension keeps its dot: an asset named "x.png" gives ".png".
	        String fileExt = fileName.substring(fileName.lastIndexOf("."));
	        String outFileName = "image";
			
			// create output file name
			if (makeWallpaper) {
				outFileName = "wallpaper";
				if (fileName != null && !"".equals(fileName)) {
					fileExt = fileName.substring(fileName.lastIndexOf("."));
				} else {
					fileExt = ".jpg";
				}
			} else {
	        	if (fileName != null && !"".equals(fileName)) {
	        		outFileName = fileName;
	        	} else {
	        		outFileName = "image";
	        		fileExt = ".jpg";
	        	}
			}
			
	        // copy the asset file to the local picture directory
	        File outDir;
	        // From API 8 the public Pictures directory comes from the platform; older versions
	        // build the same layout by hand under external storage.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        	outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Feliz Cumpleaños Hermana");
	        }
	        else {
	        	outDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Feliz Cumpleaños Hermana");
	        }
	        
	        // mkdirs also creates any missing parent folders on the first export.
	        if (!outDir.exists()) {
	        	outDir.mkdirs();
	        }
	        
	        final String dstDir = outDir.getAbsolutePath();        
	        String dstFileName = null;
	        if (dstDir != null) {
	        	dstFileName = uniqueFileName(dstDir, outFileName, fileExt);
	        }
	
	        if (dstFileName != null && (outUri = Uri.parse(dstFileName)) != null) {
	        	outFile = new File(outUri.getPath());
	
		        try {
		            // copy asset file to local picture directory
		            if (outFile!= null) {
			            AssetFileDescriptor inFd = getResources().getAssets().openFd(inFile);
				        copyStream(inFd, outFile);
		            }
		            
		            // The media scanner broadcast makes the new file visible to gallery apps and
		            // to the MediaStore query in setPhotoAs.
		            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outUri));
		            
		        } catch (IOException e) {
		            e.printStackTrace();
		            // drop a missing or partial copy, so setPhotoAs finds no file to offer
		            outFile.delete();
		        }
			}
        }
		
		return outUri;
    }
	
    /**
     * Maps a position to an asset path under PHOTO_DIR, or to "" for a blank entry. Positions come
     * from the thumbnail list, so photo_files is indexed in step with photo_index_files. A
     * position outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
		String[] fileArray = getResources().getStringArray(R.array.Gallery111990_photo_files);
		if (!"".equals(fileArray[position])) {
			return PHOTO_DIR + fileArray[position];
		} else {
			return "";
		}
    }

	private static String uniqueFileName(String path, String filename, String ext) {
	    String fileName = filename + ext;
	    File file = new File(path, fileName);
	    int index = 0;
	    while (file.exists()) {
	        index++;
	        fileName = filename + index + ext;
	        file = new File(path, fileName);
	    }
	
	    return "file://" + path + File.separator + fileName;
	}
	
	/**
	 * Copies the asset in 8 KB chunks and closes both streams in finally. An IOException from the
	 * copy or from closing is logged and rethrown to exportPhoto, which deletes the output file.
	 */
	private static void copyStream(AssetFileDescriptor assetFd, File outFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
	
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(outFile));
			
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Takes one of two routes. Below API 9, unless the device needs a chooser, the asset stream
	 * goes straight to WallpaperManager. Otherwise the photo is exported, found or added in
	 * MediaStore by its file path, and offered through an ACTION_ATTACH_DATA chooser. Both routes
	 * do nothing when wallpaper is disabled or the entry is blank.
	 */
	private void setPhotoAs(int position) {
		Intent chooserIntent = null;
		String inFile;
		String outFile;
		Uri outUri = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceUtils.requiresChooser()) // API lvl 7-8
		{
			if (wallpaperEnabled) {
				// try to load the image asset
                inFile = getPhotoPath(position);
                if (inFile != "") {
	                try {
	                	// Set before the write so the receiver recognises the resulting broadcast;
	                	// the catch below clears it again if reading or writing fails.
	                	wallpaperPending = true;
	            		final InputStream imageStream = getResources().getAssets().open(inFile);
	            		try {
	            			WallpaperManager.getInstance(this).setStream(imageStream);
	            		} finally {
	            			imageStream.close();
	            		}
	            		
	            		getActivityTitleForAnalytics();
	            		AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", inFile);
	            		AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
	        		} catch (IOException e) {
	        			wallpaperPending = false;
	            		Toast.makeText(Gallery111990.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	        		}
                }
			}
		}
		else // use the "set picture as" chooser
		{
			if (wallpaperEnabled) {
                inFile = getPhotoPath(position);
				if (inFile != "") {
					Uri imgUri;
					// wallpaperEnabled is true in this branch, so the export is always named
					// "wallpaper" plus the asset's extension.
					outUri = exportPhoto(position, wallpaperEnabled);
					File imgFile = new File(outUri.getPath());
					outFile = imgFile.getAbsolutePath();
	
					// Looks for an existing MediaStore row whose DATA column equals the exported
					// absolute path. A row with id 42 gives EXTERNAL_CONTENT_URI + "/42".
					final Cursor cr = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
																 new String[] { ImageColumns._ID },
																 ImageColumns.DATA + "=? ",
																 new String[] { outFile },
																 null);
	
					if (cr != null && cr.moveToFirst()) {
						int id = cr.getInt(cr.getColumnIndex(ImageColumns._ID));
						imgUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id) );
					} else if (imgFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(Media.DATA, outFile);
						imgUri = getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
					} else {
						imgUri = null;
					}
					if (cr != null) {
						cr.close();
					}
	
					if (imgUri != null) {
						// ACTION_ATTACH_DATA with an image type lists the apps that accept a
						// picture to use elsewhere; the "mimeType" extra repeats the type for
						// receivers that read it from extras.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(imgUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            		getActivityTitleForAnalytics();
	            		AnalyticsTracker.trackLabeledEvent("Photo", "Set picture as", inFile);
	            		AnalyticsTracker.trackEvent("Photo", "Set picture as");
	
						try {
							startActivity(chooserIntent);
						} catch (ActivityNotFoundException e) {
							// Activity picker failed to launch
							if (DeviceUtils.hasFallbackDialog()) {
								DeviceUtils.showFallbackDialog(this);
							} else {
								try {
		                            // try to load the image asset
		                            if (inFile != "") {
		                                try {
		                                	wallpaperPending = true;
		                            		final InputStream imageStream = getResources().getAssets().open(inFile);
		                            		try {
		                            			WallpaperManager.getInstance(this).setStream(imageStream);
		                            		} finally {
		                            			imageStream.close();
		                            		}
		                            		
		                            		getActivityTitleForAnalytics();
		                            		AnalyticsTracker.trackLabeledEvent("Photo", "Set as wallpaper", inFile);
		                            		AnalyticsTracker.trackEvent("Photo", "Set as wallpaper");
		                        		} catch (IOException exception) {
		                        			wallpaperPending = false;
		                            		Toast.makeText(Gallery111990.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                        		}
		                            }
								} catch (NullPointerException exception) {
								} 
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery111990_activity_title);
	} // END getActivityTitleForAnalytics

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	} // END getActivityTypeForAnalytics

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	} // END isDetailActivity


	@Override
	protected boolean isParentReachable()
	{
		// Whether up-navigation to a parent is offered is decided by the shared ThemeChecker for
		// the "material" theme.
		return parentHelper.canReachParent(this, "material");
	} // END isParentReachable


	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	} // END isToolbarEnabled

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();		
	} // END onBackPressed


	/**
	 * Decodes the menu built in onCreateContextMenu: the item id is the photo position and the
	 * group id is the action. An id of -1 and unknown groups go to the superclass, while group 2
	 * is consumed without any action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean handled;
		int position = item.getItemId();
		if (position != -1) {
			switch (item.getGroupId()) {
				// Wallpaper
				case 1:
					if (wallpaperEnabled) {
	                    // Check runtime external storage write permission
	                    permissionRequestCode = 2;
	                    pendingItemId = position;
	                    // Without the permission, the request is started and the method returns;
	                    // setPhotoAs later runs from onRequestPermissionsResult if access is
	                    // granted. If the permission is already granted, setPhotoAs runs at once.
	                    if (ContextCompat.checkSelfPermission(this,
	                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                            != PackageManager.PERMISSION_GRANTED) {
	                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
	                            // display explanation to user
	                            DialogInterface.OnClickListener returnListener = new DialogInterface.OnClickListener() {
	                                // Only OK asks for the permission; Cancel just closes the
	                                // dialog, and the pending wallpaper action is dropped.
	                                public void onClick(DialogInterface dialog, int button) {
	                                    switch (button) {
	                                        case DialogInterface.BUTTON_POSITIVE: {
	                                            ActivityCompat.requestPermissions(Gallery111990.this,
	                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                                    permissionRequestCode);
	                                            break;
	                                        }
	                                    }
	                                }
	                            };
	                            new android.support.v7.app.AlertDialog.Builder(this)
	                                    .setMessage(R.string.file_save_permission_request)
	                                    .setPositiveButton(android.R.string.ok, returnListener)
	                                    .setNegativeButton(android.R.string.cancel, returnListener)
	                                    .show();
	                        } else {
	                            ActivityCompat.requestPermissions(this,
	                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                                    permissionRequestCode);
	                        }
	                        handled = true;
	                        break;
	                    }
						setPhotoAs(position);
					}
					handled = true;
					break;

				case 2:
					handled = true;
					break;

				// Share
				case 3:
					if (shareEnabled) {		
						Intent intent = null;
						if (shareEnabled) {
							// get the share image asset path
							intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("image/jpeg");
							
							String fileName = getPhotoPath(position);
							if (fileName != "") {
								String authority = "content://com.vallavio.felizcumpleanoshermana.provider.FileAssetProvider/";
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(authority + fileName));
								intent = Intent.createChooser(intent, getString(R.string.share_using));
							} else {
								intent = null;
							}
						}
						if (intent != null) {
							startActivity(intent);
						}
					}
					handled = true;
					break;

				default:
					handled = super.onContextItemSelected(item);
					break;
			} // END switch
		} // END if
		else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	} // END onContextItemSelected


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Registered for the activity's whole lifetime and removed in onDestroy, so the receiver
		// exists whenever wallpaperPending can be set.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// load the setting if it has not already been loaded
		if (layoutSetting == NULL_SETTING) {
			layoutSetting = SettingsLoader.loadLayoutSetting(this);
		}

		setToolbarTitle(R.string.Gallery111990_activity_title);

		// handle the grid view
		recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Calculate ideal span (width) for individual items.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example on a 1080×1920 display: thumbSize = min(360, 640) = 360 and spanCount = 3
            // exactly, so it stays 3 with cells of 360. On 1000×1800: thumbSize = 333 and
            // spanCount = 3, but 1000/333.0 ≈ 3.003, so spanCount becomes 4 and thumbSize becomes
            // 1000/4 = 250.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;

            // Ensure the columns fill the entire screen width.
            if (spanCount < display.getWidth() / (double)thumbSize) {
                ++spanCount;
            }
            thumbSize = display.getWidth() / spanCount;
            
            recyclerView.setHasFixedSize(true);
            
	        // layoutType is fixed at LAYOUT_GRID by its initializer, so a grid with spanCount
	        // columns is built. The other branches give a single-column list.
	        switch (layoutType) {
	        case LAYOUT_LINEAR:
	            layoutManager = new LinearLayoutManager(this);
	            break;
	
	        case LAYOUT_GRID:
	            layoutManager = new GridLayoutManager(this, spanCount);
	            break;
	            
	        default:
	            layoutManager = new LinearLayoutManager(this);
	        }
	        recyclerView.setLayoutManager(layoutManager);
	        
	        // Created only after thumbSize is final, because each ThumbnailHolder reads it when it
	        // is built.
	        adapter = new ThumbnailAdapter(this);
	        
	        if (layoutType == LAYOUT_GRID) {
		        // add spacing between items
		        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
	        }
	        
	        recyclerView.setAdapter(adapter);
		}

		// Ads are loaded into the contentAdLayout container once the list is set up.
		AdLoader.loadAds(this,
				findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
	    return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// de-register the wallpaper change receiver
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
	} // END onPause


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here. A grant resumes setPhotoAs with the
        // position saved in pendingItemId, while a denial or an empty result does nothing.
        switch (requestCode) {
            case 2:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, set the wallpaper
                	setPhotoAs(pendingItemId);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		
	} // END onResume


	@Override
	protected void onStart()
	{
		super.onStart();
		
	} // END onStart


	@Override
	protected void onStop()
	{
		super.onStop();
		
	} // END onStop


	@Override
	protected void setContentView() {
		// Set the main content view.
		setContentView(R.layout.photo_index_main);
	}


	
} // END Gallery111990
