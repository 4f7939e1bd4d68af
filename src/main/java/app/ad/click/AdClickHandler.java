/*
 * Dispatches a click on an ad or activity by its link type. Type 5 opens the link through an
 * ACTION_VIEW intent, type 3 passes a route id to openRoute to start an in-app screen, and any
 * other type does nothing. handleLink takes the fields as separate arguments, while handleAdClick
 * reads the same fields from an AdActivityBean and then branches the same way. If the view intent
 * cannot start, the exception is caught and printed, not thrown.
 */
package app.ad.click;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ft.net.bean.response.AdActivityBean;
import com.ft.texttrans.ui.user.ShareActivity;
import com.ft.texttrans.ui.vip.VipActivity;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 广告事件处理器
 */
public class AdClickHandler {

  /**
   * Route 22 opens the VIP screen and route 23 opens the share screen. Any other route id is
   * ignored, so an unknown route is a silent no-op.
   */
  private static void openRoute(int routeId, Context context) {
    switch (routeId) {
      case 22:
        VipActivity.startVipActivity(context);
        break;
      case 23:
        ShareActivity.start(context);
        break;
      default:
        break;
    }
  }


  private static void postAdEvent(AdActivityBean adActivityBean, Context context) {
    // 跳转事件
    EventBus.getDefault().post(adActivityBean);
  }

  /**
   * 处理活动点击事件
   * @param linkType 链接类型
   *                 5 是链接，3 是路由
   */
  public static void handleLink(int linkType, int routeId, String link, Context context) {
    WeakReference<Context> contextWeakReference = new WeakReference<>(context);
    switch (linkType) {
      case 5:
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(link));
          // If no activity can handle the URI, startActivity throws. That exception is caught
          // below, so the click simply has no effect.
          context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 3:
        openRoute(routeId, contextWeakReference.get());
        break;
      default:
        break;
    }
  }

  /**
   * 处理活动点击事件
   * @param adActivityBean 活动实体类
   */
  public static void handleAdClick(AdActivityBean adActivityBean, Context context) {
    WeakReference<Context> contextWeakReference = new WeakReference<>(context);
    // The bean is dereferenced before any branch, so a null bean throws here.
    switch (adActivityBean.getLink_type()) {
      case 5:
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(adActivityBean.getLink()));
          context.startActivity(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case 3:
        openRoute(adActivityBean.getRoute_id(), contextWeakReference.get());
        break;
      default:
        break;
    }
  }
}
