/*
 * Registers eleven startup task classes with the given TaskList, each under the group "app" and
 * the caller's $order, along with the string "all", two boolean flags, a short value and a final
 * argument from d72.b() or c72.a(...). The add calls are not sorted by their short values, which
 * range from 0 to 140, so their sequence here is not an ordering. The second boolean is false on
 * every entry; the first is true only for CompressPicTask, AsyncInitTask, CheckSamplePicTask and
 * CheckAchievementCountTask.
 */
package me.dradalin.init.generated;

import me.dradalin.init.TaskList;

import net.galmetec.lifeup.startup.application.AsyncInitTask;
import net.galmetec.lifeup.startup.application.BaseInitTask;
import net.galmetec.lifeup.startup.application.CheckAchievementCountTask;
import net.galmetec.lifeup.startup.application.CheckSamplePicTask;
import net.galmetec.lifeup.startup.application.ColorfulInitTask;
import net.galmetec.lifeup.startup.application.CompressPicTask;
import net.galmetec.lifeup.startup.application.CrashHandleInitTask;
import net.galmetec.lifeup.startup.application.LanguageInitTask;
import net.galmetec.lifeup.startup.application.SafeModeTask;
import net.galmetec.lifeup.startup.application.StateWatcherTask;
import net.galmetec.lifeup.startup.application.ZLogInitTask;

import org.jetbrains.annotations.NotNull;

import unnamed.c72;
import unnamed.d72;

public final class InitLoader_app {
    public final void load(@NotNull TaskList l, int $order) {
        l.add("app", $order, CompressPicTask.class, "all", true, false, (short) 120, d72.b());
        l.add("app", $order, CrashHandleInitTask.class, "all", false, false, (short) 20, d72.b());
        l.add("app", $order, SafeModeTask.class, "all", false, false, (short) 0, d72.b());
        // AsyncInitTask and CheckAchievementCountTask are the only entries whose last argument is
        // built from the string "app:BaseInitTask"; every other entry passes d72.b().
        l.add("app", $order, AsyncInitTask.class, "all", true, false, (short) 50, c72.a("app:BaseInitTask"));
        l.add("app", $order, ZLogInitTask.class, "all", false, false, (short) 10, d72.b());
        l.add("app", $order, BaseInitTask.class, "all", false, false, (short) 40, d72.b());
        l.add("app", $order, CheckSamplePicTask.class, "all", true, false, (short) 110, d72.b());
        l.add("app", $order, CheckAchievementCountTask.class, "all", true, false, (short) 100, c72.a("app:BaseInitTask"));
        l.add("app", $order, StateWatcherTask.class, "all", false, false, (short) 140, d72.b());
        l.add("app", $order, ColorfulInitTask.class, "all", false, false, (short) 30, d72.b());
        // LanguageInitTask shares the short value 50 with AsyncInitTask, and it is the only
        // repeated value in this list.
        l.add("app", $order, LanguageInitTask.class, "all", false, false, (short) 50, d72.b());
    }
}
