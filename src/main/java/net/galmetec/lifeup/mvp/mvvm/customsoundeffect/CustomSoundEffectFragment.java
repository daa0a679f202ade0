/*
 * Lets the user replace, remove or preview a custom sound for each of five sound types. Each
 * button opens a popup menu from showSoundMenu, and each icon plays a preview through a singleton
 * listener. Choosing "pick" records the target file in pendingSoundFile and opens the system
 * document picker. The result callback registered in registerResultCallbacks copies the chosen
 * audio over that file. After a replacement or a deletion, SoundEffectPlayer is released and then
 * refreshed.
 */
package net.galmetec.lifeup.mvp.mvvm.customsoundeffect;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.base.MvvmFragment;

import unnamed.SoundEffectPlayer;
import kotlin.io.ByteStreamsKt;

public final class CustomSoundEffectFragment extends MvvmFragment {

    @Override
    public void registerResultCallbacks() {
        // The picker result arrives here, and a null uri means the user cancelled.
        // launchSoundPicker silently does nothing unless this registration has already run and set
        // soundPickerLauncher.
        soundPickerLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), uri -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (uri == null) {
                return;
            }
            // This is the file recorded by the latest launchSoundPicker call. If it is null, no
            // target was recorded and the picked audio is discarded.
            File soundFile = pendingSoundFile;
            if (soundFile == null) {
                return;
            }
            // Copy the picked audio over the custom sound file, then reload the sound effects
            try {
                InputStream inputStream = context.getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    // Overwrites the target file with the picked document's bytes, copied in
                    // 8192-byte chunks. A null stream from the resolver skips the copy, but the
                    // player is still reloaded below.
                    ByteStreamsKt.copyTo(inputStream, new FileOutputStream(soundFile), 8192);
                }
            } catch (IOException e) {
                // An IOException is rethrown as-is through sneakyThrow, because this lambda cannot
                // declare checked exceptions.
                throw sneakyThrow(e);
            }

            SoundEffectPlayer soundEffectManager = SoundEffectPlayer.INSTANCE;
            soundEffectManager.release();
            soundEffectManager.refresh();
            return;
        });
    }

    // Rethrows a checked exception unchanged from a callback that cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Builds a two-item popup anchored to the tapped button. "Pick" launches the picker for
     * soundType, and "drop" deletes that type's custom file through DeleteSoundMenuItemListener.
     */
    public final void showSoundMenu(final int soundType, final View view) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuItem pickItem = popupMenu.getMenu().add(getString(R.string.custom_sound_effect_option_pick));
        pickItem.setOnMenuItemClickListener(item -> {
            launchSoundPicker(soundType);
            return true;
        });

        MenuItem deleteItem = popupMenu.getMenu().add(getString(R.string.custom_sound_effect_option_drop));
        deleteItem.setOnMenuItemClickListener(new DeleteSoundMenuItemListener(soundType));

        popupMenu.show();
    }

    /**
     * If SoundEffectPlayer has no file for this soundType, no picker is shown.
     */
    public final void launchSoundPicker(int soundType) {
        File soundFile = SoundEffectPlayer.INSTANCE.getSoundFile(soundType);
        if (soundFile == null) {
            return;
        }

        // This must be stored before launching, because the result callback reads the target from
        // this field rather than from the result.
        pendingSoundFile = soundFile;

        ActivityResultLauncher<String[]> soundPickerLauncher = this.soundPickerLauncher;
        if (soundPickerLauncher != null) {
            soundPickerLauncher.launch(new String[]{"audio/*"});
        }
    }

    /**
     * This is written by launchSoundPicker and read by the picker callback. It holds the last
     * requested target and is never cleared.
     */
    public File pendingSoundFile;

    public ActivityResultLauncher<String[]> soundPickerLauncher;


    /**
     * Maps each button to a sound type: complete is 0, purchase item is 1, timer complete is 2,
     * level up is 3, and rest timer complete is 4.
     */
    @Override
    public void initViews() {
        ((Toolbar) _$_findCachedViewById(R.id.setting_toolbar)).setTitle(R.string.custom_sound_effect_page_title);
        FragmentActivity it = getActivity();
        AppCompatActivity appCompatActivity = (AppCompatActivity)(!(it instanceof AppCompatActivity) ? null : it);
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar((Toolbar) _$_findCachedViewById(R.id.setting_toolbar));
        }

        ((MaterialButton) _$_findCachedViewById(R.id.btn_complete)).setOnClickListener(view -> showSoundMenu(0, view));

        ((ImageView) _$_findCachedViewById(R.id.iv_play_complete)).setOnClickListener(PlayCompleteClickListener.INSTANCE);

        ((MaterialButton) _$_findCachedViewById(R.id.btn_purchase_item)).setOnClickListener(view -> showSoundMenu(1, view));

        ((ImageView) _$_findCachedViewById(R.id.iv_purchase_item)).setOnClickListener(PurchaseItemClickListener.INSTANCE);

        ((MaterialButton) _$_findCachedViewById(R.id.btn_level_up)).setOnClickListener(view -> showSoundMenu(3, view));

        ((ImageView) _$_findCachedViewById(R.id.iv_level_up)).setOnClickListener(LevelUpClickListener.INSTANCE);

        ((MaterialButton) _$_findCachedViewById(R.id.btn_timer_complete)).setOnClickListener(view -> showSoundMenu(2, view));

        ((ImageView) _$_findCachedViewById(R.id.iv_timer_complete)).setOnClickListener(TimerCompleteClickListener.INSTANCE);

        ((MaterialButton) _$_findCachedViewById(R.id.btn_rest_timer_complete)).setOnClickListener(view -> showSoundMenu(4, view));

        ((ImageView) _$_findCachedViewById(R.id.iv_rest_timer_complete)).setOnClickListener(RestTimerCompleteClickListener.INSTANCE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears cached views so a later view does not get lookups from the destroyed one.
        clearViewCache();
    }

    /**
     * Looks up views lazily and memoizes them per id. It returns null when the fragment has no
     * root view, for example before a view is created or after it is destroyed.
     */
    public View _$_findCachedViewById(int viewId) {
        HashMap viewCache = this.viewCache;
        HashMap cache = viewCache;
        if(viewCache == null) {
            cache = this.viewCache = new HashMap();
        }

        View view = (View)cache.get(viewId);
        // A null result from findViewById is stored, but it reads back as null, so the next call
        // searches again.
        if(view == null) {
            View rootView = this.getView();
            if(rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            cache.put(viewId, view);
        }

        return view;
    }

    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public HashMap viewCache;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_custom_sound_effect;
    }
}
