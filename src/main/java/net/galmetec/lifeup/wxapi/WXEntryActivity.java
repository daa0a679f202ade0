/*
 * Serves as the activity the WeChat SDK opens to deliver a result. onCreate makes sure the shared
 * api in LoginActivity exists and hands it the launching intent, which calls back onReq or onResp
 * on this instance. Both callbacks write a debug line through the log sinks. onResp also forwards
 * the response to each handler in respHandlers before the activity closes. The api and the handler
 * list are static, so they are shared with the rest of the app across launches.
 */
package net.galmetec.lifeup.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import e1.SyncGuard;

import ed.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galmetec.lifeup.ui.mvp.login.LoginActivity;

import oh.LogLevel;
import oh.LogUtils;

import sg.LogEntry;
import sg.LogRouter;
import sg.LogSink;

public final class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final SyncGuard syncGuard = new SyncGuard(1);
    /**
     * Handlers that receive each response. The copy-on-write list lets a handler add or remove
     * entries, even itself, while onResp iterates, because the loop walks a snapshot taken when it
     * starts.
     */
    public static final CopyOnWriteArrayList<IWXAPIEventHandler> respHandlers = new CopyOnWriteArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // No sign-in request sets the api (the sign-in screen offers no WeChat): the answer makes it
        // (the code names no WeChat app id), so onResp and its finish run for it.
        if (LoginActivity.api == null) {
            LoginActivity.api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        }
        IWXAPI iwxapi = LoginActivity.api;
        if (iwxapi != null) {
            // Passing this as the handler routes the intent's request or response to onReq or
            // onResp below.
            iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        String str;
        // The tag is the class-derived name when useClassTag is set, else the fixed app tag; a
        // null result falls back to AppUtils.defaultTag below.
        if (LogUtils.useClassTag) {
            str = LogUtils.toTag(LogUtils.className(this));
        } else {
            str = "LifeUp";
        }
        LogEntry level = LogUtils.toEntry(LogLevel.DEBUG);
        // Only sinks that accept debug level are collected, so the tag and message are built only
        // when at least one sink will write them.
        if (LogRouter.hasSinks()) {
            List list = LogRouter.sinks;
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (((LogSink) next).isLoggable(level)) {
                    arrayList.add(next);
                }
            }
            if (!arrayList.isEmpty()) {
                String tag;
                if (str == null) {
                    tag = AppUtils.defaultTag(this);
                } else {
                    tag = str;
                }
                String str2 = "onReq: " + baseReq;
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((LogSink) it2.next()).log(level, tag, str2);
                }
            }
        }
        // onCreate calls handleIntent only with a non-null api, so this check passes when the
        // request arrives that way.
        IWXAPI iwxapi = LoginActivity.api;
        if (iwxapi != null) {
            finish();
        }
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        String str;
        if (LogUtils.useClassTag) {
            str = LogUtils.toTag(LogUtils.className(this));
        } else {
            str = "LifeUp";
        }
        LogEntry level = LogUtils.toEntry(LogLevel.DEBUG);
        if (LogRouter.hasSinks()) {
            List list = LogRouter.sinks;
            ArrayList arrayList = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (((LogSink) next).isLoggable(level)) {
                    arrayList.add(next);
                }
            }
            if (!arrayList.isEmpty()) {
                String tag;
                if (str == null) {
                    tag = AppUtils.defaultTag(this);
                } else {
                    tag = str;
                }
                String str2 = "onResp: " + baseResp;
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    ((LogSink) it2.next()).log(level, tag, str2);
                }
            }
        }
        // Handlers run in list order before finish, so the activity closes only after all of them
        // return; a handler that throws stops the loop and skips finish.
        Iterator<IWXAPIEventHandler> it3 = respHandlers.iterator();
        while (it3.hasNext()) {
            it3.next().onResp(baseResp);
        }
        finish();
    }
}
