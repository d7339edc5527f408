/*
 * Shows the VideoRecord images passed in the fragment arguments as a two-column grid, newest
 * first, with a banner ad underneath. Clicking a tile opens a full-screen dialog whose ViewPager
 * pages through the same list, starting at the clicked position. Each page offers sharing through
 * a FileProvider URI and, unless the isDown flag was set, a download that copies the file into a
 * "stories save" folder on external storage. onCreate must read the arguments before onViewCreated
 * sorts and binds the list.
 */
package com.dorririo.splitvideo.status;

import static android.content.ContentValues.TAG;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Save.stories20Sy.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorririo.splitvideo.Application;
import com.dorririo.splitvideo.Utils.TouchImageView;
import com.dorririo.splitvideo.activity.StatusActivity;
import com.dorririo.splitvideo.adapter.ImageAdapter;
import com.dorririo.splitvideo.model.VideoRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

public class StatusFragment extends Fragment implements ImageAdapter.ImageListener {
    private View rootView;
    private ImageAdapter adapter;
    private StatusActivity activity;
    private ArrayList<VideoRecord> images;
    private AdView adView;
    /**
     * A boxed Boolean filled from the "isDown" argument that defaults to false; when it is true,
     * the download button is hidden on every pager page.
     */
    private Boolean downloaded = false;

    public StatusFragment() {
    }

    /**
     * The list and the flag travel in the arguments Bundle under "imagelist" and "isDown" so that
     * they survive fragment re-creation, and these keys must match the ones read in onCreate.
     */
    public static StatusFragment newInstance(ArrayList<VideoRecord> file, Boolean isDown) {
        StatusFragment mFragment = new StatusFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("imagelist", file);
        mBundle.putBoolean("isDown", isDown);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A rootView left over from an earlier call is detached from its old parent before it is
        // replaced by a fresh inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_status, container, false);
        } catch (InflateException e) {
            // If inflation throws, the previous rootView, or null on the first call, is what gets
            // returned.
            ThrowableExtension.printStackTrace(e);
        }

        return rootView;
    }

    @Override
    public void onImageClick(int position, VideoRecord record) {

        // A new dialog is built on every click, so no pager state carries over from one click to
        // the next.
        final Dialog dialog = new Dialog(activity,
                R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_image);

        ViewPager viewPager = dialog.findViewById(R.id.ViewPager);
        // The pager receives the same list object that the grid adapter received, so after the
        // in-place sort the grid position passed in here selects the matching page.
        final ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(activity, images, dialog);
        viewPager.setAdapter(imagePagerAdapter);
        viewPager.setCurrentItem(position);

        ImageView img_remove = dialog.findViewById(R.id.Img_remove);
        img_remove.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
        Log.e(TAG, "onVideoClick: " + position);

    }

    @Override
    public void onImageDelete(int position, String file) {
        adapter.removeItem(position);
        File fdelete = new File(file);
        if (fdelete.exists()) {
            fdelete.delete();
        }
    }

    /**
     * This is a non-static inner class so that it can read the fragment's downloaded flag and
     * activity and call copyFile.
     */
    class ImagePagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        ArrayList<VideoRecord> images;
        Dialog dialog;

        ImagePagerAdapter(Context context, ArrayList<VideoRecord> images, Dialog dialog) {
            this.context = context;
            this.inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.images = images;
            this.dialog = dialog;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as stale whenever the
            // data set changes, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own root view, because instantiateItem returns itemView as
            // the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Declare Variables
            View itemView = inflater.inflate(R.layout.item_viewpager_images,
                    container, false);
            TouchImageView imageView = itemView.findViewById(R.id.img_load);
            Button Bt_down = itemView.findViewById(R.id.Bt_download);
            Button Bt_share = itemView.findViewById(R.id.Bt_share);

            if (downloaded)
                Bt_down.setVisibility(View.GONE);

            String root = Environment.getExternalStorageDirectory().toString();
            File sourceLocation = new File(images.get(position).getPath());
            // For example, an external storage root of "/storage/emulated/0" and a record named
            // "a.jpg" give the target "/storage/emulated/0/stories save/a.jpg".
            File targetLocation = new File(root + "/stories save/" + images.get(position).getName());
            // The full bitmap is decoded synchronously while the page is being created.
            imageView.setImageBitmap(BitmapFactory.decodeFile(images.get(position).getPath()));
            Bt_share.setOnClickListener(view -> {
                Application.getInstance().trackEvent("Image", "Share", "Image Share");
                // Sharing passes a content URI from FileProvider rather than a raw file path, and
                // the authority string must match the provider the app declares.
                Uri uri = FileProvider.getUriForFile(activity, "com.dorririo.splitvideo.provider", new File(images.get(position).getPath()));
                try {
                    Intent intentShareFile = new Intent(Intent.ACTION_SEND);
                    intentShareFile.setType("image/*");
                    intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivityForResult(Intent.createChooser(intentShareFile, "Share Image"), 111);

                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            });
            // A success message or "already exist" message comes from copyFile itself, so this
            // handler only needs to toast on an IOException.
            Bt_down.setOnClickListener(view -> {
                Application.getInstance().trackEvent("Image", "Download", "Image Download");
                try {
                    copyFile(sourceLocation, targetLocation);
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                    Toast.makeText(activity, "Download failed!", Toast.LENGTH_SHORT).show();
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root of item_viewpager_images to be a LinearLayout, otherwise
            // it throws ClassCastException.
            container.removeView((LinearLayout) object);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be a StatusActivity, because the cast throws for any other
        // type.
        activity = (StatusActivity) getActivity();
        Bundle mBundle = getArguments();
        // Without arguments, images stays null and downloaded stays false.
        if (mBundle != null) {
            images = (ArrayList<VideoRecord>) mBundle.getSerializable("imagelist");
            downloaded = mBundle.getBoolean("isDown", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.LayoutManager mLayoutManager;
        RecyclerView recyclerView = view.findViewById(R.id.Recycler_status);
        adView = view.findViewById(R.id.ad_view);

        // newest first
        Collections.sort(images, (first, second) -> second.getDate().compareTo(first.getDate()));

        // Two columns per row.
        mLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ImageAdapter(images, activity, StatusFragment.this);
        recyclerView.setAdapter(adapter);

        // Registering test devices makes ad loads on those devices count as test requests.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice(activity.getResources().getString(R.string.testdevice)).build();
        adView.loadAd(adRequest);

    }

    /**
     * Missing parent directories are created first, an existing target is never overwritten, and
     * the bytes are copied channel to channel.
     */
    public void copyFile(File sourceLocation, File targetLocation) throws IOException {
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }

        // An existing target short-circuits to a toast without comparing contents, so downloading
        // a second image with the same name shows "File already exist!".
        if (!targetLocation.exists()) {
            // An empty target file exists from this point on, which is why the catch below has to
            // remove it.
            targetLocation.createNewFile();
            FileChannel inChannel = null, outChannel = null;
            try {
                inChannel = new FileInputStream(sourceLocation).getChannel();
                outChannel = new FileOutputStream(targetLocation).getChannel();
                // The copy is a single transfer that starts at position 0 and uses the source size
                // as its count.
                outChannel.transferFrom(inChannel, 0, inChannel.size());

                Toast.makeText(activity, activity.getResources().getString(R.string.img_dwnld), Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                // A failed copy leaves no partial file to block the next download.
                targetLocation.delete();
                throw e;
            } finally {
                // The null checks cover an open that failed before a channel was assigned, and
                // closing each channel also closes its underlying stream, even on the rethrow
                // path.
                if (inChannel != null)
                    inChannel.close();
                if (outChannel != null)
                    outChannel.close();
            }
        } else {
            Toast.makeText(activity, "File already exist!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The screen view is reported on every resume, not just the first display.
        Application.getInstance().trackScreenView("Status Image Screen");
    }
}
