/*
 * Receives WeChat SDK callbacks for this package's pay entry activity. onCreate ensures the api
 * held in WxApiHolder exists and hands it the launching intent, which calls onReq or onResp here.
 * Each callback logs a debug line through the filtered log sinks and then finishes. onResp first
 * passes the response to every handler in respHandlers. The api and the handler list are static
 * and shared with other code.
 */
package net.galmetec.lifeup.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import e1.ThreadGuard;

import ed.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.galmetec.lifeup.ui.mvvm.dlc.WxApiHolder;

import oh.LogLevel;
import oh.LogUtils;

import sg.LogEntry;
import sg.LogRouter;
import sg.LogSink;

public final class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final ThreadGuard threadGuard = new ThreadGuard(1);
    /**
     * Registered response listeners. Iteration in onResp walks a snapshot, so listeners may
     * register or unregister during dispatch without disturbing it.
     */
    public static final CopyOnWriteArrayList<IWXAPIEventHandler> respHandlers = new CopyOnWriteArrayList<>();

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The app sends no pay request, which would set the api: the answer makes it (the code names
        // no WeChat app id). onReq and onResp call finish.
        if (WxApiHolder.api == null) {
            WxApiHolder.api = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        }
        IWXAPI iwxapi = WxApiHolder.api;
        if (iwxapi != null) {
            // Passing this as the handler routes the intent's request or response to onReq or
            // onResp below.
            iwxapi.handleIntent(getIntent(), this);
        }
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        String str;
        if (LogUtils.useClassTag) {
            str = LogUtils.toTag(LogUtils.className(this));
        } else {
            str = "LifeUp";
        }
        LogEntry level = LogUtils.toEntry(LogLevel.DEBUG);
        // Sinks are filtered by isLoggable first, and with none left the tag and message are never
        // built.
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
        // Unlike WXEntryActivity, the request path here finishes without checking the api.
        finish();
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
        // Each handler gets the same response object in list order, and finish follows, so the
        // activity closes after all of them return; a handler that throws stops the loop and skips
        // finish.
        Iterator<IWXAPIEventHandler> it3 = respHandlers.iterator();
        while (it3.hasNext()) {
            it3.next().onResp(baseResp);
        }
        finish();
    }
}
