// Stand-in for the BGA photo picker library (not on Maven Central): the preview of the photos
// being picked; shows them like BGAPhotoPreviewActivity (the choice itself is not changed here).
package cn.bingoogolapple.photopicker.activity;

import android.content.Context;
import java.util.ArrayList;

public class BGAPhotoPickerPreviewActivity extends BGAPhotoPreviewActivity {
    public static class IntentBuilder extends BGAPhotoPreviewActivity.IntentBuilder {
        public IntentBuilder(Context context) {
            super(context, BGAPhotoPickerPreviewActivity.class);
        }

        @Override
        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            super.previewPhotos(photos);
            return this;
        }

        @Override
        public IntentBuilder currentPosition(int position) {
            super.currentPosition(position);
            return this;
        }

        public IntentBuilder selectedPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", photos);
            return this;
        }

        public IntentBuilder maxChooseCount(int count) {
            intent.putExtra("EXTRA_MAX_CHOOSE_COUNT", count);
            return this;
        }

        public IntentBuilder isFromTakePhoto(boolean fromTakePhoto) {
            intent.putExtra("EXTRA_IS_FROM_TAKE_PHOTO", fromTakePhoto);
            return this;
        }
    }
}
