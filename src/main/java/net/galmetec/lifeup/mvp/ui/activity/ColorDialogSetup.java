package net.galmetec.lifeup.mvp.ui.activity;

import org.jetbrains.annotations.NotNull;

import unnamed.BuildersKt;
import unnamed.ColorPickerDialog;
import unnamed.DataManager;
import unnamed.TimeUtils;
import unnamed.FetchUserCoroutine;
import unnamed.Function1;
import unnamed.GlobalScope;
import unnamed.Intrinsics;
import unnamed.Lambda;
import unnamed.NetworkUtils;
import unnamed.TimeUtils;
import unnamed.Unit;

/**
 * Sets up the colour picker for AddCategoryActivity. The generic Function1 entry returns Unit.
 */
public final class ColorDialogSetup extends Lambda implements Function1 {
    public final AddCategoryActivity activity;

    public final void invoke(@NotNull ColorPickerDialog colorPickerDialog) {
        Intrinsics.checkNotNullParameter(colorPickerDialog, "$receiver");
        // 联网且距上次同步已满30分钟时，在后台启动任务
        if (NetworkUtils.isNetworkAvailable() && System.currentTimeMillis() - TimeUtils.getLastSyncTime() >= TimeUtils.minutesToMillis(30)) {
            BuildersKt.launch$default(GlobalScope.INSTANCE, null, null, new FetchUserCoroutine(null), 3, null);
        }
        // Colours are read from the repository each time the dialog opens. Both reset and select
        // go back through activity.setSelectedColor.
        colorPickerDialog.setColors(DataManager.INSTANCE.getColorRepository().getColors());
        colorPickerDialog.setResetAction(new ResetColorAction(this));
        colorPickerDialog.setColorSelectAction(new ColorSelectAction(this));
    }

    @Override
    public Object invoke(Object obj) {
        invoke((ColorPickerDialog) obj);
        return Unit.INSTANCE;
    }

    public ColorDialogSetup(AddCategoryActivity addCategoryActivity) {
        super(1);
        this.activity = addCategoryActivity;
    }
}
