/*
 * Posts app events on the default EventBus, wrapping a message code and an arbitrary payload in
 * one EventBusMsgBean for subscribers.
 */
package app.util;

import com.solmetec.library.base.BaseApplication;
import com.solmetec.library.base.bean.EventBusMsgBean;

import org.greenrobot.eventbus.EventBus;

import app.ArrayIds;

public class EventPoster {

    static {
        // Runs once when the class is first loaded and needs BaseApplication.getInstance() to be
        // set up by then.
        BaseApplication.getInstance().getResources().getStringArray(ArrayIds.mkz_constellation_array);
    }

    public static void postEvent(int messageCode, Object obj) {
        EventBusMsgBean eventBusMsgBean = new EventBusMsgBean(messageCode);
        eventBusMsgBean.setMsgBean(obj);
        EventBus.getDefault().post(eventBusMsgBean);
    }
}
