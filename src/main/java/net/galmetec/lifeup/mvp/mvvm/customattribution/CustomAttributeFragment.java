/*
 * Lets the user edit six custom attributes. Each of six buttons opens an options dialog for an
 * index from 0 to 5, and the chosen option opens a picture, value, rename or delete dialog that
 * calls the shared CustomAttributeViewModel. Picture picking goes through a lazily built
 * PhotoSelector that has a shared input file and an attrN.jpg output file; its success callback
 * then records that file name for the current index. currentAttrIndex and attrPhotoFileName are
 * shared state, so setCurrentAttrIndex must run before showChoosePicDialog. Views are found
 * through a per-fragment cache that is emptied when the view is destroyed, and the labels are
 * redrawn whenever the view model's attribute LiveData changes.
 */
package net.galmetec.lifeup.mvp.mvvm.customattribution;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import net.galmetec.lifeup.R;
import net.galmetec.lifeup.application.ActivityManager;
import net.galmetec.lifeup.base.MvvmFragment;
import net.galmetec.lifeup.base.photoselector.PhotoSelector;
import net.galmetec.lifeup.datasource.service.impl.AttributeServiceImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import unnamed.AttributeState;
import unnamed.FileUtils;
import unnamed.ImageUtils;
import unnamed.PhotoSelectorCallback;
import unnamed.PhotoSelectorOptions;
import unnamed.StringHelper;
import unnamed.g1;
import com.afollestad.materialdialogs.MaterialDialog;
import unnamed.q32;
import unnamed.y0;
import unnamed.y32;

public final class CustomAttributeFragment
extends MvvmFragment
{

  /**
   * Built on first access, and getContext() is read at that moment, so reading it before the
   * fragment is attached would capture a null context. NONE mode adds no locking, so first access
   * from two threads could build two selectors.
   */
  @NotNull
  public final Lazy<PhotoSelector> photoSelector$delegate;

  /**
   * Resolves on first use to FileUtils.getFile("attr", "photo.jpg"), the input file handed to the
   * selector; all six attributes share this one file.
   */
  @NotNull
  public final Lazy<File> photoFile$delegate;

  /**
   * Reads currentAttrIndex and attrPhotoFileName only when the selector reports success, so those
   * fields must still describe the attribute chosen in the options dialog at that point.
   */
  @NotNull
  public final PhotoSelectorCallback photoCallback;

  /**
   * Scoped to this fragment's own ViewModelStore, because FragmentOwnerProducer returns the
   * fragment itself; the instance is built by the factory from ViewModelFactoryProvider.
   */
  @NotNull
  public final Lazy<CustomAttributeViewModel> viewModel$delegate;

  @NotNull
  public final String photoFileName = "photo.jpg";

  /**
   * Index (0 to 5) of the attribute whose picture is being chosen; it starts at 0 and changes only
   * through setCurrentAttrIndex.
   */
  public int currentAttrIndex;

  /**
   * Starts as "attr.jpg", which differs from every indexed name; after setCurrentAttrIndex(n) it
   * becomes "attr" + n + ".jpg".
   */
  @NotNull
  public String attrPhotoFileName = "attr.jpg";
  /**
   * Maps boxed view ids to views found in the current view hierarchy; the map is created on the
   * first lookup and emptied in onDestroyView.
   */
  public HashMap viewCache;

  public CustomAttributeFragment()
  {
    ViewModelFactoryProvider localViewModelFactoryProvider = ViewModelFactoryProvider.INSTANCE;
    FragmentOwnerProducer localFragmentOwnerProducer = new FragmentOwnerProducer(this);
    // createViewModelLazy defers creation until getViewModel is first called. It then asks
    // ViewModelStoreProducer for the fragment's store and ViewModelFactoryProvider for the
    // factory.
    this.viewModel$delegate = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(CustomAttributeViewModel.class), new ViewModelStoreProducer(localFragmentOwnerProducer), localViewModelFactoryProvider);
    final class AttrFileProvider extends Lambda<File> implements Function0<File> {
      @Override
      @NotNull
      public final File invoke() {
        CustomAttributeFragment fragment =  CustomAttributeFragment.this;
        return fragment.createAttrFile(fragment.photoFileName);
      }

      AttrFileProvider() {
        super(0);
      }
    }

    this.photoFile$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AttrFileProvider());

    final class PhotoSelectorProvider extends Lambda<PhotoSelector> implements Function0<PhotoSelector> {
      @Override
      @NotNull
      public final PhotoSelector invoke() {
        // getContext() is read when the lazy is first resolved, not at construction, when a
        // fragment has no context yet.
        return new PhotoSelector(CustomAttributeFragment.this.getContext(), CustomAttributeFragment.this, CustomAttributeFragment.this);
      }

      PhotoSelectorProvider() {
        super(0);
      }
    }

    this.photoSelector$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new PhotoSelectorProvider());

    this.photoCallback = new PhotoSelectorCallback()
    {
      @Override
      public void onSuccess(@Nullable Intent intent)
      {
        // Uses the index and file name set by setCurrentAttrIndex before selection started; for
        // example, index 3 records "attr3.jpg".
        CustomAttributeFragment.this.refreshAttribute();
      }

      @Override
      public void onError(@Nullable Throwable throwable) {}
    };
  }

  /**
   * The first call creates the view model or fetches it from the fragment's store, and later calls
   * return that same instance.
   */
  public final CustomAttributeViewModel getViewModel()
  {
    return (CustomAttributeViewModel)this.viewModel$delegate.getValue();
  }

  public final File getPhotoFile()
  {
    return (File)this.photoFile$delegate.getValue();
  }

  public final PhotoSelector getPhotoSelector()
  {
    return (PhotoSelector)this.photoSelector$delegate.getValue();
  }

  /**
   * The shared input photo and each attrN.jpg output are both resolved with the same "attr" first
   * argument.
   */
  @NotNull
  public final File createAttrFile(@NotNull String fileName)
  {
    return FileUtils.getFile("attr", fileName);
  }

  /**
   * Recomputed on every call from attrPhotoFileName, so it always follows the latest
   * setCurrentAttrIndex.
   */
  public final File getAttrPhotoFile()
  {
    return createAttrFile(this.attrPhotoFileName);
  }

  /**
   * Passes only the file name, such as "attr1.jpg" for index 1, and not the File path.
   */
  public final void refreshAttribute()
  {
    getViewModel().updateAttributePic(this.currentAttrIndex, this.attrPhotoFileName);
  }

  /**
   * Does nothing when the fragment has no context, for example after detachment. Otherwise the
   * confirm action writes the edited text back through updateAttributeText for position.
   */
  public final void showRenameDialog(final int position)
  {
    final Context context = getContext();
    if (context != null)
    {
      MaterialDialog localMaterialDialog = new MaterialDialog(context, null, 2, null);
      MaterialDialog.D(localMaterialDialog, 2131886645, null, 2, null);
      // prefill with the attribute's current name, or empty when there is none
      String str = "";
      // Stops at the first null in state, description or list, and a null from the list lookup
      // also falls back to "".
      AttributeState value = getViewModel().getAttributes().getValue();
      if (value != null) {
        AttributeServiceImpl.CustomAttributionDesc desc = value.getDesc();
        if (desc != null) {
          List<String> list = desc.getList();
          if (list != null) {
            str = y32.v(list, position);
            if (str == null) {
              str = "";
            }
          }
        }
      }
      y0.d(localMaterialDialog, null, null, str, null, 0, null, false, false, null, 507, null);
      MaterialDialog.u(localMaterialDialog, 2131886486, null, null, 6, null);

      // callback
      final class RenameDialogCallback extends Lambda implements Function1<MaterialDialog, Unit> {
        /**
         * Captured when the dialog is built, so the confirm action writes to the attribute the
         * dialog was opened for.
         */
        public final int attrIndex;

        RenameDialogCallback(int attrIndex) {
          super(1);
          this.attrIndex = attrIndex;
        }

        @Override
        public Unit invoke(@NotNull MaterialDialog it) {
          // The field's text is sent as it stands on confirm, an empty string included; no
          // trimming happens here.
          CustomAttributeFragment.this.getViewModel().updateAttributeText(attrIndex, y0.a(it).getText().toString());
          return Unit.INSTANCE;
        }

      }
      MaterialDialog.A(localMaterialDialog, 2131887627, null, new RenameDialogCallback(position), 2, null);
      localMaterialDialog.show();
    }
  }

  public final void showAttrOptionsDialog(final int attrIndex)
  {
    // The order of these four labels fixes the meaning of each tapped position in
    // AttrOptionsCallback, so reordering them changes which action each label triggers.
    final List<String> clickItems = q32.g(new String[] { getString(2131886647), getString(2131886649), getString(2131886644), getString(2131886648) });
    Context ctx = getContext();
    if (ctx != null) {
      MaterialDialog localMaterialDialog = new MaterialDialog(ctx, null, 2, null);
      MaterialDialog.D(localMaterialDialog, 2131886643, null, 2, null);

      final class AttrOptionsCallback extends Lambda implements Function3<MaterialDialog, Integer, CharSequence, Unit>{
        public final List<String> clickItems;
        public final int attrIndex;

        @Override
        public Unit invoke(@NotNull MaterialDialog dialog, Integer index, @NotNull CharSequence text) {
          // Position 0 records attrIndex and its file name before opening picture selection, which
          // depends on that order. Position 1 opens the value dialog, 2 the rename dialog and 3
          // the delete dialog; any other position does nothing.
          switch(index) {
            case 0:
              CustomAttributeFragment.this.setCurrentAttrIndex(attrIndex);
              CustomAttributeFragment.this.showChoosePicDialog();
              break;
            case 1:
              CustomAttributeFragment.this.showValueDialog(attrIndex);
              break;
            case 2:
              CustomAttributeFragment.this.showRenameDialog(attrIndex);
              break;
            case 3:
              CustomAttributeFragment.this.showDeleteDialog(attrIndex);
              break;
            default:
              break;
          }
          return Unit.INSTANCE;
        }
        AttrOptionsCallback(List<String> clickItems, int attrIndex) {
          super(3);
          this.clickItems = clickItems;
          this.attrIndex = attrIndex;
        }
      }
      g1.f(localMaterialDialog, null, clickItems, null, false, new AttrOptionsCallback(clickItems, attrIndex), 13, null);
      localMaterialDialog.show();
    }
  }

  /**
   * Deletion happens only through the confirm callback; with no context nothing is shown and
   * nothing is deleted.
   */
  public final void showDeleteDialog(final int position)
  {
    final Context context = getContext();
   if(context != null) {
     MaterialDialog localMaterialDialog = new MaterialDialog(context, null, 2, null);
     MaterialDialog.D(localMaterialDialog, 2131887377, null, 2, null);
     MaterialDialog.s(localMaterialDialog, 2131886418, null, null, 6, null);
     MaterialDialog.u(localMaterialDialog, 2131886486, null, null, 6, null);

     //callback
     final class DeleteDialogCallback extends Lambda implements Function1<MaterialDialog, Unit>{
       public final int attrIndex;

       public DeleteDialogCallback(int position) {
         super(1);
         this.attrIndex = position;
       }

       @Override
       public Unit invoke(@NotNull MaterialDialog it) {
         CustomAttributeFragment.this.getViewModel().deleteAttribute(attrIndex);
         return Unit.INSTANCE;
       }
     }

     MaterialDialog.A(localMaterialDialog, 2131887627, null, new DeleteDialogCallback(position), 2, null);
     localMaterialDialog.show();
   }
  }

  /**
   * Unlike showRenameDialog, the input gets null rather than a current value in its third slot,
   * and the typed text is passed unparsed to updateAttributeValue.
   */
  public final void showValueDialog(final int attrIndex) {
    final Context context = getContext();
    if (context != null) {
      MaterialDialog dialog = new MaterialDialog(context, null, 2, null);
      MaterialDialog.D(dialog, 2131886643, null, 2, null);
      y0.d(dialog, null, null, null, null, 0, null, false, false, null, 511, null);
      MaterialDialog.u(dialog, 2131886486, null, null, 6, null);

      //callback
      final class ValueDialogCallback extends Lambda implements Function1<MaterialDialog, Unit>{
        public final int attrIndex;

        ValueDialogCallback(int attrIndex) {
          super(1);
          this.attrIndex = attrIndex;
        }

        @Override
        public Unit invoke(@NotNull MaterialDialog it) {
          CustomAttributeFragment.this.getViewModel().updateAttributeValue(attrIndex, y0.a(it).getText().toString());
          return Unit.INSTANCE;
        }

      }

      MaterialDialog.A(dialog, 2131887627, null, new ValueDialogCallback(attrIndex), 2, null);
      dialog.show();
    }
  }

  /**
   * The file name and index are kept in step; for example, nextAttrIndex 2 gives "attr2.jpg" and
   * currentAttrIndex 2.
   */
  public final void setCurrentAttrIndex(int nextAttrIndex) {
    this.attrPhotoFileName = ("attr" + nextAttrIndex + ".jpg");
    this.currentAttrIndex = nextAttrIndex;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NotNull String[] permissions, @NotNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwarding to EasyPermissions with this fragment as receiver lets it call the
    // @AfterPermissionGranted(200) method again once the permissions for request code 200 are
    // granted.
    EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
  }

  /**
   * Runs directly from the options dialog and again from EasyPermissions after a grant for request
   * code 200. The output file comes from attrPhotoFileName, so setCurrentAttrIndex must already
   * have run.
   */
  @AfterPermissionGranted(200)
  public final void showChoosePicDialog() {
    PhotoSelector photoSelector = getPhotoSelector();
    File inputFile = getPhotoFile();
    File outputFile = getAttrPhotoFile();
    PhotoSelectorOptions.Builder builder = new PhotoSelectorOptions.Builder();
    builder.setCropEnabled(false);
    PhotoSelectorOptions options = builder.build();
    photoSelector.selectPhoto(inputFile, outputFile, options, photoCallback);
  }

  @Override
  public void setupViews() {
    ((Toolbar) findViewByIdCached(R.id.setting_toolbar)).setTitle(2131887768);
    FragmentActivity fragmentActivity = getActivity();
    // The toolbar becomes the support action bar only when the host is an AppCompatActivity; any
    // other host keeps only the title set above.
    if (!(fragmentActivity instanceof AppCompatActivity)) {
      fragmentActivity = null;
    }
    AppCompatActivity appCompatActivity = (AppCompatActivity) fragmentActivity;
    if (appCompatActivity != null) {
      appCompatActivity.setSupportActionBar((Toolbar) findViewByIdCached(R.id.setting_toolbar));
    }
    ActivityManager.Companion.recreateMainActivity();
    // The fragment itself is the lifecycle owner here. The emitted state is not read; each change
    // re-applies the six icons and labels, looked up by their fixed keys.
    getViewModel().getAttributes().observe(this, new Observer<AttributeState>() {
      @Override
      public final void onChanged(AttributeState it) {
        ImageView imageView = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_str);
        ImageUtils.setIcon(imageView, "strength");
        ImageView imageView2 = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_int);
        ImageUtils.setIcon(imageView2, "learning");
        ImageView imageView3 = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_cha);
        ImageUtils.setIcon(imageView3, "charm");
        ImageView imageView4 = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_end);
        ImageUtils.setIcon(imageView4, "endurance");
        ImageView imageView5 = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_vit);
        ImageUtils.setIcon(imageView5, "vitality");
        ImageView imageView6 = (ImageView) CustomAttributeFragment.this.findViewByIdCached(R.id.iv_cre);
        ImageUtils.setIcon(imageView6, "creative");
        TextView textView = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_str);
        StringHelper.Companion companion = StringHelper.Companion;
        textView.setText(companion.getString("strength"));
        TextView textView2 = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_int);
        textView2.setText(companion.getString("learning"));
        TextView textView3 = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_cha);
        textView3.setText(companion.getString("charm"));
        TextView textView4 = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_end);
        textView4.setText(companion.getString("endurance"));
        TextView textView5 = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_vit);
        textView5.setText(companion.getString("vitality"));
        TextView textView6 = (TextView) CustomAttributeFragment.this.findViewByIdCached(R.id.tv_cre);
        textView6.setText(companion.getString("creative"));
      }

    });
    ((MaterialButton) findViewByIdCached(R.id.btn_str)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        // The button order fixes the index: str 0, int 1, cha 2, end 3, vit 4, cre 5. These are
        // the positions every view-model update receives.
        showAttrOptionsDialog(0);
      }
    });
    ((MaterialButton) findViewByIdCached(R.id.btn_int)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        showAttrOptionsDialog(1);
      }
    });
    ((MaterialButton) findViewByIdCached(R.id.btn_cha)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        showAttrOptionsDialog(2);
      }
    });
    ((MaterialButton) findViewByIdCached(R.id.btn_end)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        showAttrOptionsDialog(3);
      }
    });
    ((MaterialButton) findViewByIdCached(R.id.btn_vit)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        showAttrOptionsDialog(4);
      }
    });
    ((MaterialButton) findViewByIdCached(R.id.btn_cre)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public final void onClick(View view)
      {
        showAttrOptionsDialog(5);
      }
    });
  }

  /**
   * Returns the cached view when one is present; otherwise it searches getView() and caches the
   * result. When the fragment has no view it returns null and caches nothing. A null result from
   * findViewById is stored, but it reads as a miss, so the next call searches again.
   */
  public View findViewByIdCached(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view2 = (View)this.viewCache.get(id);
    View view1 = view2;
    if (view2 == null) {
      view2 = getView();
      if (view2 == null) {
        return null;
      }
      view1 = view2.findViewById(id);
      this.viewCache.put(id, view1);
    }
    return view1;
  }

  @Override
  public void clearViewCache() {
    HashMap hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the cached views here stops views from the destroyed hierarchy being returned after
    // the view is recreated.
    clearViewCache();
  }

  @Override
  public int getLayoutResId() {
    return 2131493070;
  }
}
