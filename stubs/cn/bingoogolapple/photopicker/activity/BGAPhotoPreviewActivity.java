// Stand-in for the BGA photo picker library (not on Maven Central): shows photos (file URIs or
// urls) one a page through the app's own page PhotoFragment, starting at the given one, under a
// "position / count" title that a tap on a photo hides or shows.
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import cn.bingoogolapple.photopicker.adapter.PhotoFragment;
import java.io.File;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends FragmentActivity {
    static final String EXTRA_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    static final String EXTRA_POSITION = "EXTRA_CURRENT_POSITION";
    static final String EXTRA_SAVE_DIR = "EXTRA_SAVE_IMG_DIR";

    private TextView title;

    public static class IntentBuilder {
        protected final Intent intent;

        public IntentBuilder(Context context) {
            this(context, BGAPhotoPreviewActivity.class);
        }

        IntentBuilder(Context context, Class<?> activity) {
            intent = new Intent(context, activity);
        }

        /**
         * The folder is only stored here and onCreate never reads it, so no save action appears;
         * the library offers saving the shown photo into this folder when one is given.
         */
        public IntentBuilder saveImgDir(File dir) {
            intent.putExtra(EXTRA_SAVE_DIR, dir);
            return this;
        }

        public IntentBuilder previewPhoto(String photo) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo);
            return previewPhotos(photos);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PHOTOS, photos);
            return this;
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_POSITION, position);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> photos = getIntent().getStringArrayListExtra(EXTRA_PHOTOS);
        if (photos == null) photos = new ArrayList<>();
        final int count = photos.size();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        ViewPager2 pager = new ViewPager2(this);
        root.addView(title);
        root.addView(pager, new LinearLayout.LayoutParams(-1, 0, 1f));
        final ArrayList<String> shown = photos;
        pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                PhotoFragment page = new PhotoFragment();
                Bundle args = new Bundle();
                args.putString("url", shown.get(position));
                page.setArguments(args);
                return page;
            }

            @Override
            public int getItemCount() {
                return count;
            }
        });
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + " / " + count);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        title.setText((pager.getCurrentItem() + 1) + " / " + count);
        setContentView(root);
    }

    public void onViewTap() {
        title.setVisibility(title.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
