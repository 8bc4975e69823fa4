/*
 * Shows the photos in one asset folder in a swipeable pager, and lets the user toggle captions,
 * share a photo or set it as wallpaper. A string-array resource lists the photos, and each entry
 * becomes a PhotoViewerFragment built by PhotoPagerAdapter. One activity-wide captionsVisible flag
 * is kept across instance state and pushed to pages on scroll, on page selection and from the
 * captions menu item. The wallpaper actions go through requestWallpaperPermission to
 * setAsWallpaper. That method either streams the asset to WallpaperManager or exports a copy to
 * Pictures and opens an ACTION_ATTACH_DATA chooser. wallpaperPending links a direct set to the
 * WALLPAPER_CHANGED receiver, which shows the success toast.
 */
package com.mivorio.dev623844.app842027;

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
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery202858_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

 /**
  * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
  * exists.
  */
 private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
 PhotoPagerAdapter pagerAdapter;
 PhotoViewPager photoPager;
 int lastPosition = -1;
 /**
  * Read in onCreate; while true, the first page shown comes from the "index_position" intent
  * extra.
  */
 private boolean restoreIndexFromIntent = true;
 /**
  * Fixed per instance from DeviceChecks. When false, both wallpaper menu entries are left out and
  * setAsWallpaper does nothing.
  */
 private boolean wallpaperEnabled = !DeviceChecks.isWallpaperUnsupported();
 private boolean shareEnabled = true;
 private boolean captionsEnabled = true;
 /**
  * Set just before a direct WallpaperManager.setStream call. It is cleared either by that call's
  * IOException or by the next wallpaper-changed broadcast.
  */
 private boolean wallpaperPending = false;
 /**
  * Restored from "CaptionState" in onCreate and onRestoreInstanceState, passed to each page built
  * in getItem, and flipped by the captions menu item.
  */
 private boolean captionsVisible;
 /**
  * Stays null until onCreate fetches it, then is handed to every page fragment the adapter
  * creates.
  */
 private PhotoSettings photoSettings;
 /**
  * Static, so every instance of this activity checks the same flags object.
  */
 private static FeatureFlags featureFlags = new FeatureFlags();


 public Gallery202858_Content() {
  // captionsEnabled is true at this point, so captions start visible; onCreate assigns the flag
  // again from saved state.
  captionsVisible = captionsEnabled;
  photoSettings = null;
 }

 /**
  * Positions outside 0..getCount()-1 are ignored, which lets onPageScrolled pass position + 1 on
  * the last page. instantiateItem returns the fragment already held for the position or builds one
  * through getItem.
  */
 private void applyCaptionState(int position, boolean visible, boolean preventAnimation) {
  if(position >= 0 && position < pagerAdapter.getCount()) {
   PhotoViewerFragment page = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, position);
   if(page != null) {
    page.setCaptionVisible(visible, preventAnimation);
   }
  }
 }

 /**
  * Copies the asset's bytes to fileTarget in 8192-byte chunks. If copying fails, the finally block
  * closes whatever streams were opened and the IOException is printed and rethrown, so the caller
  * can delete the partial file.
  */
 private static void copyAssetToFile(AssetFileDescriptor asset, File fileTarget) throws IOException {
  InputStream inputStream = null;
  OutputStream outputStream = null;
  boolean copied = false;

  try {
   byte[] buffer = new byte[8192];
   inputStream = new BufferedInputStream(asset.createInputStream());
   outputStream = new BufferedOutputStream(new FileOutputStream(fileTarget));

   int bytesRead;
   while((bytesRead = inputStream.read(buffer)) != -1) {
    outputStream.write(buffer, 0, bytesRead);
   }
   // Reached only after both streams were opened, so the close calls after the try can use them
   // without null checks.
   copied = true;
  } catch (IOException copyEx) {
   copyEx.printStackTrace();
   throw copyEx;
  } finally {
   // On failure, close whatever was opened before the error is passed on
   if(!copied) {
    try {
     if(inputStream != null) {
      inputStream.close();
     }

     if(outputStream != null) {
      outputStream.close();
     }
    } catch (IOException closeEx) {
     closeEx.printStackTrace();
     throw closeEx;
    }
   }
  }

  try {
   inputStream.close();
   outputStream.close();
  } catch (IOException closeEx) {
   closeEx.printStackTrace();
   throw closeEx;
  }
 }

 private static String uniqueFileUri(String folder, String filename, String extension) {
  String fname = filename + extension;
  File f = new File(folder, fname);

  // i counts up from 1, and f is rebuilt from the new fname before each exists() check.
  for(int i = 0; f.exists(); f = new File(folder, fname)) {
   ++i;
   fname = filename + i + extension;
  }

  return "file://" + folder + File.separator + fname;
 }

 private Uri exportPhotoToPictures(int photo, boolean newName) {
  String photoAssetPath = getPhotoAssetPath(photo);
  if(photoAssetPath != "") {
   Uri assetUri = Uri.parse(photoAssetPath);
   if(assetUri != null) {
    String assetName = assetUri.getLastPathSegment();
    // The extension keeps its dot; for example, "car.jpg" gives ".jpg".
    String assetExtension = assetName.substring(assetName.lastIndexOf("."));
    String extension;
    String name;
    File directory;
    Uri newUri;
    if(newName) {
     if(assetName != null && !"".equals(assetName)) {
      extension = assetName.substring(assetName.lastIndexOf("."));
      name = "wallpaper";
     } else {
      name = "wallpaper";
      extension = ".jpg";
     }
    } else if(assetName != null && !"".equals(assetName)) {
     extension = assetExtension;
     name = assetName;
    } else {
     name = "image";
     extension = ".jpg";
    }

    // The public Pictures directory API exists from API 8; older systems build the same path under
    // the external storage root.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
     directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Super Car Wallpaper");
    } else {
     directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Super Car Wallpaper");
    }

    // Created on demand, together with any missing parent folders.
    if(!directory.exists()) {
     directory.mkdirs();
    }

    String parentPath = directory.getAbsolutePath();
    if(parentPath != null) {
     parentPath = uniqueFileUri(parentPath, name, extension);
    }

    if(parentPath != null) {
     newUri = Uri.parse(parentPath);
    } else {
     newUri = null;
    }

    File newFile = null;
    if(newUri != null) {
     newFile = new File(newUri.getPath());
    }

    if(newFile != null) {
     try {
      AssetFileDescriptor assetDescriptor = this.getResources().getAssets().openFd(photoAssetPath);
      copyAssetToFile(assetDescriptor, newFile);
      // Tells the media scanner about the new file so that it is indexed in MediaStore.
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      mediaScanIntent.setData(newUri);
      sendBroadcast(mediaScanIntent);
     } catch (IOException ex) {
      ex.printStackTrace();
      newFile.delete();
     }
    }

    // The URI is returned even when the copy threw, but then the partial file is deleted, so callers
    // have to check that the file exists. setAsWallpaper does this before inserting into MediaStore.
    return newUri;
   }
  }

  return null;
 }

 /**
  * Wraps an ACTION_SEND image/jpeg intent in a chooser. The stream is a content URI on the app's
  * FileAssetProvider, with the asset path appended. Returns null when sharing is off or the photo
  * has no asset path.
  */
 private Intent createShareIntent(int photo) {
  Intent shareIntent = null;
  if(this.shareEnabled) {
   if(this.shareEnabled) {
    shareIntent = new Intent(Intent.ACTION_SEND);
    shareIntent.setType("image/jpeg");
    String photoAssetPath = this.getPhotoAssetPath(photo);
    if(photoAssetPath != "") {
     shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app842027.provider.FileAssetProvider/" + photoAssetPath));
    } else {
     shareIntent = null;
    }
   }

   if(shareIntent != null) {
    shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
   }
  }

  return shareIntent;
 }

 @Override
 protected final String getActivityTitle() {
  return this.getString(R.string.Gallery202858_activity_title);
 }

 @Override
 protected final boolean isDetailActivity() {
  return true;
 }

 @Override
 protected final void inflateLayout() {
  setContentView(R.layout.photo_main);
 }

 @Override
 protected final String getActivityType() {
  return "Photo";
 }

 @Override
 public final String[] getActivityClasses() {
  return this.getResources().getStringArray(R.array.activity_000_classes);
 }

 @Override
 protected final int getThemeStyle() {
  // Swaps the two unpinned detail themes for their pinned counterparts; any other theme from the
  // base class is returned unchanged.
  int theme = super.getThemeStyle();
  if(theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
   theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
  } else if(theme == R.style.DetailOverrides_UnpinnedNoImage) {
   theme = R.style.DetailOverrides_PinnedNoImage;
  }
  return theme;
 }

 @Override
 public final void showAds() {
  super.showAds();
  // Attaches the content banner to contentAdLayout after the base class has shown its ads;
  // onCreate sets up the same banner.
  AdHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
 }

 @Override
 protected final boolean isMenuEnabled() {
  return featureFlags.isEnabled(this, "none");
 }

 @Override
 public void onBackPressed() {
  super.onBackPressed();
 }

 /**
  * Maps a pager index to its asset path. For example, index 0 with entry "a.jpg" gives
  * "Gallery202858/gallery_842027_623844_202858/a.jpg". Returns "" for an index out of range or an
  * empty entry, and callers test for "" before opening the asset.
  */
 private String getPhotoAssetPath(int photo) {
  String assetFilename = "";
  String[] photoFiles = this.getResources().getStringArray(R.array.Gallery202858_photo_files);
  if(photo >= 0 && photo < photoFiles.length) {
   String file = photoFiles[photo];
   if(file != "") {
    assetFilename = "Gallery202858/gallery_842027_623844_202858/" + file;
   }
  }

  return assetFilename;
 }


 /**
  * Before Gingerbread, unless WallpaperHelper prefers a chooser, the asset is streamed straight to
  * WallpaperManager. Otherwise a copy is exported, a MediaStore content URI is found or created
  * for it, and an ACTION_ATTACH_DATA chooser is started. It is called only from the permission
  * flow.
  */
 private void setAsWallpaper(int photo) {
  Intent chooser;

  if(this.wallpaperEnabled && Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser()) {
   if(this.wallpaperEnabled) {
    String assetPath = this.getPhotoAssetPath(photo);
    if(assetPath != "") {
     try {
      // Set before setStream so the receiver shows the success toast when the change broadcast
      // arrives; the catch clears it again so no success toast follows the failure toast.
      this.wallpaperPending = true;
      InputStream stream = this.getResources().getAssets().open(assetPath);
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
      try {
       wallpaperManager.setStream(stream);
      } finally {
       stream.close();
      }
      this.getString(R.string.Gallery202858_activity_title);
     } catch (IOException ioEx) {
      this.wallpaperPending = false;
      Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
     }
    }
   }
  } else if(this.wallpaperEnabled) {
   String assetPath = this.getPhotoAssetPath(photo);
   if(assetPath != "") {

    // wallpaperEnabled is true in this branch, so the copy is named wallpaper.ext, then
    // wallpaper1.ext and so on.
    Uri newWallpaperUri = this.exportPhotoToPictures(photo, this.wallpaperEnabled);
    File file = new File(newWallpaperUri.getPath());
    String filePath = file.getAbsolutePath();
    Uri contentUri = null;
    // Looks for an existing MediaStore row whose DATA column equals the file path; if the scanner
    // has already indexed the file, its _ID gives the content URI.
    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
     new String[] { BaseColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
     new String[] { filePath }, null);

    if (c != null && c.moveToFirst()) {
     int id = c.getInt(c
      .getColumnIndex(BaseColumns._ID));
     Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
     contentUri = Uri.withAppendedPath(baseUri, "" + id);
    } else if (file.exists()) {
     ContentValues values = new ContentValues();
     values.put(MediaStore.Images.ImageColumns.DATA, filePath);
     contentUri = getContentResolver().insert(
      MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
    if (c != null) {
     c.close();
    }

    if (contentUri != null) {

     Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
     intent.setDataAndType(contentUri, "image/*");
     intent.putExtra("mimeType", "image/*");
     // The grant flags give the app chosen in the chooser access to the MediaStore URI.
     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
     chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
     chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
     this.getString(R.string.Gallery202858_activity_title);

     try {
      this.startActivity(chooser);
     } catch (ActivityNotFoundException notFoundEx) {
      // When nothing can handle the chooser, WallpaperHelper's fallback is shown if it has one.
      // Otherwise the asset is streamed straight to WallpaperManager, as in the old-platform
      // branch.
      if(WallpaperHelper.hasFallback()) {
       WallpaperHelper.showFallback(this);
      } else {
       try {
        if(assetPath != "") {
         // No activity can handle the chooser, set the wallpaper directly
         try {
          this.wallpaperPending = true;
          InputStream stream = this.getResources().getAssets().open(assetPath);
          WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
          try {
           wallpaperManager.setStream(stream);
          } finally {
           stream.close();
          }
          this.getString(R.string.Gallery202858_activity_title);
         } catch (IOException ioEx) {
          this.wallpaperPending = false;
          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
         }
        }
       } catch (NullPointerException ignored) {
        // Ignored
       }
      }
     }
    }
   }
  }
 }




 /**
  * Reacts to ACTION_WALLPAPER_CHANGED by showing a success toast, but only while wallpaperPending
  * is set. A change made while no direct set is pending produces no toast.
  */
 private final class WallpaperSetReceiver extends BroadcastReceiver {
   private WallpaperSetReceiver() {
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
    if(Gallery202858_Content.this.wallpaperPending) {
     Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
     Gallery202858_Content.this.wallpaperPending = false;
    }

   }
 }

 /**
  * Supplies one PhotoViewerFragment per entry in the photo files array. It keeps weak references
  * by position so the captions toggle can reach pages already built without holding them after the
  * pager releases them.
  */
 public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
   /**
    * Entries are replaced in instantiateItem and cleared in destroyItem. A cleared entry stays in
    * the map, and its get() returns null.
    */
   Map<Integer, WeakReference<Fragment>> pageFragments;

   public PhotoPagerAdapter(FragmentManager fragmentManager) {
    super(fragmentManager);
    this.pageFragments = new HashMap<Integer, WeakReference<Fragment>>();
   }

   @Override
   public final void destroyItem(ViewGroup container, int position, Object object) {
    super.destroyItem(container, position, object);
    WeakReference<Fragment> page = this.pageFragments.get(position);
    if(page != null) {
     page.clear();
    }

   }

   @Override
   public final int getCount() {
    // Read from resources on each call. getItem indexes the titles and captions arrays with the
    // same position, so each needs at least this many entries.
    return Gallery202858_Content.this.getResources().getStringArray(R.array.Gallery202858_photo_files).length;
   }

   @Override
   public final Fragment getItem(int position) {
    Fragment photoViewer = null;
    Resources resources = Gallery202858_Content.this.getResources();
    if(resources != null) {
     String[] photoFiles = resources.getStringArray(R.array.Gallery202858_photo_files);
     String[] photoTitles = resources.getStringArray(R.array.Gallery202858_photo_titles);
     String[] photoCaptions = resources.getStringArray(R.array.Gallery202858_photo_captions);
     if(photoFiles != null && photoTitles != null && photoCaptions != null) {
      // Uses the same folder prefix as getPhotoAssetPath, so the page shows the same asset that
      // share and wallpaper use.
      photoViewer = PhotoViewerFragment.newInstance("Gallery202858/gallery_842027_623844_202858/" + photoFiles[position], photoTitles[position], photoCaptions[position], Gallery202858_Content.this.captionsVisible, Gallery202858_Content.this.photoSettings);
     }
    }

    return photoViewer;
   }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
     // The base class returns the fragment it already holds for the position or a new one from
     // getItem.
     Object result = super.instantiateItem(container, position);
     if(result != null) {
      PhotoViewerFragment page = (PhotoViewerFragment)result;
      // Any earlier reference for this position is cleared before the new one replaces it.
      WeakReference<Fragment> existingPage = this.pageFragments.get(position);
      if(existingPage != null) {
       existingPage.clear();
      }

      this.pageFragments.put(position, new WeakReference<Fragment>(page));
     }

     return result;
    }
 }

 @Override
 protected void onPause() {
  super.onPause();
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
 public void onSaveInstanceState(Bundle out) {
  // Saves the caption flag under "CaptionState"; onCreate and onRestoreInstanceState read it back
  // with a default of true.
  super.onSaveInstanceState(out);
  if(out != null) {
   out.putBoolean("CaptionState", this.captionsVisible);
  }

 }

 @Override
 protected void onStop() {
  super.onStop();
 }

 @Override
 protected void onRestoreInstanceState(Bundle state) {
  if(state != null) {
   this.captionsVisible = state.getBoolean("CaptionState", true);
  }

  super.onRestoreInstanceState(state);
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  // The caption flag is set before the adapter exists, so the first pages are built with the right
  // state. The adapter is attached before setCurrentItem so the intent's index can take effect.
  super.onCreate(savedInstanceState);
  this.setupToolbar();
  if(savedInstanceState != null) {
   this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
  } else {
   this.captionsVisible = captionsEnabled;
  }

  this.photoSettings = PhotoSettings.getInstance(this);
  IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
  this.registerReceiver(this.wallpaperReceiver, wallpaperIntentFilter);
  this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
  this.photoPager = this.findViewById(R.id.pager);
  // Set the margin between pages as 16 dips.
  this.photoPager.setPageMargin((int) TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, 16, this.getResources().getDisplayMetrics()));
  this.photoPager.setAdapter(this.pagerAdapter);
  this.photoPager.setOnPageChangeListener(this);
  int initialPosition = -1;
  if(this.restoreIndexFromIntent) {
   Bundle extras = this.getIntent().getExtras();
   if(extras != null) {
    // A missing extra gives -1, in which case the pager stays on its first page.
    initialPosition = extras.getInt("index_position", -1);
   }

   if(initialPosition != -1) {
    // false jumps to the page without the scroll animation.
    this.photoPager.setCurrentItem(initialPosition, false);
   }
  }

  AdHelper.setupBanner(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
 }

 @Override
 public void onDestroy() {
  super.onDestroy();
  this.unregisterReceiver(this.wallpaperReceiver);

 }

 @Override
 public final void onPageScrollStateChanged(int state) {
 }

 @Override
 public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  // Each scroll callback pushes the shared caption state to the page at position and to the one to
  // its right, so a page sliding in matches the current setting.
  this.applyCaptionState(position, captionsVisible, false);
  this.applyCaptionState(position + 1, captionsVisible, false);
 }

 @Override
 public final void onPageSelected(int position) {
  this.photoPager.activeView = null;
  this.applyCaptionState(position, captionsVisible, false);
 }

 /**
  * Context menu entries are told apart by group id in onContextItemSelected, not by item id.
  */
 private static final int MENU_GROUP_WALLPAPER_ID = 1;


 private static final int MENU_GROUP_SHARE_ID = 3;

 @Override
 public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
  super.onCreateContextMenu(menu, v, menuInfo);
  menu.setHeaderTitle(R.string.photo_context_menu_title);
  if(this.wallpaperEnabled) {
   menu.add(MENU_GROUP_WALLPAPER_ID, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
  }

  if(this.shareEnabled) {
   menu.add(MENU_GROUP_SHARE_ID, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
  }

 }

 @Override
 public boolean onContextItemSelected(MenuItem item) {
  int activeFragmentIndex = this.photoPager.getCurrentItem();
  if(activeFragmentIndex != -1) {
   int groupId = item.getGroupId();
   switch (groupId) {
    case MENU_GROUP_WALLPAPER_ID:
     if (this.wallpaperEnabled) {
      this.requestWallpaperPermission();
      }
     return true;
    case 2:
     // Nothing to do for this group
     return true;
    case MENU_GROUP_SHARE_ID:
     if (this.shareEnabled) {
      Intent shareIntent = this.createShareIntent(activeFragmentIndex);
      if (shareIntent != null) {
       this.startActivity(shareIntent);
       }
      }
     return true;
    default:
     return super.onContextItemSelected(item);
   }
  }
  return super.onContextItemSelected(item);
 }

 @Override
 public boolean onCreateOptionsMenu(Menu menu) {
  this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
  if(menu != null) {
   if(!this.captionsEnabled) {
    menu.removeItem(R.id.captions);
   }

   if(!this.wallpaperEnabled) {
    menu.removeItem(R.id.set_as_wallpaper);
   }
  }

  MenuItem shareMenuItem;
  if(shareEnabled) {
   shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
   if(shareMenuItem != null) {
    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

    if(shareMenuItem != null) {
     shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
     shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
    }

   }
  }

  return super.onCreateOptionsMenu(menu);
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  int selectedItemId = item.getItemId();
  switch (selectedItemId) {
   case R.id.captions:
    // The current page gets true for preventAnimation and the other held pages get false. Pages
    // whose reference was cleared are skipped and pick up the new flag from getItem when rebuilt.
    this.captionsVisible = !this.captionsVisible;
    int activeFragmentIndex = this.photoPager.getCurrentItem();
    this.applyCaptionState(activeFragmentIndex, this.captionsVisible, true);
    for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
     WeakReference<Fragment> pageRef = this.pagerAdapter.pageFragments.get(i);
     PhotoViewerFragment pageFragment = (PhotoViewerFragment)(pageRef != null ? pageRef.get() : null);
     if (i != activeFragmentIndex && pageFragment != null) {
      pageFragment.setCaptionVisible(this.captionsVisible, false);
     }
    }
    return true;
   case R.id.set_as_wallpaper:
    this.requestWallpaperPermission();
    return true;
   case R.id.share:
    this.startActivity(createShareIntent(this.photoPager.getCurrentItem()));
    return true;
   default:
    break;
  }
  return super.onOptionsItemSelected(item);
 }



 // Request code passed to the permission request and its callback.
 private int permissionRequestCode;

 /**
  * Ends in setAsWallpaper for the current page. That happens at once if WRITE_EXTERNAL_STORAGE is
  * already granted, or later through onRequestPermissionsResult with request code 2. When a
  * rationale is due, a dialog comes first, and only its OK button triggers the request.
  */
 private void requestWallpaperPermission() {
  // Ask for the WRITE_EXTERNAL_STORAGE permission, identified by permissionRequestCode in the callback
  permissionRequestCode = 2;
  if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
   if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
    // Explain why the permission is needed before asking again
    String text = getString(R.string.file_save_permission_request);
    DialogInterface.OnClickListener handler = new DialogInterface.OnClickListener() {
     @Override
     public final void onClick(DialogInterface dialog, int button) {
      if(button == DialogInterface.BUTTON_POSITIVE) {
       // User pressed OK -> continue
       ActivityCompat.requestPermissions(Gallery202858_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
       return;
       }
      }
     };
    new android.support.v7.app.AlertDialog.Builder(this).setMessage(text).setPositiveButton(android.R.string.ok, handler).setNegativeButton(android.R.string.cancel, handler).create().show();
   } else {
    // No rationale needed, request the permission directly.
    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }
  } else {
   // Permission has already been granted, set the wallpaper straight away.
   this.setAsWallpaper(photoPager.getCurrentItem());
   }
 }

 @Override
 public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  switch (requestCode) {
   case 2:
    // If request is cancelled, the result arrays are empty.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
     this.setAsWallpaper(photoPager.getCurrentItem());
    }
    return;
   default:
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
 }
}
