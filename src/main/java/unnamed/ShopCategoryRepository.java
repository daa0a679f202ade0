/*
 * Repository for shop categories stored through LitePal, exposed as one shared instance reached
 * through Companion and SingletonHolder. The holder's static initializer creates that instance;
 * the JVM runs it once, so concurrent first calls get the same object. The options preferences sit
 * behind a lazy delegate set up in the constructor.
 */
package unnamed;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.List;

import kotlin.LazyThreadSafetyMode;

import net.galmetec.lifeup.models.ShopCategoryModel;
import net.galmetec.lifeup.fragment.OptionsPreferencesProvider;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.litepal.LitePal;

public final class ShopCategoryRepository {
   @NotNull
    public final Lazy prefs$delegate;
   @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);

    @NotNull
    public static ShopCategoryRepository getInstance() {
        return Companion.getInstance();
    }

   public ShopCategoryRepository() {
       // NONE skips locking, so concurrent first reads may run OptionsPreferencesProvider more than once. It is
       // only invoked on first access.
       this.prefs$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, OptionsPreferencesProvider.INSTANCE);
   }

   @Nullable
    public final ShopCategoryModel findCategory(long id) {
       // Returns null when no row has this id.
       return LitePal.find(ShopCategoryModel.class, id);
   }
  @NotNull
    public final List<ShopCategoryModel> getAllCategories() {
       // Keeps only rows whose isDelete column equals 0; the second array element binds to the
       // placeholder.
       List<ShopCategoryModel> categories = LitePal.where(new String[]{"isDelete = ?", "0"}).find(ShopCategoryModel.class);
       return categories;
   }

    public  ShopCategoryRepository(DefaultConstructorMarker $constructor_marker) {
       this();
   }

   public static final class SingletonHolder {
      @NotNull
       public static final ShopCategoryRepository.SingletonHolder INSTANCE;
      @NotNull
       public static final ShopCategoryRepository instance;

      @NotNull
       public final ShopCategoryRepository getInstance() {
           return instance;
       }

       static {
           ShopCategoryRepository.SingletonHolder holder = new ShopCategoryRepository.SingletonHolder();
           INSTANCE = holder;
           instance = new ShopCategoryRepository(null);
       }
   }
 public static final class Companion {
      public Companion() {
       }

      @NotNull
       public final ShopCategoryRepository getInstance() {
           // Goes through the holder class, so the instance is created on the first getInstance
           // call, not when Companion is created.
           return ShopCategoryRepository.SingletonHolder.INSTANCE.getInstance();
       }

       public Companion(DefaultConstructorMarker $constructor_marker) {
           this();
       }
   }
}
