/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails. Tapping a thumbnail
 * opens a detail activity with its position, and a long press offers a wallpaper entry (group 1)
 * and a share entry (group 3). The wallpaper entry first checks the external-storage write
 * permission, keeping the position in pendingPosition across the asynchronous request.
 * setAsWallpaper then either streams the asset straight to WallpaperManager or copies it to a
 * public Pictures folder, registers it with MediaStore and offers it through an ACTION_ATTACH_DATA
 * chooser. A receiver registered in onCreate and removed in onDestroy shows a toast on wallpaper
 * changes while wallpaperSetPending is set.
 */
package com.mivorio.dev623844.app842027;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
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

public class Gallery202858 extends MivorioActivity implements ItemClickListener {

	/**
	 * Computed once when the class loads. It gates setAsWallpaper, the wallpaper context-menu
	 * entry and, together with shareEnabled, whether holders get a context menu at all.
	 */
	private static boolean wallpaperEnabled = (!DeviceChecks.isWallpaperUnsupported());
	/**
	 * Always true here, so every holder gets a context menu with at least the share entry.
	 */
	private static boolean shareEnabled = true;

	private static FeatureFlags featureFlags = new FeatureFlags();

	PhotoAdapter photoAdapter;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;

	/**
	 * -1 marks the key as not yet read; onCreate fills it from OptionsMenuHelper.
	 */
	int appKey = -1;
	private int cachedIndex = -1;
	/**
	 * Set just before a direct WallpaperManager.setStream and cleared on IOException or once the
	 * receiver has shown its toast. The toast therefore appears only after a direct set started
	 * here.
	 */
	private boolean wallpaperSetPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	/**
	 * pendingRequestCode is 2, matching the case in onRequestPermissionsResult. pendingPosition
	 * carries the chosen adapter position until the permission result arrives.
	 */
	int pendingRequestCode;
	private int pendingPosition;

	/**
	 * itemWidth and spanCount are derived from the display in onCreate. A layoutType of 1 selects
	 * the grid; any other value selects a vertical list.
	 */
	private int itemWidth = 0;
	private int spanCount = 0;
	private int layoutType = 1;

	/**
	 * Receives ACTION_WALLPAPER_CHANGED broadcasts through the filter built in onCreate.
	 */
	private final class WallpaperReceiver extends BroadcastReceiver {

		private WallpaperReceiver() {}

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (Gallery202858.this.wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				Gallery202858.this.wallpaperSetPending = false;
			}
		}
	}

	private Uri copyAssetToStorage(int indexPosition, boolean isWallpaper) {

		String assetFilePath = getAssetPath(indexPosition);
		if (assetFilePath != "") {
			Uri uri = Uri.parse(assetFilePath);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				// The extension keeps its dot, so "a.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				// For wallpaper use, only the extension is kept and the base name becomes
				// "wallpaper". Repeated saves then become wallpaper.jpg, wallpaper1.jpg and so on
				// through uniqueFilePath.
				if (isWallpaper) {
					if (filename != null && !"".equals(filename)) {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						extension = ".jpg";
					}
				} else {
					if (filename != null && !"".equals(filename)) {
					} else {
						filename = "image";
						extension = ".jpg";
					}
				}
				File destFolder = null;
				// From FROYO on, the public Pictures directory comes from the platform API; older
				// builds assemble the same path by hand. Both end in the same subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Super Car Wallpaper");
				} else {
					destFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Super Car Wallpaper");
				}
				// Creates any missing parent folders before the file is written.
				if (!destFolder.exists()) {
					destFolder.mkdirs();
				}
				String savePath = null;
				String targetPath = destFolder.getAbsolutePath();
				if ((targetPath != null)) {
					savePath = uniqueFilePath(targetPath, filename, extension);
				}
				File targetFile = null;
				Uri targetUri = null;
				if (savePath != null) {
					targetUri = Uri.parse(savePath);
					if (targetUri != null) {
						targetFile = new File(targetUri.getPath());
					}
				}
				if (targetFile != null) {
					try {
						copyStream(getResources().getAssets().openFd(assetFilePath), targetFile);
						// The scan broadcast lets MediaStore index the new file, so the later DATA
						// query in setAsWallpaper can find its row.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri);
						sendBroadcast(mediaScanIntent);
						return targetUri;
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so setAsWallpaper finds no file to offer.
						targetFile.delete();
					}
				}
				return targetUri;
			}
		}
		return null;
	}

	private static String uniqueFilePath(String path, String filename, String extension) {
		String ret = filename + extension;
		File file = new File(path, ret);
		int count = 0;
		while (file.exists()) {
			count++;
			ret = filename + count + extension;
			file = new File(path, ret);
		}
		return "file://"+path+File.separator+ret;
	}

	/**
	 * Copies in 8 KB chunks until read returns -1, then closes both streams in finally. IO errors
	 * are logged and rethrown; an exception while closing replaces any earlier one.
	 */
	private static void copyStream(AssetFileDescriptor src, File dst) throws IOException {

		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int bytesRead;
			while ((bytesRead = in.read(buffer)) != -1) {
				out.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Looks up the name in Gallery202858_photo_files by the same index the adapter uses for its
	 * own array. The index must lie within that array, and an empty entry yields "", which every
	 * caller checks before going on.
	 */
	private String getAssetPath(int index) {
		String assetPath = "";
		String[] photoFileNames = getResources().getStringArray(R.array.Gallery202858_photo_files);
		if (photoFileNames[index] != "") {
			assetPath = "Gallery202858/gallery_842027_623844_202858/"+photoFileNames[index];
		}
		return assetPath;
	}

	/**
	 * Runs only when wallpaper support is enabled. Old SDKs without a chooser preference set the
	 * wallpaper directly; everything else goes through a copied file and a chooser.
	 */
	private void setAsWallpaper(int photoIndex) {

		if (wallpaperEnabled) {
			// Direct path: the asset stream goes straight to WallpaperManager, and the stream is
			// closed in finally whether or not setStream succeeds.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
				String assetFilePath = getAssetPath(photoIndex);
				if (assetFilePath != "") {
					try {
						wallpaperSetPending = true;
						InputStream is = getResources().getAssets().open(assetFilePath);
						WallpaperManager wpm = WallpaperManager.getInstance(this);
						try {
							wpm.setStream(is);
						} finally {
							is.close();
						}
						getString(R.string.Gallery202858_activity_title);
					} catch (IOException e) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			} else if (wallpaperEnabled) {

				String assetFilePath = getAssetPath(photoIndex);
				if (assetFilePath != "") {

					// copy the asset to SD, attach it to the wallpaper intent
					Uri uri = copyAssetToStorage(photoIndex, wallpaperEnabled/* use wallpaper filename */);

					Uri contentUri = null;
					File file = new File(uri.getPath());
					String filePath = file.getAbsolutePath();
					// Finds the MediaStore row whose DATA column equals the file path; a row with
					// _ID 42 becomes the EXTERNAL_CONTENT_URI followed by /42.
					Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
						contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
					} else if (file.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.Media.DATA, filePath);
						contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (c != null) {
						c.close();
					}

					if (contentUri != null) {
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(contentUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						// Grants read and write access to the content Uri so whichever app the
						// user picks can open the image.
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

						Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK starts the chooser in its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getString(R.string.Gallery202858_activity_title);
						try {
							startActivity(chooserIntent);
						} catch (android.content.ActivityNotFoundException ex) {
							// With no activity to handle the chooser, the helper's fallback is
							// shown if it has one; otherwise the asset is set directly, as in the
							// first branch.
							if(WallpaperHelper.hasFallback()) {

								WallpaperHelper.showFallback(this);

							} else {

								try {
									if (assetFilePath != "") {
										try {
											wallpaperSetPending = true;
											InputStream is = getResources().getAssets().open(assetFilePath);
											WallpaperManager wpm = WallpaperManager.getInstance(this);
											try {
												wpm.setStream(is);
											} finally {
												is.close();
											}
											getString(R.string.Gallery202858_activity_title);
										} catch (IOException e) {
											wallpaperSetPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ignored) {}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getPageTitle() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery202858_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return false;
	}

	@Override
	protected final void inflateLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void onItemClick(int position) {
		try {
			Class targetClass = Class.forName("com.mivorio.dev623844.app842027.Gallery202858_Content");
			Intent i = new Intent(this, targetClass);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.putExtra("index_position", position);
			ActivityLauncher.start(this, i);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected final boolean isMenuEnabled() {
		// The options menu is shown only when the "none" flag reports enabled.
		return featureFlags.isEnabled(this, "none");
	}

	@Override
	public final void showAds() {
		super.showAds();
		/* Add layouts for ad banners here */
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		// The item id carries the adapter position set in onCreateContextMenu. NO_POSITION means the
		// holder had no position, so the item is passed to super.
		int index = item.getItemId();
		if (index == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		// Group ids match ThumbnailHolder.onCreateContextMenu: 1 is wallpaper, 3 is share. Group 2
		// is consumed without any action.
		switch (item.getGroupId()) {
			case 1:

				if (Gallery202858.wallpaperEnabled) {

					// Stored before the permission check so onRequestPermissionsResult can resume
					// with the same position.
					pendingRequestCode = 2;
					pendingPosition = index;
					int permission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (permission != PackageManager.PERMISSION_GRANTED) {
						// should we show an explanation?
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Both dialog buttons share this listener, but only BUTTON_POSITIVE
							// requests the permission; cancel just dismisses.
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE:
											ActivityCompat.requestPermissions(Gallery202858.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
											break;
									}
								}
							};
							String message = getString(R.string.file_save_permission_request);
							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, positiveListener)
									.setNegativeButton(android.R.string.cancel, positiveListener)
									.create()
									.show();
							return true;
						} else {
							// Request the permission. The result will be received
							// onRequestPermissionResult().
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							return true;
						}
					} else {
						// Permission already granted, so the wallpaper flow runs at once.
						setAsWallpaper(pendingPosition);
						return true;
					}
				}
				return true;
			case 2:
				return true;
			case 3:

				if (Gallery202858.shareEnabled) {
					Intent shareIntent = null;
					if (Gallery202858.shareEnabled) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("image/jpeg");
						String shareFilePath = getAssetPath(index);
						if (shareFilePath != "") {
							// Shares a content Uri made of the provider authority plus the asset
							// path, so no file is copied to storage first.
							i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app842027.provider.FileAssetProvider/"+shareFilePath));
							shareIntent = Intent.createChooser(i, getString(R.string.share_using));
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
						return true;
					}
				}
				return true;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregisterReceiver in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		if (appKey == -1) {
			appKey = OptionsMenuHelper.getKey(this);
		}
		setupActivity();

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			// the target width, based on real pixel dimensions
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display defaultDisplay = windowManager.getDefaultDisplay();

			// Target cell size is a third of the smaller screen side. On a 1920x1080 display this
			// gives min(640, 360) = 360; 1920/360 = 5.33, so spanCount rounds up to 6 and
			// itemWidth becomes 1920/6 = 320.
			int targetSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
			itemWidth = targetSize;

			spanCount = defaultDisplay.getWidth() / itemWidth;
			// Rounding spanCount up keeps each cell no wider than the target size.
			if (spanCount < ((double)defaultDisplay.getWidth() / (double)itemWidth)) {
				spanCount = spanCount + 1;
			}
			// Recomputed so the columns split the full width evenly, apart from the integer
			// remainder.
			itemWidth = defaultDisplay.getWidth() / spanCount;

			// use this setting to improve performance if you know that changes
			// in content do not change the layout size of the RecyclerView
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);
			// itemWidth becomes the square thumbnail size, and this activity receives the item
			// clicks.
			photoAdapter = new PhotoAdapter(this, itemWidth, this);
			if (layoutType == 1) {
				// Spacing is added only in the grid layout.
				final float itemSpacing = 4.0f;
				SpacingDecoration sd = new SpacingDecoration(this, itemSpacing);
				recyclerView.addItemDecoration(sd);
			}
			recyclerView.setAdapter(photoAdapter);
		}

		/* Load ads */
		AdHelper.loadAds(this, findViewById(R.id.contentAdLayout));

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver registered in onCreate, so it stops receiving broadcasts once the
		// activity is destroyed.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Reuses the position saved when the wallpaper entry was chosen.
					setAsWallpaper(pendingPosition);
				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Adapter that displays the photo thumbnails of this gallery.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private final LayoutInflater inflater;
		private ItemClickListener listener;
		private int thumbSize;

		/**
		 * Read once in the constructor from photoArrayRes; its length is the item count.
		 */
		String[] photoFiles;
		Resources resources;
		private ImageCache imageCache = null;
		int photoArrayRes = R.array.Gallery202858_photo_index_files;

		public PhotoAdapter(Context ctx, int thumbResSize, ItemClickListener itemClickListener) {
			inflater = LayoutInflater.from(ctx);
			imageCache = ImageCache.getInstance(ctx);
			resources = ctx.getResources();
			photoFiles = resources.getStringArray(photoArrayRes);
			thumbSize = thumbResSize;
			listener = itemClickListener;
		}

		/**
			* Return the number of images available.
		 */
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Load one image per view.
		 * The image needs to be passed as a file name, which is asynchronously loaded
		 * @param holder
		 * @param presentedIndex
		 */
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int presentedIndex) {

			ThumbnailHolder imageHolder = (ThumbnailHolder) holder;
			if (imageHolder != null && imageHolder.thumbnail != null) {

				// Initialise asynchronous loading of the image
				String filename = "Gallery202858/gallery_842027_623844_202858/"+photoFiles[presentedIndex];

				// asynchronously load the image from the file (may come from cache)
				ImageLoadTask imageLoader = new ImageLoadTask(imageHolder.thumbnail, filename);

				// Set file as "tag" to simplify testing in ImageLoadTask and in clearing the ImageView.
				imageHolder.thumbnail.setTag(filename);

				// Use the cached thumbnail right away if there is one
				BitmapDrawable cachedBitmapDrawable = imageCache.loadImage(filename, imageLoader);
				// On a cache hit, the drawable is shown at once and the tag is reset to null. On a
				// miss, the tag keeps the file name and the view is left to imageLoader.
				if (cachedBitmapDrawable != null) {
					imageHolder.thumbnail.setImageDrawable(cachedBitmapDrawable);
					imageHolder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Create a view holder for a single image.
		 * This remains the same throughout the scrolling list of thumbnails.
		 * The image in imageHolder is then replaced.
		 */
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

			// attachToRoot is false because RecyclerView attaches the item view itself.
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView, thumbSize, listener);
		}

		/**
		 * Holds the square thumbnail view of a single photo and handles its clicks
		 * and context menu.
		 */
		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			private ItemClickListener listener;
			ImageView thumbnail = null;

			/**
			 * Every item gets the click listener, but the context menu is attached only if
			 * wallpaper or share is enabled. The thumbnail is forced to a size-by-size square.
			 */
			public ThumbnailHolder(View itemView, int size, ItemClickListener itemClickListener) {

				super(itemView);
				listener = itemClickListener;
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				// Keep track of the image that can be replaced by different generated
				// images.
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(llp);
				}
			}

			/**
			 * When the item is clicked, start the individual file view.
			 */
			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// The position can be RecyclerView.NO_POSITION while the holder is being
					// removed; it is passed on unchanged.
					int position = getAdapterPosition();
					listener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the menu item id so onContextItemSelected can read
				// it back, and the group id tells wallpaper (1) from share (3).
				final int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}
}
